/*
 * Callable suspend object that sets a drawable resource on the ImageView, doing nothing when the
 * view is no longer alive.
 */
package com.zalsavo.kuaitutu.util

import android.content.Context
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope

/**
 * 视图仍存活时设置占位图的 suspend 块。
 */
class LoadSuspendPlaceholder(
    private val context: Context,
    private val imageView: ImageView,
    private val placeholder: Int?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (OssImageLoader.isViewAlive(context, imageView)) {
            // A null placeholder leaves the current image unchanged.
            placeholder?.let { imageView.setImageResource(it) }
        }
    }
}
