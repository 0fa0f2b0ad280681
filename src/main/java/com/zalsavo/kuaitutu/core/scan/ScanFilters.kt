/*
 * Each filter is a ColorMatrix drawn through applyMatrix. applyMatrix always renders into a new
 * ARGB_8888 bitmap of the same size and leaves the input untouched.
 */
package com.zalsavo.kuaitutu.core.scan

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

/**
 * 扫描件滤镜：增强（提亮 + 提高对比度）、黑白、灰度
 */
object ScanFilters {

    /**
     * A channel value of 100 becomes 137, while 200 would become 262 and is clamped to 255.
     */
    fun enhance(bitmap: Bitmap): Bitmap = applyMatrix(bitmap, contrast(1.25f, 12f))

    fun grayscale(bitmap: Bitmap): Bitmap = applyMatrix(bitmap, ColorMatrix().apply { setSaturation(0f) })

    fun blackWhite(bitmap: Bitmap): Bitmap =
        applyMatrix(bitmap, ColorMatrix().apply { setSaturation(0f); postConcat(contrast(2.2f, -60f)) })

    /**
     * scale multiplies R, G and B, and offset is added in 0–255 units; alpha passes through
     * unchanged.
     */
    private fun contrast(scale: Float, offset: Float) = ColorMatrix(
        floatArrayOf(
            scale, 0f, 0f, 0f, offset,
            0f, scale, 0f, 0f, offset,
            0f, 0f, scale, 0f, offset,
            0f, 0f, 0f, 1f, 0f
        )
    )

    internal fun applyMatrix(bitmap: Bitmap, matrix: ColorMatrix): Bitmap {
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply { colorFilter = ColorMatrixColorFilter(matrix) }
        Canvas(out).drawBitmap(bitmap, 0f, 0f, paint)
        return out
    }
}
