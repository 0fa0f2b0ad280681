/*
 * Maps page-space rectangles onto a rendered page bitmap and paints them. A key helper lets
 * callers tell whether a set of highlights changed.
 */
package com.zalsavo.kuaitutu.util

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

/** PDF 页图上的搜索高亮：矩形以页面点坐标给出，按位图尺寸缩放后画成半透明色块。 */
object HighlightRenderer {
    data class Highlight(val rects: List<RectF>, val color: Int = Color.argb(90, 255, 214, 0))

    fun drawHighlight(canvas: Canvas, highlight: Highlight?, pageWidth: Int, pageHeight: Int, bitmapWidth: Int, bitmapHeight: Int) {
        if (highlight == null || highlight.rects.isEmpty() || pageWidth <= 0 || pageHeight <= 0) return
        /**
         * Each axis scales on its own. A 612-point page in a 1224 px bitmap gives sx = 2, so a
         * left edge of 100 lands at 200.
         */
        val sx = bitmapWidth.toFloat() / pageWidth
        val sy = bitmapHeight.toFloat() / pageHeight
        val paint = Paint().apply { color = highlight.color; style = Paint.Style.FILL }
        highlight.rects.forEach { canvas.drawRect(it.left * sx, it.top * sy, it.right * sx, it.bottom * sy, paint) }
    }
}

/** 高亮集合的键：页码与矩形都相同时键相同。 */
object HighlightUtils {
    fun buildKey(pages: Map<Int, HighlightRenderer.Highlight>): String =
        pages.toSortedMap().entries.joinToString(";") { (page, h) -> "$page:" + h.rects.joinToString(",") { "${it.left},${it.top},${it.right},${it.bottom}" } }
}
