/*
 * Builds an enhanced bitmap from the activity's current image: a mutable working copy is made,
 * rotated first when a rotation is set, then passed to the activity's enhancer, whose result is
 * returned.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.Matrix

import kotlinx.coroutines.CoroutineScope

internal class EnhanceBitmapTask(
    private val activity: ImageEditorActivity,
    private val mode: ImageEditorActivity.EnhanceMode
) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        val source = activity.currentBitmap() ?: return null
        val working = if (activity.rotationDegrees() != 0f) {
            Bitmap.createBitmap(
                source,
                0,
                0,
                source.width,
                source.height,
                Matrix().apply { postRotate(activity.rotationDegrees()) },
                true
            )
        } else {
            source.copy(source.config ?: Bitmap.Config.ARGB_8888, true)
        }
        val enhanced = activity.enhanceBitmap(working, mode)
        // Frees the working copy only when the enhancer returned another bitmap, so a result
        // edited in place stays usable.
        if (enhanced != working) {
            working.recycle()
        }
        return enhanced
    }
}
