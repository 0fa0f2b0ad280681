/*
 * Samples the bitmap on a coarse grid off the main thread and keeps the bounding box of the
 * samples that pass isSkin. Sparse skin or a tiny box gives null. A kept box becomes fixed
 * landmark shapes scaled to it, so every point depends only on the box.
 */
package com.zalsavo.kuaitutu.core.beauty

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import com.zalsavo.kuaitutu.core.beauty.model.FaceLandmarks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Finds the face as the box around skin-coloured pixels (YCbCr skin range) and places the landmarks
 * by the usual proportions of a frontal face inside that box.
 */
class FaceDetectorHelper {

    suspend fun detectFace(bitmap: Bitmap): FaceLandmarks? = withContext(Dispatchers.Default) {
        // Gives about 200 samples along the longer side: a 1000x800 bitmap gives step 5.
        val step = maxOf(1, maxOf(bitmap.width, bitmap.height) / 200)
        var minX = Int.MAX_VALUE; var minY = Int.MAX_VALUE; var maxX = -1; var maxY = -1; var count = 0
        var y = 0
        while (y < bitmap.height) {
            var x = 0
            while (x < bitmap.width) {
                if (isSkin(bitmap.getPixel(x, y))) {
                    count++
                    if (x < minX) minX = x; if (x > maxX) maxX = x
                    if (y < minY) minY = y; if (y > maxY) maxY = y
                }
                x += step
            }
            y += step
        }
        val total = (bitmap.width / step + 1) * (bitmap.height / step + 1)
        // Needs skin in at least 2% of the nominal sample count and a box at least 8 pixels wide
        // and tall. For 1000x800 the total is 201 x 161 = 32361, so 647 skin samples are needed.
        if (count < total / 50 || maxX - minX < 8 || maxY - minY < 8) return@withContext null
        landmarksFor(RectF(minX.toFloat(), minY.toFloat(), maxX.toFloat(), maxY.toFloat()))
    }

    private fun landmarksFor(b: RectF): FaceLandmarks {
        fun p(fx: Float, fy: Float) = PointF(b.left + b.width() * fx, b.top + b.height() * fy)
        // Places n evenly spaced points on an ellipse, starting at its right end and moving
        // clockwise on screen, since y grows downward.
        fun ring(cx: Float, cy: Float, rx: Float, ry: Float, n: Int = 8) =
            (0 until n).map { i -> val a = Math.PI * 2 * i / n; p(cx + rx * Math.cos(a).toFloat(), cy + ry * Math.sin(a).toFloat()) }
        // Thirteen points on the lower half of an ellipse: angle 0 is the left side at (0.02,
        // 0.45), pi/2 is the chin at (0.5, 0.98), and pi is the right side.
        val contour = (0..12).map { i -> val a = Math.PI * i / 12; p(0.5f - 0.48f * Math.cos(a).toFloat(), 0.45f + 0.53f * Math.sin(a).toFloat()) }
        return FaceLandmarks(
            boundingBox = b,
            faceContour = contour,
            leftEye = ring(0.32f, 0.40f, 0.08f, 0.03f),
            rightEye = ring(0.68f, 0.40f, 0.08f, 0.03f),
            leftBrowPoints = listOf(p(0.22f, 0.33f), p(0.28f, 0.30f), p(0.34f, 0.30f), p(0.40f, 0.32f), p(0.31f, 0.33f)),
            rightBrowPoints = listOf(p(0.60f, 0.32f), p(0.66f, 0.30f), p(0.72f, 0.30f), p(0.78f, 0.33f), p(0.69f, 0.33f)),
            noseContour = listOf(p(0.5f, 0.42f), p(0.5f, 0.52f), p(0.5f, 0.60f)),
            lipContour = ring(0.5f, 0.76f, 0.12f, 0.045f, 12),
            lipHighlightContour = listOf(p(0.46f, 0.75f), p(0.5f, 0.745f), p(0.54f, 0.75f)),
            leftCheek = p(0.27f, 0.60f),
            rightCheek = p(0.73f, 0.60f),
            radius = b.width() * 0.1f
        )
    }

    fun release() = Unit

    companion object {
        /**
         * Tests the pixel's YCbCr chroma and ignores alpha. For RGB (220, 170, 140), Cb is about
         * 104.6 and Cr about 155.4, both inside their ranges, so the pixel counts as skin.
         */
        fun isSkin(c: Int): Boolean {
            val r = Color.red(c); val g = Color.green(c); val b = Color.blue(c)
            val cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b
            val cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b
            return cb in 77.0..127.0 && cr in 133.0..173.0
        }
    }
}
