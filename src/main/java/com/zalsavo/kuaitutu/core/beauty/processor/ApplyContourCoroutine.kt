/*
 * Shades the face outline on a mutable ARGB_8888 copy with one fixed brown colour, and shades the
 * nose too when nose points exist. It returns the input unchanged if intensity is not positive or
 * there are no contour points.
 */
package com.zalsavo.kuaitutu.core.beauty.processor

import android.graphics.Bitmap
import android.graphics.Canvas
import kotlinx.coroutines.CoroutineScope
import com.zalsavo.kuaitutu.core.beauty.model.FaceLandmarks

/**
 * 应用修容
 */
class ApplyContourCoroutine(
    private val intensity: Int,
    private val landmarks: FaceLandmarks,
    private val bitmap: Bitmap,
    private val applier: MakeupApplier
) : suspend (CoroutineScope) -> Bitmap {

    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        if (intensity <= 0 || landmarks.contourPoints.isEmpty()) {
            return bitmap
        }

        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)

        // Intensity 50 gives alpha 40, and the cap keeps it at 80.
        val alpha = (intensity * 0.8).toInt().coerceIn(0, 80)
        applier.drawFaceContour(canvas, landmarks, 0xFF8B7355.toInt(), alpha)

        if (landmarks.nosePoints.isNotEmpty()) {
            applier.drawNoseContour(canvas, landmarks, 0xFF8B7355.toInt(), alpha)
        }

        return result
    }
}
