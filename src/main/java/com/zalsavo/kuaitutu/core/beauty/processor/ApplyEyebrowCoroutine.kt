/*
 * Draws both eyebrows in the params colour on a mutable ARGB_8888 copy of the image through the
 * applier. A non-positive intensity, or an empty left or right brow, returns the input bitmap
 * unchanged.
 */
package com.zalsavo.kuaitutu.core.beauty.processor

import android.graphics.Bitmap
import android.graphics.Canvas
import kotlinx.coroutines.CoroutineScope
import com.zalsavo.kuaitutu.core.beauty.model.EyebrowParams
import com.zalsavo.kuaitutu.core.beauty.model.FaceLandmarks

/**
 * 应用眉毛
 */
class ApplyEyebrowCoroutine(
    private val params: EyebrowParams,
    private val landmarks: FaceLandmarks,
    private val bitmap: Bitmap,
    private val applier: MakeupApplier
) : suspend (CoroutineScope) -> Bitmap {

    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        if (params.intensity <= 0 || landmarks.leftBrow.isEmpty() || landmarks.rightBrow.isEmpty()) {
            return bitmap
        }

        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)

        // Integer maths with no rounding: intensity 50 gives alpha 100, and anything from 100 up
        // is held at 200.
        val alpha = (params.intensity * 2).coerceIn(0, 200)
        applier.drawEyebrow(canvas, landmarks.leftBrowPoints, params.color, alpha)
        applier.drawEyebrow(canvas, landmarks.rightBrowPoints, params.color, alpha)

        return result
    }
}
