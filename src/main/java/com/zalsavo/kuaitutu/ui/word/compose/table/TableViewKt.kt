/*
 * Renders a paginated document table in Compose as a bordered grid of fixed-height rows, where one
 * cell at a time can be swapped for a text editor. TableView turns the table grid into column
 * widths, shrunk in proportion to fit the content width, then walks rows and cells, summing grid
 * columns over each cell's span and drawing each cell through SimpleCellView. A cell shows either
 * CellContent, which splits each paragraph's runs into text and image segments with splitRuns, or
 * CellEditor when editingCellId matches the "blockId:row:cell" key built here. Clicks and edits go
 * upward through onCellClick and onCellTextChange, while the editor keeps its own text state
 * seeded from the cell's plain text.
 */
package com.zalsavo.kuaitutu.ui.word.compose.table

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zalsavo.kuaitutu.ui.word.compose.common.AttributedTextBuilder
import com.zalsavo.kuaitutu.ui.word.compose.common.TabbedText
import com.zalsavo.kuaitutu.ui.word.compose.common.TypographyScaling
import com.zalsavo.kuaitutu.ui.word.compose.paragraph.ParagraphSegment
import com.zalsavo.kuaitutu.ui.word.model.CellParagraph
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedImage
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedMeta
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedRun
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedTable
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedTableCell
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedTableRow
import kotlinx.coroutines.delay

/** 表格渲染（支持单元格编辑）。 */
@Composable
fun TableView(
    table: WordPaginatedTable,
    blockId: String,
    meta: WordPaginatedMeta,
    scale: Float,
    contentWidth: Dp,
    images: Map<String, WordPaginatedImage>?,
    editingCellId: String?,
    onCellClick: (rowIndex: Int, cellIndex: Int) -> Unit,
    onCellTextChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val borderColor = Color(0xFF000000)

    // When the grid yields no usable widths, columns is empty and tableWidth equals contentWidth,
    // so every cell falls back to defaultColumnWidth below.
    val layout = calculateColumnWidths(table, contentWidth, scale)
    val columnWidths = layout.columns
    val totalWidth = layout.tableWidth
    // getColumnCount can return 0 when rows exist but have no cells, which the guard on the next
    // line turns into a single full-width column.
    val columnCount = if (columnWidths.isNotEmpty()) columnWidths.size else getColumnCount(table)

    val defaultColumnWidth = if (columnCount > 0) contentWidth / columnCount else contentWidth

    // Matching ignores case; a null or unrecognised alignment places the table at the start edge.
    val alignmentModifier = when (table.alignment?.lowercase()) {
        "center" -> Alignment.TopCenter
        "right" -> Alignment.TopEnd
        else -> Alignment.TopStart
    }

    // The outer box always spans contentWidth, so a grid narrower than the content width is
    // positioned inside it by the table alignment.
    Box(
        modifier = modifier.width(contentWidth),
        contentAlignment = Alignment.TopStart,
    ) {
        // The table gets a 1dp outer border, and each rendered cell adds its own 0.5dp border.
        Column(
            modifier = Modifier
                .width(totalWidth)
                .align(alignmentModifier)
                .border(1.dp, borderColor),
        ) {
            // Each row's height is fixed, and cells use fillMaxHeight, so every cell in a row gets
            // the same height.
            table.rows.forEachIndexed { rowIndex, row ->
                val rowHeight = getRowHeight(row, scale)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(rowHeight),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Tracks the grid column where the current cell starts, which can differ from
                    // cellIndex once spans greater than 1 appear.
                    var cellColumnIndex = 0
                    row.cells.forEachIndexed { cellIndex, cell ->
                        val span = cell.gridSpan ?: 1
                        // Sums the grid columns the span covers, clipped at the last column; for
                        // example, widths [50, 60, 70]dp with a cell at column 1 and span 2 give
                        // 60 + 70 = 130dp, and a span of 3 there would also give 130dp.
                        val cellWidth = if (columnWidths.isNotEmpty() && cellColumnIndex < columnWidths.size) {
                            val endIndex = (cellColumnIndex + span).coerceAtMost(columnWidths.size)
                            columnWidths.subList(cellColumnIndex, endIndex).fold(0.dp) { acc, w -> acc + w }
                        } else {
                            // Used when there is no grid or the cell starts past its last column,
                            // for example contentWidth 300dp over 3 columns with span 2 gives
                            // 200dp.
                            defaultColumnWidth * span
                        }

                        // The key uses the cell's position in row.cells, not its grid column, so
                        // the caller must build editingCellId the same way.
                        val isEditing = editingCellId == "$blockId:$rowIndex:$cellIndex"

                        // 处理垂直合并（简化）：继续单元格不渲染，但仍占用列
                        if (cell.vMerge?.lowercase() != "continue") {
                            SimpleCellView(
                                cell = cell,
                                meta = meta,
                                scale = scale,
                                width = cellWidth,
                                images = images,
                                isEditing = isEditing,
                                onClick = { onCellClick(rowIndex, cellIndex) },
                                onTextChange = onCellTextChange,
                                modifier = Modifier
                                    .border(0.5.dp, borderColor),
                            )
                        } else {
                            // An empty box of the same width keeps later cells in their grid
                            // columns even though the merged cell draws nothing.
                            Box(modifier = Modifier.width(cellWidth).fillMaxHeight())
                        }

                        // Advancing by the span keeps cellColumnIndex aligned with the grid for
                        // the next cell.
                        cellColumnIndex += span
                    }
                }
            }
        }
    }
}

