/*
 * Uploads the edited image file and then registers it on the server as a new image document,
 * reporting success as a Boolean. A stored auth token is required first. The upload result
 * supplies the key used in all three file fields of the create request. The document title is
 * stamped with the current local time.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore

import kotlinx.coroutines.CoroutineScope

/**
 * 保存为文档的协程
 */
class SaveEditedImageAsDocumentContinuation(
    private val activity: ImageEditorActivity,
    private val outputPath: String
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return try {
            // Without a saved token, the method returns false before anything is uploaded.
            val token = AuthTokenStore.LocalDocumentCacheChecker.getAuthToken(activity) ?: return false

            // 上传文件到 OSS
            val documentId = OSSManager.getInstance(activity).uploadFile(outputPath, "image").getOrThrow()
            // The file size sent in the request is read from disk after the upload finishes.
            val file = java.io.File(outputPath)

            val timeStamp = java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault())
                .format(java.util.Date())
            val documentName = "图片编辑_$timeStamp"

            val request = com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesRequest(
                title = documentName,
                docType = "image",
                files = listOf(
                    com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesFile(
                        ossKey = documentId,
                        file_url = documentId,
                        original_url = documentId,
                        size = file.length(),
                        mimeType = "image/jpeg"
                    )
                )
            )

            val response = com.zalsavo.kuaitutu.data.remote.RetrofitClient.getInstance().getDocumentApi().createFromFiles(
                "Bearer $token",
                request
            )

            // Success needs both a 2xx response and a non-null data payload. Any exception,
            // including a failed upload surfaced by getOrThrow, becomes false.
            response.isSuccessful && response.body()?.data != null
        } catch (e: Exception) {
            android.util.Log.e("ImageEditorActivity", "Failed to save as document", e)
            false
        }
    }
}
