/*
 * Packages a caller's suspend block as a callable object that runs the block against the given
 * scope only while OssImageLoader still reports the ImageView as alive.
 */
package com.zalsavo.kuaitutu.util

import android.content.Context
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope

/**
 * 仅在视图仍存活时执行外部 suspend 块。
 */
class LaunchForImageViewContinuation(
    private val context: Context,
    private val imageView: ImageView,
    private val block: suspend CoroutineScope.() -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (OssImageLoader.isViewAlive(context, imageView)) {
            block(scope)
        }
    }
}