/** 根据表格网格宽度计算各列宽度，超出可用宽度时按比例缩小。 */
private fun calculateColumnWidths(
    table: WordPaginatedTable,
    contentWidth: Dp,
    scale: Float,
): TableColumnLayout {
    // Non-positive grid entries are dropped before conversion, so they do not count as columns.
    val widths = table.grid
        ?.filter { it > 0.0 }
        ?.map { TypographyScaling.pointsToDp(it, scale) }
        ?: emptyList()
    if (widths.isEmpty()) {
        return TableColumnLayout(emptyList(), contentWidth)
    }
    val total = widths.fold(0.dp) { acc, w -> acc + w }
    // Guards the ratio division below against a zero total.
    if (total <= 0.dp) {
        return TableColumnLayout(emptyList(), contentWidth)
    }
    // Only shrinks, never widens: grid widths totalling 600dp in 300dp of content give ratio 0.5
    // and each column is halved, while a 200dp grid keeps its own widths.
    val ratio = if (total > contentWidth) contentWidth / total else 1f
    val scaled = if (ratio != 1f) widths.map { it * ratio } else widths
    // The reported table width is the sum of the final column widths, so it matches the columns
    // exactly.
    return TableColumnLayout(scaled, scaled.fold(0.dp) { acc, w -> acc + w })
}

/** 各行按合并列数累计后的最大列数，无行时为 1。 */
private fun getColumnCount(table: WordPaginatedTable): Int =
    table.rows.maxOfOrNull { row -> row.cells.sumOf { it.gridSpan ?: 1 } } ?: 1

/**
 * A row without an explicit height gets 24 units times scale, for example 36dp at scale 1.5; an
 * explicit height is multiplied by scale as it stands.
 */
private fun getRowHeight(row: WordPaginatedTableRow, scale: Float): Dp {
    val defaultHeight = (24 * scale).dp
    return row.height?.let { (it.toFloat() * scale).dp } ?: defaultHeight
}

/**
 * Lays out one cell at its given width, filling the row height, and picks between read-only
 * content and the editor.
 */
@Composable
private fun SimpleCellView(
    cell: WordPaginatedTableCell,
    meta: WordPaginatedMeta,
    scale: Float,
    width: Dp,
    images: Map<String, WordPaginatedImage>?,
    isEditing: Boolean,
    onClick: () -> Unit,
    onTextChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val padding = (4 * scale).dp
    // Cell width minus padding on both sides, clamped at zero, which CellContent uses as its image
    // width limit; for example 100dp at scale 1 gives 92dp.
    val contentHeight = (width - padding - padding).coerceAtLeast(0.dp)
    val alignment = when (cell.vAlign?.lowercase()) {
        "center" -> Alignment.CenterStart
        "bottom" -> Alignment.BottomStart
        else -> Alignment.TopStart
    }

    val baseModifier = modifier
        .width(width)
        .fillMaxHeight()
    // The editing cell gets a highlight fill and border and drops the click handler, so tapping it
    // again does not call onClick.
    val interactionModifier = if (isEditing) {
        Modifier
            .background(Color(0xFFF0F8FF))
            .border(1.5.dp, Color(0xFF2979FF), RoundedCornerShape(0.dp))
    } else {
        Modifier
            .background(Color.Transparent)
            .clickable { onClick() }
    }

    // Padding is applied after the background and border, so it insets the content without
    // shrinking the highlight.
    Box(
        modifier = baseModifier
            .then(interactionModifier)
            .padding(padding),
        contentAlignment = alignment,
    ) {
        if (isEditing) {
            CellEditor(
                initialText = cell.plainText,
                meta = meta,
                scale = scale,
                onTextChange = onTextChange,
            )
        } else {
            CellContent(
                cell = cell,
                meta = meta,
                scale = scale,
                images = images,
                maxWidth = contentHeight,
            )
        }
    }
}

