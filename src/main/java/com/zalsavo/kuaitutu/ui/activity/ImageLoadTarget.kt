/*
 * Applies the outcome of one Glide bitmap request to the watermark preview activity. On success it
 * hides loading, shows the bitmap as the current image and, unless the type is NONE, keeps it in
 * the matching field and saves it to the bitmap cache. On failure it stops if a signed load failed
 * after login expired, retries through the activity, or gives up with a toast.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.bitmap.setSafeImageBitmap
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.launch

/**
 * 图片加载回调
 */
class ImageLoadTarget(
    private val activity: WatermarkPreviewActivity,
    private val cacheAs: WatermarkPreviewActivity.PreviewImageType,
    private val url: String,
    private val retryCount: Int,
    private val isSignedAttempt: Boolean
) : CustomTarget<Bitmap>() {

        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            activity.hideLoading()
            activity.currentBitmap = resource
            activity.isImageLoaded = true
            activity.binding.ivPreview.setSafeImageBitmap(resource)

            // 根据类型缓存图片
            when (cacheAs) {
                WatermarkPreviewActivity.PreviewImageType.ORIGINAL -> activity.originalBitmap = resource
                WatermarkPreviewActivity.PreviewImageType.PROCESSED -> activity.processedBitmap = resource
                else -> { /* NONE类型不缓存 */ }
            }

            // 保存到缓存
            if (cacheAs != WatermarkPreviewActivity.PreviewImageType.NONE) {
                // Saving runs in the activity's lifecycle scope rather than blocking this
                // callback. The key is the URL the task passed in, which is the unsigned one, so
                // re-signed links map to the same entry.
                activity.lifecycleScope.launch {
                    activity.bitmapCacheStore.saveBitmapToCache(url, resource)
                }
            }
        }

        override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {
            android.util.Log.e("WatermarkPreview", "加载图片失败 (retry: $retryCount)")

            // 检查是否是认证错误（可能token已过期）
            if (isSignedAttempt && !AuthTokenStore.isLoggedIn(activity)) {
                activity.hideLoading()
                FloatingToast.makeText(activity,"登录已过期，请重新登录后查看云端图片", Toast.LENGTH_SHORT).show()
                return
            }

            // Attempts with retryCount 0 and 1 reload with 1 and 2, and a failure at 2 ends here,
            // so there are at most three attempts.
            if (retryCount < 2) {
                android.util.Log.d("WatermarkPreview", "正在重试...")
                activity.loadImageFromUrl(url, retryCount + 1, cacheAs)
            } else {
                activity.hideLoading()
                FloatingToast.makeText(activity,"图片加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {
        }
    }
