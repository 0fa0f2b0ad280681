/*
 * Adds an ImageView extension that returns SafeBitmapDisplay.setBitmapSafely's result for this
 * view.
 */
package app.bitmap

import android.graphics.Bitmap
import android.widget.ImageView

fun ImageView.setSafeImageBitmap(bitmap: Bitmap?): Bitmap? =
    SafeBitmapDisplay.setBitmapSafely(this, bitmap)
