/*
 * Colours the lips on a mutable ARGB_8888 copy. The applier builds a path from the lip landmarks,
 * which is filled with the params colour through an OVERLAY transfer mode. High intensities add a
 * highlight on top. Non-positive intensity or no lip points returns the input unchanged.
 */
package com.zalsavo.kuaitutu.core.beauty.processor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import kotlinx.coroutines.CoroutineScope
import com.zalsavo.kuaitutu.core.beauty.model.FaceLandmarks
import com.zalsavo.kuaitutu.core.beauty.model.LipstickParams

/**
 * 应用口红
 */
class ApplyLipstickCoroutine(
    private val params: LipstickParams,
    private val landmarks: FaceLandmarks,
    private val bitmap: Bitmap,
    private val applier: MakeupApplier
) : suspend (CoroutineScope) -> Bitmap {

    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        if (params.intensity <= 0 || landmarks.lipPoints.isEmpty()) {
            return bitmap
        }

        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)

        val lipPath = applier.createLipPath(landmarks)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = params.color
            // Scales intensity toward the 0 to 255 alpha range. Intensity 200 gives 510, which is
            // clamped to 255.
            alpha = (params.intensity * 2.55).toInt().coerceIn(0, 255)
            style = Paint.Style.FILL
            // OVERLAY blends the colour with the pixels already under the path instead of covering
            // them.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.OVERLAY)
        }

        canvas.drawPath(lipPath, paint)

        // 强度较高时额外绘制高光
        if (params.intensity > 50) {
            // Intensity 50 gets no highlight, while 51 does.
            applier.addLipHighlight(canvas, landmarks, params.intensity)
        }

        return result
    }
}
