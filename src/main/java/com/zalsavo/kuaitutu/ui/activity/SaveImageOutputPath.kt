/*
 * Writes the edited bitmap to disk as a JPEG and returns the path it went to. This step recycles
 * the bitmap, so it must run after every drawing step that touches it.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.FileOutputStream

/**
 * 写入最终输出文件。
 * - 源为临时文件、缓存文件或 `content://` URI 时，另存到缓存目录。
 * - 其它文件路径直接覆盖写回。
 * 写完后回收 [finalBitmap]，返回输出文件的绝对路径。
 */
class SaveImageOutputPath(
    private val activity: ImageEditorActivity,
    private val finalBitmap: Bitmap
) : suspend (CoroutineScope) -> String {

    override suspend fun invoke(scope: CoroutineScope): String {
        // Temporary, cached or content URI sources get a fresh cache file named by the current
        // millisecond instead of being overwritten.
        val output = if (activity.isSourceTemp || activity.isSourceCache || activity.sourcePath.startsWith("content://")) {
            File(activity.cacheDir, "smart_erase_${System.currentTimeMillis()}.jpg")
        } else {
            File(activity.sourcePath)
        }
        // Quality is 95 of 100, and use closes the stream even if compress throws.
        FileOutputStream(output).use { stream ->
            finalBitmap.compress(
                Bitmap.CompressFormat.JPEG,
                95,
                stream
            )
        }
        // From here on the bitmap can no longer be drawn on or read.
        finalBitmap.recycle()
        return output.absolutePath
    }
}
