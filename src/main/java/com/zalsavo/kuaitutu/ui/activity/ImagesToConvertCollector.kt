/*
 * Maps raw image addresses one for one, in order, by first checking the scheme and then asking the
 * activity's OSS manager whether the link is private before signing it.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import kotlinx.coroutines.CoroutineScope

/** 收集待转换的图片 URL：私有 OSS 地址先换成签名 URL，签名失败时保留原地址 */
class ImagesToConvertCollector(
    private val rawImages: List<String>,
    private val activity: DocumentDetailActivity,
    private val formatName: String
) : suspend (CoroutineScope) -> List<String> {
    override suspend fun invoke(scope: CoroutineScope): List<String> = rawImages.map { originalUrl ->
        var imageUrl = originalUrl
        // Only addresses starting with http, in any case, are considered; local paths pass through
        // as they are.
        if (imageUrl.startsWith("http", ignoreCase = true)) {
            val ossManager = activity.ossManager
            if (ossManager.isPrivateOssUrl(imageUrl)) {
                try {
                    // A null signature is handled like a failure; exceptions are logged with the
                    // format name and never rethrown.
                    imageUrl = ossManager.generateSignedUrlFromCdn(imageUrl) ?: imageUrl
                } catch (e: Exception) {
                    Log.e("DocumentDetailActivity", "签名${formatName}图片URL失败: ${e.message}")
                }
            }
        }
        imageUrl
    }
}
