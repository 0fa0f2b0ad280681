/*
 * Blurs by averaging: every pixel becomes the mean of up to 2·radius+1 neighbours along its row,
 * and then along its column. The cost grows with width × height × radius.
 */
package com.zalsavo.kuaitutu.util

import android.graphics.Bitmap
import android.graphics.Color

/** Software blur for versions without RenderEffect: scales down, box-blurs rows then columns. */
object BitmapBlurHelper {

    /** [inSampleSize] is the scale (0.25f = a quarter); the result has the scaled size. Returns [bitmap] itself when it cannot be blurred. */
    fun blur(bitmap: Bitmap, radius: Int, inSampleSize: Float = 1f): Bitmap {
        if (bitmap.isRecycled || radius < 1) return bitmap
        val w = (bitmap.width * inSampleSize).toInt().coerceAtLeast(1)
        val h = (bitmap.height * inSampleSize).toInt().coerceAtLeast(1)
        // The source is only read. The blurred pixels go into a new IntArray and then a new
        // bitmap.
        val small = Bitmap.createScaledBitmap(bitmap, w, h, true)
        val p = IntArray(w * h).also { small.getPixels(it, 0, w, 0, 0, w, h) }
        // Rows come first: each of the h lines holds w pixels one apart, and the lines start w
        // apart. The second call swaps these values to walk columns.
        pass(p, w, h, radius, w, 1)
        pass(p, h, w, radius, 1, w)
        return Bitmap.createBitmap(p, w, h, Bitmap.Config.ARGB_8888)
    }

    /** Box blur along lines of [len] pixels ([step] apart); [lines] lines, [lineStep] apart. */
    private fun pass(p: IntArray, len: Int, lines: Int, r: Int, lineStep: Int, step: Int) {
        val line = IntArray(len)
        for (l in 0 until lines) {
            // The line is copied first because p is overwritten in place while later windows still
            // need this pass's original values.
            for (i in 0 until len) line[i] = p[l * lineStep + i * step]
            for (i in 0 until len) {
                var a = 0; var rs = 0; var gs = 0; var bs = 0; var n = 0
                // The window is clipped at the edges and n counts what remains, so with radius 2,
                // pixel 0 averages three pixels.
                for (j in maxOf(0, i - r)..minOf(len - 1, i + r)) {
                    val c = line[j]; a += Color.alpha(c); rs += Color.red(c); gs += Color.green(c); bs += Color.blue(c); n++
                }
                p[l * lineStep + i * step] = Color.argb(a / n, rs / n, gs / n, bs / n)
            }
        }
    }
}
