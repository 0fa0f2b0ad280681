/*
 * Copies the edited JPEG at outputPath into the public Pictures/KuaitutuScanner album under a name
 * stamped with milliseconds. Before Android 10 it copies the file directly; from Android 10 on it
 * inserts through MediaStore. Any exception is logged and reported as false rather than thrown.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope

/**
 * 保存到相册的协程
 */
class SaveEditedImageToAlbumContinuation(
    private val activity: ImageEditorActivity,
    private val outputPath: String
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return try {
            val fileName = "picture_edit_${System.currentTimeMillis()}.jpg"

            // Q is API 29, so devices below it write to the public directory path directly.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                // Android 9 及以下
                val picturesDir = android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_PICTURES
                )
                val targetDir = java.io.File(picturesDir, "KuaitutuScanner")
                if (!targetDir.exists()) targetDir.mkdirs()

                val targetFile = java.io.File(targetDir, fileName)
                java.io.File(outputPath).copyTo(targetFile, overwrite = true)

                // 通知系统相册更新
                val intent = android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = android.net.Uri.fromFile(targetFile)
                // The scan broadcast makes the gallery index the copied file, which a plain file
                // copy does not do by itself.
                activity.sendBroadcast(intent)

                true
            } else {
                // Android 10+
                val contentValues = android.content.ContentValues().apply {
                    put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(android.provider.MediaStore.Images.Media.RELATIVE_PATH,
                        android.os.Environment.DIRECTORY_PICTURES + "/KuaitutuScanner")
                }

                // insert returns null when the provider refuses the row, which yields false before
                // any bytes are written.
                val uri = activity.contentResolver.insert(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                ) ?: return false

                // use closes both streams even if the copy throws, and a null output stream
                // returns false.
                activity.contentResolver.openOutputStream(uri)?.use { outputStream ->
                    java.io.File(outputPath).inputStream().use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                } ?: return false

                true
            }
        } catch (e: Exception) {
            android.util.Log.e("ImageEditorActivity", "Failed to save to album", e)
            false
        }
    }
}
