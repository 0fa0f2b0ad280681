/*
 * Paints blush onto a face image as a suspend function of a CoroutineScope. With a positive
 * intensity it returns a mutable ARGB_8888 copy, with one circle drawn by the applier at each
 * cheek. Otherwise it returns the input bitmap itself.
 */
package com.zalsavo.kuaitutu.core.beauty.processor

import android.graphics.Bitmap
import android.graphics.Canvas
import kotlinx.coroutines.CoroutineScope
import com.zalsavo.kuaitutu.core.beauty.model.BlushParams
import com.zalsavo.kuaitutu.core.beauty.model.FaceLandmarks

/**
 * 应用腮红
 */
class ApplyBlushCoroutine(
    private val params: BlushParams,
    private val bitmap: Bitmap,
    private val landmarks: FaceLandmarks,
    private val applier: MakeupApplier
) : suspend (CoroutineScope) -> Bitmap {

    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        if (params.intensity <= 0) {
            return bitmap
        }

        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)

        val leftCheek = landmarks.leftCheek
        val rightCheek = landmarks.rightCheek
        val radius = landmarks.radius

        // Intensity 50 gives alpha 90. From 100 upward the clamp holds it at 180, and non-positive
        // values never reach this line.
        val alpha = (params.intensity * 1.8).toInt().coerceIn(0, 180)
        applier.drawBlushCircle(canvas, leftCheek, radius, params.color, alpha)
        applier.drawBlushCircle(canvas, rightCheek, radius, params.color, alpha)

        return result
    }
}
