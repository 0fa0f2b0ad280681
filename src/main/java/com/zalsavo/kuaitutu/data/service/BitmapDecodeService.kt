/*
 * Decodes an image file in two passes: the first reads only its size, and the second decodes with
 * a power-of-two sample factor.
 */
package com.zalsavo.kuaitutu.data.service

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/** Decodes image files, sampling down so the longer side stays within maxSize. */
object BitmapDecodeService {
    fun decodeFile(file: File, maxSize: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        var sample = 1
        // For example, 4000×3000 with maxSize 1024 ends at sample 4, giving about 1000×750.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > maxSize) sample *= 2
        return BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
    }
}
