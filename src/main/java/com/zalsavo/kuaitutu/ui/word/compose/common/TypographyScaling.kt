/*
 * Converts document measurements in points into Compose Dp sizes for paginated pages.
 * calculateScale turns the container width and the page's text width into a scale factor, which
 * pointsToDp, scaledFontSize and emptyParagraphHeight then apply. The page geometry helpers take a
 * rendered page width in Dp and apply ratios of the effective page size, so they need no scale. No
 * state is shared between calls.
 */
package com.zalsavo.kuaitutu.ui.word.compose.common

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedMeta
import kotlin.math.max

/**
 * 文档排版公用计算逻辑。
 *
 * 统一处理缩放比例、字号、points 与 Dp 换算、页面尺寸、边距与空段落占位高度。
 */
object TypographyScaling {
    /**
     * 根据容器宽度与页面正文宽度推导页面缩放比例，结果限制在 0.3 ~ 2.0 之间。
     */
    fun calculateScale(
        containerWidthPx: Float,
        meta: WordPaginatedMeta,
        contentHorizontalPaddingPx: Float = 0f
    ): Float {
        // Text width is page width minus both margins, floored at 10 points so oversized margins
        // never produce a zero or negative divisor.
        val widthPoints = max(
            10f,
            meta.effectivePageWidth.toFloat() - meta.effectiveMarginLeft.toFloat() - meta.effectiveMarginRight.toFloat()
        )
        // Example: a 600px container on a 612-point page with 72-point margins gives 600 / 468 ≈
        // 1.28, while a 100px container gives 0.21 and is raised to 0.30.
        return (max(10f, containerWidthPx - contentHorizontalPaddingPx) / widthPoints).coerceIn(0.30f, 2.0f)
    }

    /**
     * 把文档中的 points 尺寸转换成 Dp。
     */
    fun pointsToDp(points: Double): Dp = points.toFloat().dp

    fun pointsToDp(
        points: Double,
        scale: Float
    ): Dp = (points * scale).toFloat().dp

    /**
     * 按缩放比例把原始字号转换成当前容器真正渲染时使用的字号。
     */
    fun scaledFontSize(
        fontSize: Double?,
        meta: WordPaginatedMeta,
        scale: Float
    ): Float {
        // A null run font size falls back to the document default.
        val base = fontSize ?: meta.effectiveFontSize
        return base.toFloat() * scale
    }

    /**
     * 基于有效页宽计算页面高度、正文宽度、左右边距与上下边距，使其与原始页面保持相同比例。
     */
    fun pageHeight(
        meta: WordPaginatedMeta,
        pageWidthDp: Dp
    ): Dp {
        // A 612 × 792 page shown 400dp wide becomes about 517.6dp tall.
        val ratio = meta.effectivePageHeight / meta.effectivePageWidth
        return pageWidthDp * ratio.toFloat()
    }

    fun contentWidth(
        meta: WordPaginatedMeta,
        pageWidthDp: Dp
    ): Dp {
        val ratio = (meta.effectivePageWidth - meta.effectiveMarginLeft - meta.effectiveMarginRight) / meta.effectivePageWidth
        return pageWidthDp * ratio.toFloat()
    }

    fun horizontalPadding(
        meta: WordPaginatedMeta,
        pageWidthDp: Dp,
        paddingScale: Float = 0.5f
    ): Dp {
        val ratio = meta.effectiveMarginLeft / meta.effectivePageWidth
        return pageWidthDp * ratio.toFloat() * paddingScale
    }

    fun verticalPadding(
        meta: WordPaginatedMeta,
        pageWidthDp: Dp,
        paddingScale: Float = 0.5f
    ): Dp {
        // The top margin is divided by page width, not height, so both paddings scale from the
        // same width.
        val ratio = meta.effectiveMarginTop / meta.effectivePageWidth
        return pageWidthDp * ratio.toFloat() * paddingScale
    }

    /**
     * 空段落的占位高度：缩放后的字号乘以行高，至少 1dp。
     */
    fun emptyParagraphHeight(
        meta: WordPaginatedMeta,
        scale: Float
    ): Dp {
        val fontSize = meta.effectiveFontSize.toFloat() * scale
        return max(1f, fontSize * meta.effectiveLineHeight.toFloat()).dp
    }
}
