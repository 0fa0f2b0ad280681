/*
 * Renders one paginated Word paragraph in Compose, either as a read-only view or as an inline
 * plain-text editor. splitRuns first groups consecutive text runs into text segments, split apart
 * by image runs, and drops anchored images that carry a position. ParagraphView then draws each
 * segment in a Column as tab-aligned lines, annotated text, an AsyncImage or a placeholder.
 * Indents and spacing go through TypographyScaling.pointsToDp with the same scale in both
 * composables. ParagraphInlineEditor takes its style from the first text run and uses
 * calculateParagraphHeight as a minimum height.
 */
package com.zalsavo.kuaitutu.ui.word.compose.paragraph

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.text.BasicTextField
import coil.compose.AsyncImage
import com.zalsavo.kuaitutu.ui.word.compose.common.AttributedTextBuilder
import com.zalsavo.kuaitutu.ui.word.compose.common.TabbedText
import com.zalsavo.kuaitutu.ui.word.compose.common.TypographyScaling
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedImage
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedMeta
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedParagraph
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedRun
import kotlinx.coroutines.delay
import kotlin.math.max

/**
 * 将段落 Runs 拆分为交替的文本段和图片段。
 */
private fun splitRuns(
    runs: List<WordPaginatedRun>,
    images: Map<String, WordPaginatedImage>?,
): List<ParagraphSegment> {
    // With no runs there are no segments, so ParagraphView draws only its padded Box with an empty
    // Column.
    if (runs.isEmpty()) return emptyList()

    // segments is the ordered output, and currentTextRuns buffers the text runs seen since the
    // last image.
    val segments = mutableListOf<ParagraphSegment>()
    val currentTextRuns = mutableListOf<WordPaginatedRun>()

    // toList copies the buffer before clear, so the stored TextSegment keeps its runs after the
    // buffer is reused.
    fun flushTextRuns() {
        if (currentTextRuns.isNotEmpty()) {
            segments.add(ParagraphSegment.TextSegment(currentTextRuns.toList()))
            currentTextRuns.clear()
        }
    }

    for (run in runs) {
        if (run.isImage) {
            val img = run.imageId?.let { images?.get(it) }
            // The lookup yields null when imageId is null, the map is null or the key is missing,
            // and such images are kept; an "anchor" image with neither positionH nor positionV is
            // also kept inline.
            val layout = img?.layoutType
            // anchor 定位的浮动图片跳过
            if (layout == "anchor" && (img?.positionH != null || img?.positionV != null)) continue
            // Flushing before the image keeps document order, e.g. runs [T1, T2, IMG, T3] become
            // [Text(T1,T2), Image(IMG), Text(T3)].
            flushTextRuns()
            segments.add(ParagraphSegment.ImageSegment(run))
        } else {
            currentTextRuns.add(run)
        }
    }
    // Emits any text runs that follow the last image.
    flushTextRuns()

    return segments
}

/**
 * 计算段落在指定内容宽度下的渲染高度（用于编辑输入框高度预估）。
 *
 * 基于文本长度与字号粗略测量，返回 dp。
 */
private fun calculateParagraphHeight(
    paragraph: WordPaginatedParagraph,
    meta: WordPaginatedMeta,
    scale: Float,
    contentWidth: Float,
): Float {
    // A width of zero or less (the editor's default) gives 0, and the editor then sets no minimum
    // height.
    if (contentWidth <= 0f) return 0f
    // The font size comes from the first run whether or not it is an image.
    val run = paragraph.runs.firstOrNull()
    val fontSize = TypographyScaling.scaledFontSize(run?.fontSize, meta, scale)
    // Uses meta.lineHeight with 1.15 when it is null, while the editor's text style uses
    // meta.effectiveLineHeight.
    val lineHeight = (meta.lineHeight?.toFloat() ?: 1.15f) * fontSize

    // 粗略测量：按每个字符占一个字号宽度估算行数
    val text = paragraph.plainText
    // Every character is counted as one font size wide, e.g. 40 chars × 16 / 320 = 2.0, giving 2 +
    // 1 = 3 lines and 3 × 18.4 = 55.2 when lineHeight is 16 × 1.15. An exact multiple still adds a
    // line.
    val estimatedLines = if (text.isEmpty()) 1 else max(1, (text.length * fontSize / contentWidth).toInt() + 1)
    val rawHeight = estimatedLines * lineHeight

    // The result is used directly as dp by the caller.
    return max(lineHeight, rawHeight)
}

/**
 * 段落内联编辑器：BasicTextField，继承段落原始样式（字号/行距/边距）。
 *
 * - 初始聚焦 + 键盘弹出
 * - 修改通过 onTextChange 实时回调
 */
