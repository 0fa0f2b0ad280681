/*
 * Turns a paragraph's runs into Compose text in three forms: one AnnotatedString for flowing text,
 * per-line lists of text and tab spans for paragraphs laid out against tab stops, and dp sizes for
 * inline images. Both text forms take each run's look from the same spanStyle, so colour, size,
 * weight and decorations match between them. Image runs never enter the text forms, and
 * buildImageLayout sizes them separately. The tab path needs a TextMeasurer and Density from the
 * caller because it must know real pixel widths to place each stop.
 */
package com.zalsavo.kuaitutu.ui.word.compose.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalsavo.kuaitutu.ui.word.compose.ImageSizeDp
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedImage
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedMeta
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedRun
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedTabStop
import kotlin.math.floor

/**
 * 把段落的 runs 转成 Compose 文本：带样式的 AnnotatedString、按制表位排好的行，以及内联图片的尺寸。
 */
object AttributedTextBuilder {
    /** 一行：依次排列的文字段与制表段。 */
    data class TabLine(val spans: List<Span>)

    sealed class Span {
        data class TextSpan(val text: String, val style: SpanStyle) : Span()

        /** 从当前位置到下一个制表位的空白，leader 为填充线样式。 */
        data class TabSpan(val widthDp: Dp, val leader: String?, val color: Color) : Span()
    }

    /** 没有制表位时每 36pt（半英寸）一个缺省制表位。 */
    private const val DEFAULT_TAB_PT = 36.0

    /**
     * Matching ignores case. Null or any unknown value, such as "left" or "start", gives Start.
     */
    fun toTextAlign(alignment: String?): TextAlign = when (alignment?.lowercase()) {
        "center" -> TextAlign.Center
        "right", "end" -> TextAlign.End
        "justify", "both", "distribute" -> TextAlign.Justify
        else -> TextAlign.Start
    }

    /** "RRGGBB" 或 "#RRGGBB"；auto、缺省或无法解析时为黑色。 */
    private fun parseColor(hex: String?): Color {
        // Anything that is not exactly six characters after the optional "#", such as "auto", is
        // rejected here.
        val h = hex?.removePrefix("#")?.takeIf { it.length == 6 } ?: return Color.Black
        // The parsed RGB is ORed with 0xFF000000 for full opacity, so "FF0000" becomes the ARGB
        // value 0xFFFF0000, opaque red.
        return h.toLongOrNull(16)?.let { Color(0xFF000000 or it) } ?: Color.Black
    }

    private fun spanStyle(run: WordPaginatedRun, meta: WordPaginatedMeta, scale: Float): SpanStyle {
        val decorations = listOfNotNull(
            TextDecoration.Underline.takeIf { run.underline == true },
            TextDecoration.LineThrough.takeIf { run.strike == true },
        )
        // Underline and strike may both apply and are merged by combine. When neither is set the
        // decoration is null.
        return SpanStyle(
            color = parseColor(run.color),
            fontSize = TypographyScaling.scaledFontSize(run.fontSize, meta, scale).sp,
            fontWeight = if (run.bold == true) FontWeight.Bold else FontWeight.Normal,
            fontStyle = if (run.italic == true) FontStyle.Italic else FontStyle.Normal,
            textDecoration = if (decorations.isEmpty()) null else TextDecoration.combine(decorations),
        )
    }

    fun buildTextAnnotated(runs: List<WordPaginatedRun>, meta: WordPaginatedMeta, scale: Float): AnnotatedString = buildAnnotatedString {
        // Image runs are dropped, so character offsets in the result count text runs only.
        runs.filterNot { it.isImage }.forEach { run -> withStyle(spanStyle(run, meta, scale)) { append(run.text) } }
    }

    /** 图片尺寸取图片表的 pt 尺寸，其次 run 上的，缺省 120pt；宽于 maxWidth 时等比缩小。 */
    fun buildImageLayout(run: WordPaginatedRun, image: WordPaginatedImage?, scale: Float, maxWidth: Dp): ImageSizeDp {
        val width = TypographyScaling.pointsToDp(image?.widthPt ?: run.widthPt ?: 120.0, scale)
        val height = TypographyScaling.pointsToDp(image?.heightPt ?: run.heightPt ?: 120.0, scale)
        // A maxWidth of zero or less means no limit. For example, 400×300 dp with a maxWidth of
        // 200 dp becomes 200×150 dp. Height alone is never limited.
        return if (maxWidth > 0.dp && width > maxWidth) ImageSizeDp(maxWidth, height * (maxWidth / width)) else ImageSizeDp(width, height)
    }

    /**
     * 按换行拆行、按制表符拆段：文字段量出宽度，制表段补到下一个大于当前位置的制表位（没有则到下一个缺省制表位）。
     */
    fun buildTabLines(
        runs: List<WordPaginatedRun>,
        meta: WordPaginatedMeta,
        scale: Float,
        paragraphTabStops: List<WordPaginatedTabStop>?,
        textMeasurer: TextMeasurer,
        density: Density,
    ): List<TabLine> {
        fun ptToPx(pt: Double): Float = with(density) { TypographyScaling.pointsToDp(pt, scale).toPx() }
        val stops = paragraphTabStops.orEmpty().sortedBy { it.position }
        // Clamped to at least 1 px so the default-stop division below cannot divide by zero.
        val defaultTabPx = ptToPx(DEFAULT_TAB_PT).coerceAtLeast(1f)
        val lines = mutableListOf<TabLine>()
        var spans = mutableListOf<Span>()
        var x = 0f
        for (run in runs) {
            if (run.isImage) continue
            val style = spanStyle(run, meta, scale)
            // x and spans carry over between runs, so a tab in one run and the text in the next
            // share a line. Each newline closes the current line and restarts x at 0.
            run.text.split("\n").forEachIndexed { lineIndex, lineText ->
                if (lineIndex > 0) {
                    lines.add(TabLine(spans))
                    spans = mutableListOf()
                    x = 0f
                }
                lineText.split("\t").forEachIndexed { pieceIndex, piece ->
                    if (pieceIndex > 0) {
                        // The half-pixel margin moves text that already sits on a stop to the next
                        // stop instead of producing a zero-width tab.
                        val stop = stops.firstOrNull { ptToPx(it.position) > x + 0.5f }
                        // Without a later stop, the tab goes to the next multiple of defaultTabPx.
                        // With 48 px stops, x = 100 gives floor(2.08) + 1 = 3, so 144, and x = 96
                        // also gives 144.
                        val target = stop?.let { ptToPx(it.position) } ?: ((floor(x / defaultTabPx) + 1) * defaultTabPx)
                        spans.add(Span.TabSpan(with(density) { (target - x).toDp() }, stop?.leader, style.color))
                        x = target
                    }
                    if (piece.isNotEmpty()) {
                        spans.add(Span.TextSpan(piece, style))
                        x += textMeasurer.measure(piece, TextStyle.Default.merge(style)).size.width
                    }
                }
            }
        }
        // The last line is always added, so runs with no text still give one empty TabLine.
        lines.add(TabLine(spans))
        return lines
    }
}
