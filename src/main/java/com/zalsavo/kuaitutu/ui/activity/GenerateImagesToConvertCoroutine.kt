/*
 * Turns image paths into the URLs a format conversion will use: private OSS URLs are signed, and
 * every other path passes through unchanged, keeping the same order and count.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import kotlinx.coroutines.CoroutineScope

class GenerateImagesToConvertCoroutine(
    private val rawImages: List<String>,
    private val activity: DocumentDetailActivity,
    private val format: String
) : suspend (CoroutineScope) -> List<String> {
    override suspend fun invoke(scope: CoroutineScope): List<String> {
        return rawImages.map { imagePath ->
            var imageUrl = imagePath
            // Only paths that start with http in any case and that the OSS manager reports as
            // private get signed, so local file paths skip the check.
            if (imagePath.startsWith("http", ignoreCase = true) && activity.ossManager.isPrivateOssUrl(imagePath)) {
                try {
                    imageUrl = activity.ossManager.getSignedUrl(imagePath)
                    Log.d("DocumentDetailActivity", "Signed URL for $format conversion: ${imageUrl.take(80)}...")
                } catch (e: Exception) {
                    Log.e("DocumentDetailActivity", "Failed to sign URL for $format conversion: ${e.message}")
                    // Fall back to the unsigned path
                    imageUrl = imagePath
                }
            }
            imageUrl
        }
    }
}
