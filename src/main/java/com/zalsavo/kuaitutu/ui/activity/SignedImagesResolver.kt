package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import kotlinx.coroutines.CoroutineScope

/** Replaces private OSS image URLs by signed ones; other URLs and failed ones stay as they are. */
class SignedImagesResolver(
    private val images: List<String>,
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> List<String> {

    override suspend fun invoke(scope: CoroutineScope): List<String> {
        return images.map { url ->
            if (!url.startsWith("http", ignoreCase = true) || !activity.ossManager.isPrivateOssUrl(url)) {
                url
            } else {
                try {
                    activity.ossManager.getSignedUrl(url)
                } catch (e: Exception) {
                    // One failed signing keeps the original URL, so the list keeps its size and
                    // order.
                    Log.e("DocumentDetailActivity", "签名PDF图片URL失败: ${e.message}")
                    url
                }
            }
        }
    }
}
