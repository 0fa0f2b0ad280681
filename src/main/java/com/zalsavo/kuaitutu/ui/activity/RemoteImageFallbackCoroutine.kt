/*
 * Loads a remote image into an ImageView through Glide, first asking the activity's OSS manager to
 * sign the URL and falling back to the unsigned URL if signing throws.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.widget.ImageView
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope

/**
 * 加载远程图片，优先使用签名后的 URL
 */
class RemoteImageFallbackCoroutine(
    private val activity: DocumentDetailActivity,
    private val url: String,
    private val target: ImageView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val targetUrl = try {
            activity.getOssManager().getSignedUrl(url)
        } catch (e: Exception) {
            // 签名失败时回退到原始 URL
            url
        }
        // override caps the requested size at 3072 by 3072 pixels, so Glide decodes larger images
        // at reduced size.
        Glide.with(activity)
            .load(targetUrl)
            .override(3072, 3072)
            .into(target)
    }
}
