/*
 * Decodes the image at path, rotates it by the activity's rotation when that is nonzero, crops it
 * to a rectangle given in fractions, and uploads the crop through the activity. It returns the
 * uploaded file's absolute path, or null when decoding, the upload or any step fails.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

class CropAndSaveBitmap(
    private val path: String,
    private val activity: SignatureScanCropActivity,
    private val normalized: RectF
) : suspend (CoroutineScope) -> String? {

    override suspend fun invoke(scope: CoroutineScope): String? {
        val originalBitmap = BitmapFactory.decodeFile(path) ?: return null
        val workingBitmap = if (activity.rotationOf() != 0) {
            // If rotation returns null, the unrotated bitmap is used instead.
            activity.rotateBitmap(originalBitmap, activity.rotationOf()) ?: originalBitmap
        } else {
            originalBitmap
        }
        try {
            // The crop rect is given as fractions of the working bitmap's size
            val bitmapWidth = workingBitmap.width
            val bitmapHeight = workingBitmap.height
            val cropLeft = (normalized.left * bitmapWidth).roundToInt().coerceIn(0, bitmapWidth - 1)
            val cropTop = (normalized.top * bitmapHeight).roundToInt().coerceIn(0, bitmapHeight - 1)
            // Clamping keeps width and height at least one pixel; for example, left and right both
            // 0.25 on an 800-pixel width give 200 and 201.
            val cropRight = (normalized.right * bitmapWidth).roundToInt().coerceIn(cropLeft + 1, bitmapWidth)
            val cropBottom = (normalized.bottom * bitmapHeight).roundToInt().coerceIn(cropTop + 1, bitmapHeight)
            val cropped = Bitmap.createBitmap(
                workingBitmap,
                cropLeft,
                cropTop,
                cropRight - cropLeft,
                cropBottom - cropTop
            )
            activity.showProgress("正在上传${activity.targetFileOf().displayName}...")
            val uploadedFile = activity.uploadBitmap(cropped)
            cropped.recycle()
            return uploadedFile?.absolutePath
        } catch (e: Exception) {
            // Any exception here makes the result null, like a failed decode.
            return null
        } finally {
            // This identity check keeps the same bitmap from being recycled twice when no rotated
            // copy was made.
            if (workingBitmap !== originalBitmap) {
                workingBitmap.recycle()
            }
            originalBitmap.recycle()
        }
    }
}
