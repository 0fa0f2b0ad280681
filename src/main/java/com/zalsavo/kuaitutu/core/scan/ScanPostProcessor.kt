/*
 * Builds a luminance histogram from a grid of sample pixels, finds the levels that clip 1% at each
 * end, and stretches that range to 0–255 with one matrix for all channels, so hues stay unchanged.
 */
package com.zalsavo.kuaitutu.core.scan

import android.graphics.Bitmap
import android.graphics.ColorMatrix

/**
 * 扫描后处理：按亮度直方图做色阶拉伸（去灰、去暗角），保留颜色
 */
object ScanPostProcessor {

    fun process(bitmap: Bitmap): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        if (w == 0 || h == 0) return bitmap
        // Samples a grid of about 256 points along the shorter side; a 3000x4000 image gives a
        // step of 11.
        val step = maxOf(1, minOf(w, h) / 256)
        val hist = IntArray(256)
        var count = 0
        for (y in 0 until h step step) for (x in 0 until w step step) {
            val c = bitmap.getPixel(x, y)
            // The weights 77+150+29 add up to 256, so shifting right by 8 keeps the luminance in
            // 0–255.
            hist[((c shr 16 and 0xff) * 77 + (c shr 8 and 0xff) * 150 + (c and 0xff) * 29) shr 8]++
            count++
        }
        // The darkest and brightest 1% of samples are clipped.
        val cut = count / 100
        var low = 0
        var acc = 0
        while (low < 255 && acc + hist[low] <= cut) acc += hist[low++]
        var high = 255
        acc = 0
        while (high > low && acc + hist[high] <= cut) acc += hist[high--]
        // Returns the input unchanged when the kept range is under 16 levels or when nothing was
        // clipped.
        if (high - low < 16 || (low == 0 && high == 255)) return bitmap
        // For example, low 20 and high 235 give a scale of about 1.186 and an offset of about
        // -23.7, so 20 maps to 0 and 235 to 255.
        val scale = 255f / (high - low)
        val offset = -low * scale
        return ScanFilters.applyMatrix(
            bitmap,
            ColorMatrix(
                floatArrayOf(
                    scale, 0f, 0f, 0f, offset,
                    0f, scale, 0f, 0f, offset,
                    0f, 0f, scale, 0f, offset,
                    0f, 0f, 0f, 1f, 0f
                )
            )
        )
    }
}
