/*
 * Resolves the URL for the watermark preview and starts a Glide bitmap request for it. Links on
 * aliyuncs.com are signed by the activity's OSS manager on the IO dispatcher, and the raw URL is
 * used if signing throws. Loading stops with a toast if an unsigned OSS link would be used while
 * logged out. The request is capped at 3072 pixels per side with a 30-second timeout, and an
 * ImageLoadTarget handles display, caching and retries.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.widget.Toast
import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 从URL加载图片
 * @param retryCount 重试次数
 * @param cacheAs 是否缓存为原图或处理后图片
 */
class LoadImageFromUrlTask(
    private val url: String,
    private val activity: WatermarkPreviewActivity,
    private val retryCount: Int,
    private val cacheAs: WatermarkPreviewActivity.PreviewImageType
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // 是否需要签名（OSS 链接且尚未带签名）
            val needsSign = url.contains("aliyuncs.com") && !url.contains("Signature=")

            // 如果是 OSS 地址，使用 OSS URL 签名器生成带签名的 URL
            val loadUrl =
                if (url.contains("aliyuncs.com")) {
                    withContext(Dispatchers.IO) {
                        try {
                            // The first attempt may reuse an existing signature, while retries
                            // force a new one, for example after a cached signature has expired.
                            activity.ossManager.generateSignedUrlWithAutoRefresh(
                                url,
                                forceRefresh = retryCount > 0
                            )
                        } catch (e: Exception) {
                            android.util.Log.e("WatermarkPreview", "签名URL失败: ${e.message}")
                            // Falling back to the raw URL lets the check below detect a failed
                            // signing, because loadUrl then equals url.
                            url
                        }
                    }
                } else {
                    url
                }

            // 未登录时拒绝使用无签名的OSS URL
            if (needsSign && loadUrl == url && !AuthTokenStore.isLoggedIn(activity)) {
                activity.hideLoading()
                FloatingToast.makeText(
                    activity,
                    "登录已过期，请重新登录后查看云端图片",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            android.util.Log.d(
                "WatermarkPreview",
                "📄 加载签名后的URL: $loadUrl (retry: $retryCount, cacheAs: $cacheAs)"
            )

            // The target gets the unsigned url for caching and retries, and needsSign so that it
            // only blames login expiry for signed loads.
            Glide.with(activity)
                .asBitmap()
                .load(loadUrl)
                .override(3072, 3072)  // 限制预览图最大尺寸
                .timeout(30000)
                .into(
                    ImageLoadTarget(
                        activity,
                        cacheAs,
                        url,
                        retryCount,
                        needsSign
                    )
                )
        } catch (e: Exception) {
            activity.hideLoading()
            FloatingToast.makeText(activity, "加载图片失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