@Composable
fun ParagraphInlineEditor(
    blockId: String,
    paragraph: WordPaginatedParagraph,
    meta: WordPaginatedMeta,
    scale: Float,
    initialText: String,
    onTextChange: (String) -> Unit,
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
    contentWidth: Float = 0f,
) {
    // Keyed by blockId, so the field resets to initialText only when the block changes. Later
    // initialText values for the same block are ignored, which keeps the user's edits and
    // selection.
    val textFieldValue = remember(blockId) {
        mutableStateOf(TextFieldValue(initialText))
    }
    val focusRequester = remember { FocusRequester() }
    // Only the first non-image run sets size, weight, style and underline, so later runs'
    // formatting is not shown while editing.
    val firstRun = paragraph.runs.firstOrNull { !it.isImage }
    val fontSize = TypographyScaling.scaledFontSize(firstRun?.fontSize, meta, scale)
    val isBold = firstRun?.bold == true
    val isItalic = firstRun?.italic == true
    val isUnderline = firstRun?.underline == true

    // 缩进
    val leftIndent = paragraph.indent?.left ?: 0.0
    val leftIndentDp = TypographyScaling.pointsToDp(leftIndent, scale)
    val rightIndent = paragraph.indent?.right ?: 0.0
    val rightIndentDp = TypographyScaling.pointsToDp(rightIndent, scale)

    // 预计算高度，作为编辑框的最小高度
    val calculatedHeight = remember(blockId, scale, contentWidth) {
        // Paragraph or meta changes with unchanged keys do not recompute the estimate.
        calculateParagraphHeight(paragraph, meta, scale, contentWidth)
    }

    // Indent padding sits outside the border, and the 4.dp inner padding keeps the text off the
    // border.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = leftIndentDp, end = rightIndentDp)
            .then(if (calculatedHeight > 0f) Modifier.heightIn(min = calculatedHeight.dp) else Modifier)
            .border(1.5.dp, Color(0xFF2979FF), RoundedCornerShape(2.dp))
            .background(Color.White)
            .padding(4.dp),
    ) {
        // The full TextFieldValue, including selection and composition, stays local, and only its
        // text is passed to onTextChange.
        BasicTextField(
            value = textFieldValue.value,
            onValueChange = { newValue ->
                textFieldValue.value = newValue
                onTextChange(newValue.text)
            },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            textStyle = TextStyle(
                color = Color.Black,
                fontSize = fontSize.sp,
                fontWeight = if (isBold) FontWeight.Bold else FontWeight.Normal,
                fontStyle = if (isItalic) FontStyle.Italic else FontStyle.Normal,
                textDecoration = if (isUnderline) TextDecoration.Underline else null,
                lineHeight = (fontSize * meta.effectiveLineHeight.toFloat()).sp,
            ),
        )
    }

    // 初始聚焦 + 键盘弹出
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once when the editor enters composition, so a new blockId on
        // the same instance does not refocus it.
        delay(50)
        focusRequester.requestFocus()
    }
}

/**
 * 段落渲染组件：支持纯文本、Tab 对齐行、图片混合渲染。
 */
