/*
 * Callable suspend object that returns the signed URL for a stored original URL, ignoring its
 * scope argument and delegating to OssImageLoader.fetchSignedUrl under the given request key.
 */
package com.zalsavo.kuaitutu.util

import com.zalsavo.kuaitutu.core.manager.OSSManager
import kotlinx.coroutines.CoroutineScope

/**
 * 为原始 URL 获取签名 URL 的 suspend 块。
 */
class SignedUrlContinuation(
    private val ossManager: OSSManager,
    private val originalUrl: String,
    private val requestKey: String,
) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String {
        return OssImageLoader.fetchSignedUrl(ossManager, originalUrl, requestKey)
    }
}
