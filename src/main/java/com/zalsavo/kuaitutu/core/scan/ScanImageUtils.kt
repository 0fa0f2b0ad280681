/*
 * Stitches two page images one above the other onto a white canvas.
 */
package com.zalsavo.kuaitutu.core.scan

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color

object ScanImageUtils {

    /** 将两张图上下拼接（宽度取较大者，白底）；第二张为空时返回第一张 */
    fun mergeVertical(top: Bitmap, bottom: Bitmap?): Bitmap {
        // Returns top itself, not a copy.
        if (bottom == null) return top
        val width = maxOf(top.width, bottom.width)
        val out = Bitmap.createBitmap(width, top.height + bottom.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        canvas.drawColor(Color.WHITE)
        // The narrower image is centred. With top 800 px wide and bottom 600 px, bottom is drawn
        // at x=100, leaving 100 px of white on each side.
        canvas.drawBitmap(top, (width - top.width) / 2f, 0f, null)
        canvas.drawBitmap(bottom, (width - bottom.width) / 2f, top.height.toFloat(), null)
        return out
    }
}
