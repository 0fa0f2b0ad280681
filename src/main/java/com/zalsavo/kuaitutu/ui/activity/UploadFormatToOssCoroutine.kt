/*
 * Uploads a local file to OSS with the "format" argument and returns the resulting URL, or null on
 * any failure.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import java.io.File

/**
 * uploadFormatToOss 的协程体（suspend function）：将本地文件上传到 OSS，成功返回 URL，失败返回 null
 */
suspend fun DocumentDetailActivity.uploadFormatToOssCoroutine(format: String, file: File): String? {
    return try {
        val result = getOssManager().uploadFile(file.absolutePath, "format")
        // Success yields the URL, while a failure inside the Result is logged and mapped to null.
        result.fold(
            onSuccess = { url ->
                Log.d("DocumentDetailActivity", "Uploaded $format to OSS: $url")
                url
            },
            onFailure = { e ->
                Log.e("DocumentDetailActivity", "OSS upload failed: ${e.message}")
                null
            }
        )
    } catch (e: Exception) {
        // Exceptions thrown rather than returned in the Result also end in null.
        Log.e("DocumentDetailActivity", "Failed to upload $format to OSS", e)
        null
    }
}
