/*
 * Draws eyeshadow over both eyes in the params colour on a mutable ARGB_8888 copy. It returns the
 * input bitmap itself when intensity is not positive or either eye has no landmarks.
 */
package com.zalsavo.kuaitutu.core.beauty.processor

import android.graphics.Bitmap
import android.graphics.Canvas
import kotlinx.coroutines.CoroutineScope
import com.zalsavo.kuaitutu.core.beauty.model.EyeshadowParams
import com.zalsavo.kuaitutu.core.beauty.model.FaceLandmarks

/**
 * 应用眼影
 */
class ApplyEyeshadowCoroutine(
    private val params: EyeshadowParams,
    private val landmarks: FaceLandmarks,
    private val bitmap: Bitmap,
    private val applier: MakeupApplier
) : suspend (CoroutineScope) -> Bitmap {

    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        if (params.intensity <= 0 || landmarks.leftEye.isEmpty() || landmarks.rightEye.isEmpty()) {
            return bitmap
        }

        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)

        // Intensity 50 gives alpha 75, capped at 150 from 100 upward.
        val alpha = (params.intensity * 1.5).toInt().coerceIn(0, 150)
        // The final flag differs per side: true for the left eye and false for the right.
        applier.drawEyeshadow(canvas, landmarks.leftEye, params.color, alpha, true)
        applier.drawEyeshadow(canvas, landmarks.rightEye, params.color, alpha, false)

        return result
    }
}
