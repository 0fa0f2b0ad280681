/*
 * Builds the edited image from the original bitmap by rotating it or copying it, then running the
 * activity's current edit mode over the result unless nothing needs applying. On any exception the
 * intermediate bitmaps are recycled and null is returned.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.Matrix
import kotlinx.coroutines.CoroutineScope

/**
 * 应用旋转和编辑效果的协程管理类
 */
class ApplyTransformationsCoroutine(
    private val activity: ImageEditorActivity,
    private val original: Bitmap
) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        var rotated: Bitmap? = null
        var transformed: Bitmap? = null
        return try {
            // A nonzero angle makes a new rotated bitmap, also kept in rotated for the catch
            // block; otherwise a mutable copy keeps later edits off the original.
            transformed = if (activity.rotationAngle != 0f) {
                val matrix = Matrix()
                matrix.postRotate(activity.rotationAngle)
                Bitmap.createBitmap(original, 0, 0, original.width, original.height, matrix, true)
                    .also { rotated = it }
            } else {
                // Falls back to ARGB_8888 when the source reports no config.
                original.copy(original.config ?: Bitmap.Config.ARGB_8888, true)
            }
            val currentBitmap = transformed
            // With no edit mode and no pending adjustments, the rotated or copied bitmap is
            // returned as is.
            if ((activity.currentEditMode == ImageEditorActivity.EditMode.NONE && !activity.hasAdjustments) ||
                currentBitmap == null
            ) {
                currentBitmap
            } else {
                val filteredBitmap = activity.applyEditMode(currentBitmap, activity.currentEditMode)
                // The intermediate is recycled only if the filter returned a different bitmap and
                // it isn't the caller's original.
                if (filteredBitmap != currentBitmap && currentBitmap != original) {
                    currentBitmap.recycle()
                }
                filteredBitmap
            }
        } catch (e: Exception) {
            if (rotated != null && rotated != transformed) rotated?.recycle()
            transformed?.recycle()
            null
        }
    }
}
