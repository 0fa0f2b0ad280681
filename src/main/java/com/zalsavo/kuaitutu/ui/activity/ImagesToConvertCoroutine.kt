/*
 * Returns one address per input in the same order: http or https addresses that the sign manager
 * flags are signed, and every other address passes through unchanged.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import kotlinx.coroutines.CoroutineScope

/**
 * 对需要签名的 http 图片地址进行签名，签名失败时保留原地址
 */
class ImagesToConvertCoroutine(
    private val rawImages: List<String>,
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> List<String> {
    override suspend fun invoke(scope: CoroutineScope): List<String> = rawImages.map { url ->
        if (url.startsWith("http", ignoreCase = true)) {
            if (activity.urlSignManager.needsSignature(url)) {
                try {
                    activity.urlSignManager.signUrl(url)
                } catch (e: Exception) {
                    // A signing failure is only logged, and the unsigned address is kept, so one
                    // bad entry does not stop the rest of the list.
                    Log.e("DocumentDetailActivity", "Failed to sign URL: ${e.message}")
                    url
                }
            } else {
                url
            }
        } else {
            url
        }
    }
}
