/*
 * Clears the view, rather than leaving an old image, when given null or a recycled bitmap. An
 * oversized bitmap is shown as a new scaled copy, and the input is left as it was. setBitmap makes
 * the same call and drops the returned bitmap.
 */
package app.bitmap

import android.graphics.Bitmap
import android.widget.ImageView

/**
 * 安全地把位图放进 ImageView：已回收的位图不显示；超过画布上限（约 100MB）的位图先等比缩小。
 * 返回实际显示的位图。
 */
object SafeBitmapDisplay {
    private const val MAX_BYTES = 100L * 1024 * 1024

    @JvmStatic
    fun setBitmapSafely(view: ImageView, bitmap: Bitmap?): Bitmap? {
        if (bitmap == null || bitmap.isRecycled) {
            view.setImageDrawable(null)
            return null
        }
        var shown: Bitmap = bitmap
        // Assumes 4 bytes per pixel: 8000x6000 is 192,000,000 bytes, the scale is about 0.739, and
        // 5912x4434 lands just under the cap.
        val bytes = bitmap.width.toLong() * bitmap.height * 4
        if (bytes > MAX_BYTES) {
            val scale = Math.sqrt(MAX_BYTES.toDouble() / bytes)
            shown = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        }
        view.setImageBitmap(shown)
        return shown
    }

    @JvmStatic
    fun setBitmap(view: ImageView, bitmap: Bitmap?) {
        setBitmapSafely(view, bitmap)
    }
}
