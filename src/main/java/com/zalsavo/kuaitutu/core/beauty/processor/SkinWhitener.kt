/*
 * Builds one 256-entry lookup curve from the intensity and applies it to each channel of skin
 * pixels only, returning a new bitmap.
 */
package com.zalsavo.kuaitutu.core.beauty.processor

import android.graphics.Bitmap
import android.graphics.Color
import com.zalsavo.kuaitutu.core.beauty.FaceDetectorHelper

/** Brightens skin-coloured pixels with a log curve, strongest in the mid tones; the alpha of each pixel is kept when asked. */
class SkinWhitener {

    fun whiten(bitmap: Bitmap, intensity: Int, preserveOriginalAlpha: Boolean = true): Bitmap {
        if (intensity <= 0) return bitmap
        val beta = 1.0 + intensity.coerceIn(0, 100) / 20.0
        // The curve keeps 0 and 255 fixed and lifts the values between them: intensity 20 gives
        // beta 2, which maps 128 to 149.
        val lut = IntArray(256) { v -> (255 * Math.log(v / 255.0 * (beta - 1) + 1) / Math.log(beta)).toInt().coerceIn(0, 255) }
        val w = bitmap.width; val h = bitmap.height
        val p = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
        for (i in p.indices) {
            val c = p[i]
            if (!FaceDetectorHelper.isSkin(c)) continue
            // The pixel is made fully opaque when preserveOriginalAlpha is false.
            p[i] = Color.argb(if (preserveOriginalAlpha) Color.alpha(c) else 255, lut[Color.red(c)], lut[Color.green(c)], lut[Color.blue(c)])
        }
        return Bitmap.createBitmap(p, w, h, Bitmap.Config.ARGB_8888)
    }
}