/** 单元格内容（支持文本 + 图片，不支持嵌套表格）。 */
@Composable
private fun CellContent(
    cell: WordPaginatedTableCell,
    meta: WordPaginatedMeta,
    scale: Float,
    images: Map<String, WordPaginatedImage>?,
    maxWidth: Dp,
) {
    // A cell without paragraph data is treated as one paragraph built from its flat run list.
    val paragraphs = cell.paragraphs ?: listOf(CellParagraph(cell.runs))
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val fontSize = (meta.effectiveFontSize * scale).sp
    // Line height is the scaled font size times the line-height factor, for example 12 at scale 2
    // with factor 1.5 gives 24sp and 36sp.
    val lineHeight = (fontSize.value * meta.effectiveLineHeight.toFloat()).sp

    Column {
        for (paragraph in paragraphs) {
            val segments = splitRuns(paragraph.runs, images)
            for (segment in segments) {
                // Alignment applies to plain text and the image placeholder; the tabbed path does
                // not receive it.
                val align = AttributedTextBuilder.toTextAlign(paragraph.alignment)
                when (segment) {
                    is ParagraphSegment.TextSegment -> {
                        val tabStops = paragraph.tabStops
                        // Tab-aware layout is built only when a run contains a tab character or
                        // the paragraph defines tab stops; otherwise lines stays null and a single
                        // annotated Text is drawn.
                        val lines = if (!segment.runs.any { it.text.contains("\t") } && tabStops.isNullOrEmpty()) {
                            null
                        } else {
                            AttributedTextBuilder.buildTabLines(segment.runs, meta, scale, tabStops, textMeasurer, density)
                        }
                        if (lines != null) {
                            TabbedText(lines = lines, lineHeight = lineHeight, modifier = Modifier.fillMaxWidth())
                        } else {
                            Text(
                                text = AttributedTextBuilder.buildTextAnnotated(segment.runs, meta, scale),
                                modifier = Modifier.fillMaxWidth(),
                                textAlign = align,
                                style = TextStyle(
                                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                                    lineHeightStyle = LineHeightStyle(
                                        alignment = LineHeightStyle.Alignment.Center,
                                        trim = LineHeightStyle.Trim.None,
                                    ),
                                ),
                            )
                        }
                    }
                    is ParagraphSegment.ImageSegment -> {
                        val run = segment.run
                        val image = run.imageId?.let { images?.get(it) }
                        // The full image URL is preferred, with the thumbnail as fallback; a
                        // missing image entry leaves url null and shows the text placeholder.
                        val url = image?.url ?: image?.thumbnailUrl
                        if (!url.isNullOrBlank()) {
                            // Image size comes from the run, the image data and scale, limited by
                            // maxWidth from the cell.
                            val spec = AttributedTextBuilder.buildImageLayout(run, image, scale, maxWidth)
                            AsyncImage(
                                model = url,
                                contentDescription = image?.altText ?: run.altText ?: "图片",
                                modifier = Modifier
                                    .width(spec.width)
                                    .height(spec.height)
                                    .padding(vertical = 2.dp),
                            )
                        } else {
                            Text(
                                text = "[图片]",
                                modifier = Modifier.fillMaxWidth(),
                                textAlign = align,
                            )
                        }
                    }
                }
            }
        }
    }
}

/** 单元格编辑器。 */
@Composable
private fun CellEditor(
    initialText: String,
    meta: WordPaginatedMeta,
    scale: Float,
    onTextChange: (String) -> Unit,
) {
    // The state is remembered without a key, so initialText is read only when the editor first
    // enters composition and later cell changes do not reset it.
    var text by remember { mutableStateOf(initialText) }
    val focusRequester = remember { FocusRequester() }

    // Every keystroke updates local state and is forwarded at once through onTextChange.
    BasicTextField(
        value = text,
        onValueChange = {
            text = it
            onTextChange(it)
        },
        textStyle = TextStyle(
            fontSize = TypographyScaling.scaledFontSize(null, meta, scale).sp,
            color = Color.Black,
        ),
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester),
    )

    // 自动聚焦
    LaunchedEffect(Unit) {
        // Runs once per entry into composition: after a 50ms delay the field requests focus so the
        // keyboard opens when a cell starts editing.
        delay(50)
        focusRequester.requestFocus()
    }
}

/** 将段落的 run 拆分为连续文本段和图片段，跳过带定位的浮动图片。 */
private fun splitRuns(
    runs: List<WordPaginatedRun>,
    images: Map<String, WordPaginatedImage>?,
): List<ParagraphSegment> {
    // An empty run list yields no segments, so the paragraph draws nothing.
    if (runs.isEmpty()) return emptyList()
    val segments = mutableListOf<ParagraphSegment>()
    val pending = mutableListOf<WordPaginatedRun>()

    // Copies the pending text runs into one segment before clearing them, so the segment is not
    // emptied by later clears.
    fun flush() {
        if (pending.isNotEmpty()) {
            segments.add(ParagraphSegment.TextSegment(pending.toList()))
            pending.clear()
        }
    }

    // Consecutive text runs merge into one segment; for example [text A, text B, image, text C]
    // gives [Text(A, B), Image, Text(C)].
    runs.forEach { run ->
        if (run.isImage) {
            val image = run.imageId?.let { images?.get(it) }
            if (image != null && image.layoutType == "anchor" &&
                (image.positionH != null || image.positionV != null)
            ) {
                // Anchored images with a horizontal or vertical position are skipped without a
                // flush, so the text runs on both sides join into one segment.
                return@forEach
            }
            flush()
            segments.add(ParagraphSegment.ImageSegment(run))
        } else {
            pending.add(run)
        }
    }
    // Emits any text runs left after the last image.
    flush()
    return segments
}
