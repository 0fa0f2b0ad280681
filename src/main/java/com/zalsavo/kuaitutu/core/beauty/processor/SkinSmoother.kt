/*
 * Blurs the whole image once, then mixes the blurred colour into the original by intensity, but
 * only on skin pixels inside the optional face box. Every other pixel keeps its colour. The result
 * is a new ARGB_8888 bitmap unless intensity is 0 or less.
 */
package com.zalsavo.kuaitutu.core.beauty.processor

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import com.zalsavo.kuaitutu.core.beauty.FaceDetectorHelper
import com.zalsavo.kuaitutu.core.beauty.OpenCVInitializer
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc

/** Smooths skin: OpenCV's bilateral filter where OpenCV loads, else a box blur blended on skin pixels. */
class SkinSmoother {

    fun smooth(bitmap: Bitmap, intensity: Int, faceRegion: RectF? = null): Bitmap {
        // Returns the same instance here and a new bitmap otherwise.
        if (intensity <= 0) return bitmap
        // The box radius grows with intensity: 30 gives radius 2, a 5x5 window, and 100 gives
        // radius 5.
        val blurred = if (OpenCVInitializer.ensureLoaded()) bilateral(bitmap, intensity) else boxBlur(bitmap, 1 + intensity / 25)
        val w = bitmap.width; val h = bitmap.height
        val src = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
        val blur = IntArray(w * h).also { blurred.getPixels(it, 0, w, 0, 0, w, h) }
        // Intensity above 100 mixes fully but still widens the blur.
        val k = intensity.coerceIn(0, 100) / 100f
        for (i in src.indices) {
            val x = i % w; val y = i / w
            // RectF.contains is half-open, so pixels on the box's right and bottom edges are left
            // alone.
            if (faceRegion != null && !faceRegion.contains(x.toFloat(), y.toFloat())) continue
            if (!FaceDetectorHelper.isSkin(src[i])) continue
            val a = src[i]; val b = blur[i]
            src[i] = Color.argb(Color.alpha(a), mix(Color.red(a), Color.red(b), k), mix(Color.green(a), Color.green(b), k), mix(Color.blue(a), Color.blue(b), k))
        }
        return Bitmap.createBitmap(src, w, h, Bitmap.Config.ARGB_8888)
    }

    /**
     * A linear mix: a=100, b=200 and k=0.3 give 130.
     */
    private fun mix(a: Int, b: Int, k: Float) = (a + (b - a) * k).toInt().coerceIn(0, 255)

    private fun bilateral(bitmap: Bitmap, intensity: Int): Bitmap {
        val src = Mat(); val rgb = Mat(); val dst = Mat()
        // bitmapToMat takes ARGB_8888, hence the copy. bilateralFilter needs one or three
        // channels, hence dropping alpha.
        Utils.bitmapToMat(bitmap.copy(Bitmap.Config.ARGB_8888, false), src)
        Imgproc.cvtColor(src, rgb, Imgproc.COLOR_RGBA2RGB)
        // The neighbourhood is 9 pixels wide, and both sigmas grow with intensity: 50 gives 70.
        Imgproc.bilateralFilter(rgb, dst, 9, 20.0 + intensity, 20.0 + intensity)
        Imgproc.cvtColor(dst, src, Imgproc.COLOR_RGB2RGBA)
        return Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888).also { Utils.matToBitmap(src, it) }
    }

    /**
     * A plain average over the (2r+1)^2 window, clipped at the edges. The centre pixel always
     * counts, so n is never 0.
     */
    private fun boxBlur(bitmap: Bitmap, r: Int): Bitmap {
        val w = bitmap.width; val h = bitmap.height
        val p = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
        val out = IntArray(w * h)
        for (y in 0 until h) for (x in 0 until w) {
            var rs = 0; var gs = 0; var bs = 0; var n = 0
            for (dy in -r..r) { val yy = y + dy; if (yy < 0 || yy >= h) continue
                for (dx in -r..r) { val xx = x + dx; if (xx < 0 || xx >= w) continue
                    val c = p[yy * w + xx]; rs += Color.red(c); gs += Color.green(c); bs += Color.blue(c); n++ } }
            out[y * w + x] = Color.argb(Color.alpha(p[y * w + x]), rs / n, gs / n, bs / n)
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888)
    }
}