@Composable
fun ParagraphView(
    paragraph: WordPaginatedParagraph,
    meta: WordPaginatedMeta,
    scale: Float,
    images: Map<String, WordPaginatedImage>?,
    contentWidth: Dp,
    modifier: Modifier = Modifier,
    isEditing: Boolean = false,
    onClick: () -> Unit = {},
) {
    // The alignment is applied to plain text and the image placeholder, not to TabbedText.
    val textAlign = AttributedTextBuilder.toTextAlign(paragraph.alignment)
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current

    // 无图片的空白段落用 50% 行高，普通段落保留正常行距
    val hasNoImage = paragraph.runs.none { it.isImage }
    // Blank means no image runs and whitespace-only text, e.g. fontSize 12 with
    // effectiveLineHeight 1.5 gives 18, halved to 9 for a blank paragraph.
    val isBlankText = hasNoImage && paragraph.plainText.isBlank()
    val firstRun = paragraph.runs.firstOrNull { !it.isImage }
    val fontSize = TypographyScaling.scaledFontSize(firstRun?.fontSize, meta, scale)
    val lineHeightMultiplier = if (isBlankText) 0.5f else 1.0f
    // The value is passed on as sp, not px.
    val lineHeightPx = fontSize * meta.effectiveLineHeight.toFloat() * lineHeightMultiplier

    // 缩进
    val leftIndent = paragraph.indent?.left ?: 0.0
    val leftIndentDp = TypographyScaling.pointsToDp(leftIndent, scale)
    val rightIndent = paragraph.indent?.right ?: 0.0
    val rightIndentDp = TypographyScaling.pointsToDp(rightIndent, scale)

    val firstLineIndent = paragraph.indent?.firstLine ?: 0.0
    // Applied only to the plain-text path of the first segment.
    val firstLineIndentDp = TypographyScaling.pointsToDp(firstLineIndent, scale)

    // 间距
    val spacingBefore = paragraph.spacing?.before ?: 0.0
    val spacingAfter = paragraph.spacing?.after ?: 0.0
    val spacingBeforeDp = TypographyScaling.pointsToDp(spacingBefore, scale)
    // Both paddings come before border and clickable in the chain, so the click area and the
    // editing border cover only the content, not the indents or the spacing.
    val spacingAfterDp = TypographyScaling.pointsToDp(spacingAfter, scale)

    // 扣除左右缩进后的可用宽度
    val availableWidth = (contentWidth - leftIndentDp - rightIndentDp).coerceAtLeast(0.dp)

    // 拆分 runs 为文本段和图片段
    val segments = splitRuns(paragraph.runs, images)

    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = leftIndentDp, end = rightIndentDp)
            .padding(top = spacingBeforeDp, bottom = spacingAfterDp)
            .then(
                if (isEditing) {
                    Modifier.border(1.5.dp, Color(0xFF2979FF), RoundedCornerShape(2.dp))
                } else {
                    Modifier.clickable { onClick() }
                },
            ),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            for (segment in segments) {
                when (segment) {
                    is ParagraphSegment.TextSegment -> {
                        // 判断是否有 Tab
                        val hasTab = segment.runs.any { it.text.contains("\t") }
                        val tabStops = paragraph.tabStops

                        if (hasTab || !tabStops.isNullOrEmpty()) {
                            // Tab positions are computed by measuring text with the composable's
                            // textMeasurer and density.
                            val tabLines = AttributedTextBuilder.buildTabLines(
                                runs = segment.runs,
                                meta = meta,
                                scale = scale,
                                paragraphTabStops = tabStops,
                                textMeasurer = textMeasurer,
                                density = density,
                            )
                            // TabbedText receives neither textAlign nor the first-line indent.
                            TabbedText(
                                lines = tabLines,
                                lineHeight = lineHeightPx.sp,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 2.dp, vertical = 1.dp),
                            )
                        } else {
                            // 普通文本渲染
                            val annotated = AttributedTextBuilder.buildTextAnnotated(
                                segment.runs, meta, scale,
                            )
                            // The indent goes only to the segment identical (===) to
                            // segments.first(), so a paragraph that starts with an image indents
                            // no text. Turning off font padding and trimming both ends lets a
                            // blank paragraph shrink to its halved line height.
                            Text(
                                text = annotated,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 2.dp, vertical = 1.dp),
                                textAlign = textAlign,
                                lineHeight = lineHeightPx.sp,
                                style = TextStyle(
                                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                                    textIndent = if (segment === segments.first()) TextIndent(firstLine = with(density) { firstLineIndentDp.toSp() }) else null,
                                    lineHeightStyle = LineHeightStyle(
                                        alignment = LineHeightStyle.Alignment.Proportional,
                                        trim = LineHeightStyle.Trim.Both,
                                    ),
                                ),
                            )
                        }
                    }

                    is ParagraphSegment.ImageSegment -> {
                        // This is the same lookup as splitRuns, and an image missing from the map
                        // falls through to the placeholder.
                        val img = segment.run.imageId?.let { images?.get(it) }
                        // A non-null url wins even when it is blank, and a blank url yields the
                        // placeholder.
                        val imageUrl = img?.url ?: img?.thumbnailUrl

                        if (imageUrl.isNullOrBlank()) {
                            // 图片 URL 缺失，显示占位文本
                            Text(
                                text = "[图片]",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 2.dp, vertical = 1.dp),
                                textAlign = textAlign,
                                lineHeight = lineHeightPx.sp,
                            )
                        } else {
                            // The layout is bounded by availableWidth, so images fit inside the
                            // indented width.
                            val imageLayout = AttributedTextBuilder.buildImageLayout(
                                run = segment.run,
                                image = img,
                                scale = scale,
                                maxWidth = availableWidth,
                            )
                            // The vertical padding comes after the fixed width and height, so it
                            // falls inside that size and shrinks the drawn image. The description
                            // falls back from the image's altText to the run's altText and then to
                            // "图片".
                            AsyncImage(
                                model = imageUrl,
                                contentDescription = img?.altText ?: segment.run.altText ?: "图片",
                                modifier = Modifier
                                    .width(imageLayout.width)
                                    .height(imageLayout.height)
                                    .padding(vertical = 2.dp),
                            )
                        }
                    }
                }
            }
        }
    }
}
