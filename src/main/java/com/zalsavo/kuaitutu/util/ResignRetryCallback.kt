/*
 * Decides what happens after the first signed-URL load. Successes go straight to the caller, and
 * so do failures on a dead view or a superseded request. Any other failure starts a retry that
 * re-signs the URL with a reset OSS client and reloads the view, passing the same callback to that
 * load.
 */
package com.zalsavo.kuaitutu.util

import android.content.Context
import android.widget.ImageView
import com.zalsavo.kuaitutu.core.manager.OSSManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 首次签名 URL 加载结果回调：
 * - 成功，或视图已失效 / 请求已非当前 → 直接上报给用户回调
 * - 失败且视图存活、请求仍为当前 → 走重签名重试管线，由重试加载上报结果
 */
class ResignRetryCallback(
    private val context: Context,
    private val imageView: ImageView,
    private val requestKey: String,
    private val onResult: ((Boolean) -> Unit)?,
    private val placeholder: Int?,
    private val errorImage: Int?,
    private val baseCacheKey: String,
    private val maxDimension: Int,
    private val ossManager: OSSManager,
    private val originalUrl: String,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success || !OssImageLoader.isViewAlive(context, imageView) ||
            !OssImageLoader.isRequestCurrent(imageView, requestKey)
        ) {
            onResult?.invoke(success)
            return
        }
        OssImageLoader.launchForImageView(context, imageView) {
            // This is checked again inside the coroutine because another load may have claimed the
            // view before the coroutine started.
            if (!OssImageLoader.isRequestCurrent(imageView, requestKey)) return@launchForImageView
            OssImageLoader.glideRequestManager(context, imageView)?.clear(imageView)
            // 在 IO 线程清理 OSS 客户端后重新签名
            val refreshedSignedUrl = withContext(Dispatchers.IO) {
                // The pending request for this key and the OSS client are both cleaned up before
                // signing again.
                OssImageLoader.cancelPendingRequest(requestKey)
                ossManager.cleanup()
                OssImageLoader.fetchSignedUrl(ossManager, originalUrl, requestKey)
            }
            // The IO step can take time, so liveness and request currency are checked again before
            // the view is touched.
            if (OssImageLoader.isViewAlive(context, imageView) &&
                OssImageLoader.isRequestCurrent(imageView, requestKey)
            ) {
                OssImageLoader.loadSignedImage(
                    context, refreshedSignedUrl, imageView, placeholder, errorImage,
                    baseCacheKey, onResult, maxDimension,
                )
            }
        }
    }
}
