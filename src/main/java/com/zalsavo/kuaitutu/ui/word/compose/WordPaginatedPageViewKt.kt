/*
 * Renders one page of a paginated Word document as a fixed-size white sheet with layers stacked in
 * a Box: images behind the text, a padded column of body blocks, paragraphs placed by their frame
 * coordinates, and images in front of the text. The body column and the framed layer record each
 * rendered block's top-left corner in the shared state map `blockPositions`. The image layers read
 * that map to place paragraph-anchored images. Blank paragraphs trimmed from the top of the page
 * shift the body up, and `calculateLeadingTrimOffset` gives that shift so page-positioned images
 * move up with it.
 */
package com.zalsavo.kuaitutu.ui.word.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import coil.compose.AsyncImage

import com.zalsavo.kuaitutu.ui.word.compose.common.TypographyScaling as WordLayoutMetrics
import com.zalsavo.kuaitutu.ui.word.compose.paragraph.ParagraphInlineEditor as EditableParagraphBlock
import com.zalsavo.kuaitutu.ui.word.compose.paragraph.ParagraphView as ParagraphBlock
import com.zalsavo.kuaitutu.ui.word.compose.table.TableView as TableBlock
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedDocument
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedImage
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedMeta
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedPage
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedParagraph
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedTable

/**
 * 单页渲染。
 *
 * 布局结构：
 * - 页面容器（固定物理尺寸）
 * - behindDoc 图片层（z-index: 0，作为文字背景）
 * - 正文层（非框段落与表格按顺序排列）
 * - 框段落层（z-index: 1，按 frame 坐标绝对定位）
 * - inFrontOfDoc 图片层（z-index: 2，覆盖在文字上方）
 */
@Composable
fun WordPaginatedPageView(
    document: WordPaginatedDocument,
    page: WordPaginatedPage,
    pageWidth: Dp,
    maxScale: Float = 0.55f,
    activeParagraphBlockId: String?,
    activeCellId: String?,
    onParagraphClick: (String) -> Unit,
    onCellClick: (blockId: String, rowIndex: Int, cellIndex: Int) -> Unit,
    onParagraphTextChange: (String) -> Unit,
    onCellTextChange: (String) -> Unit,
    onBackgroundClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val meta = document.meta
    val density = LocalDensity.current
    // Page height and paddings come from the document meta, sized to `pageWidth`; `contentWidthDp`
    // is the width every body block lays out in, the page width minus both side paddings.
    val pageHeightDp = WordLayoutMetrics.pageHeight(meta, pageWidth)
    val horizontalPadding = WordLayoutMetrics.horizontalPadding(meta, pageWidth, 0.8f)
    val verticalPadding = WordLayoutMetrics.verticalPadding(meta, pageWidth, 0.5f)
    val totalHorizontalPadding = horizontalPadding * 2
    val contentWidthDp = pageWidth - totalHorizontalPadding

    // The automatic scale is computed in pixels and then capped by `maxScale`: with the default
    // 0.55, an automatic 0.7 becomes 0.55, while an automatic 0.4 stays 0.4.
    val autoScale = WordLayoutMetrics.calculateScale(
        with(density) { pageWidth.toPx() },
        meta,
        with(density) { totalHorizontalPadding.toPx() },
    )
    val resolvedScale = minOf(autoScale, maxScale)

    // 先计算 leading trim，因为浮动图位置需要使用
    val leadingTrimOffset = remember(document, page, meta, resolvedScale) {
        // Recomputed only when the document, page, meta or scale changes; the same value is passed
        // to both image layers as `scrollOffset`.
        calculateLeadingTrimOffset(document, page, meta, resolvedScale)
    }

    // 记录各块的布局位置，供段落锚定的浮动图使用
    val blockPositions = remember { mutableStateMapOf<String, BlockPosition>() }

    // Children draw in declaration order, and `zIndex` raises the framed layer and the front
    // images above the body. The click handler has no ripple and only receives taps that no
    // block's own clickable takes, so those taps reach `onBackgroundClick`.
    Box(
        modifier = modifier
            .width(pageWidth)
            .height(pageHeightDp)
            .shadow(4.dp)
            .background(Color.White)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = remember(onBackgroundClick) { { onBackgroundClick() } },
            )
    ) {
        // ── Layer 1: BehindDoc floating images (lowest z-index) ──
        val floatingImagesBehind = document.getFloatingImagesBehind(page)
        // The layer is skipped when empty. It shares zIndex 0 with the body column but is declared
        // first, so it draws beneath it. On the first composition `blockPositions` is still empty,
        // so paragraph-anchored images fall back to the alignment or offset rules until blocks
        // report their positions and the state map change recomposes this layer.
        if (floatingImagesBehind.isNotEmpty()) {
            FloatingImagesLayer(
                images = floatingImagesBehind,
                blockPositions = blockPositions,
                meta = meta,
                scale = resolvedScale,
                pageWidth = pageWidth,
                pageHeight = pageHeightDp,
                scrollOffset = leadingTrimOffset,
                zIndexValue = 0f,
            )
        }

        // ── 正文层：非框段落、表格 ──
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = horizontalPadding, vertical = verticalPadding)
        ) {
            val blockIds = page.blockIds

            // 最后一个既非框段落也非空段落的块的下标（没有则为 -1）
            var lastContentIndex = blockIds.size - 1
            // Scans backward and stops at the first block that is neither framed nor blank. A
            // table, a raw map or an id missing from `document.blocks` also stops it. For [blank,
            // blank, text, blank, blank] the result is 2, and if every block is framed or blank it
            // ends at -1.
            while (lastContentIndex >= 0) {
                val block = document.blocks[blockIds[lastContentIndex]]
                val isFramed = block is WordPaginatedParagraph && block.frame != null
                val isBlank = block is WordPaginatedParagraph && isParagraphEffectivelyBlank(block)
                if (!isFramed && !isBlank) break
                lastContentIndex--
            }

            // 页首、页尾的连续空段落只保留第一个
            var seenContent = false
            // `seenContent` turns true at the first real content. The two counters count blank
            // paragraphs before that point and after `lastContentIndex`, so only the first blank
            // of each run is kept.
            var leadingBlankCount = 0
            var trailingBlankCount = 0

            // Framed paragraphs are left out before any counting, so they neither end the leading
            // run nor count as blanks.
            blockIds.forEachIndexed { index, blockId ->
                val block = document.blocks[blockId]
                // 框段落由框段落层渲染
                if (block is WordPaginatedParagraph && block.frame != null) return@forEachIndexed

                // The skip test reads the counters before incrementing them. Tracing [blank,
                // blank, text, blank, blank] with lastContentIndex 2: index 0 is kept and leading
                // becomes 1, index 1 is skipped, index 2 sets seenContent, index 3 is kept and
                // trailing becomes 1, index 4 is skipped. Blank paragraphs between content blocks
                // are never skipped.
                val skip = if (block is WordPaginatedParagraph) {
                    val isBlank = isParagraphEffectivelyBlank(block)
                    val skipLeading = !seenContent && isBlank && leadingBlankCount >= 1
                    val skipTrailing = index > lastContentIndex && isBlank && trailingBlankCount >= 1
                    if (!seenContent && isBlank) {
                        leadingBlankCount++
                    } else if (!isBlank) {
                        seenContent = true
                    }
                    if (index > lastContentIndex && isBlank) {
                        trailingBlankCount++
                    }
                    skipLeading || skipTrailing
                } else {
                    // A missing block does not set `seenContent`, which matches the `null` case in
                    // `calculateLeadingTrimOffset`, and it falls to the empty `else` branch below,
                    // so nothing is drawn for it.
                    if (block != null) {
                        seenContent = true
                    }
                    false
                }
                if (skip) return@forEachIndexed

                // Each rendered block reports its top-left position on the page, in dp: its place
                // in the padded column plus the column's padding, as the page-sized image layers
                // draw from the page's corner. Skipped blocks never get an entry.
                val blockModifier = Modifier.onGloballyPositioned(
                    remember(density, blockPositions, blockId, horizontalPadding, verticalPadding) {
                        { coords: LayoutCoordinates ->
                            val position = coords.positionInParent()
                            blockPositions[blockId] = BlockPosition(
                                with(density) { position.x.toDp() } + horizontalPadding,
                                with(density) { position.y.toDp() } + verticalPadding,
                            )
                        }
                    }
                )

                // Only the paragraph and table branches attach `blockModifier`. Raw map blocks
                // never record a position, so images anchored to them use the fallback placement.
                when (block) {
                    is WordPaginatedParagraph -> {
                        val isActive = blockId == activeParagraphBlockId
                        val containsImages = block.runs.any { it.isImage }
                        // A paragraph containing an image run is never opened in the inline
                        // editor, even when its id is the active one. Editing starts from
                        // `plainText`, and the editor gets the content width as a plain float.
                        if (isActive && !containsImages) {
                            EditableParagraphBlock(
                                blockId,
                                block,
                                meta,
                                resolvedScale,
                                block.plainText,
                                onParagraphTextChange,
                                onBackgroundClick,
                                blockModifier,
                                contentWidthDp.value,
                            )
                        } else {
                            val images = document.images
                            // Taps on a paragraph with images go to `onBackgroundClick` instead of
                            // selecting it. The lambda is remembered against those inputs so it is
                            // not rebuilt on every recomposition.
                            val onClick = remember(containsImages, onBackgroundClick, onParagraphClick, blockId) {
                                { if (containsImages) onBackgroundClick() else onParagraphClick(blockId) }
                            }
                            ParagraphBlock(
                                block,
                                meta,
                                resolvedScale,
                                images,
                                contentWidthDp,
                                blockModifier,
                                false,
                                onClick,
                            )
                        }
                    }

                    is WordPaginatedTable -> {
                        val images = document.images
                        // Binds this table's `blockId`, so `TableBlock` reports only row and cell
                        // indexes.
                        val onTableCellClick = remember(onCellClick, blockId) {
                            { rowIndex: Int, cellIndex: Int -> onCellClick(blockId, rowIndex, cellIndex) }
                        }
                        TableBlock(
                            block,
                            blockId,
                            meta,
                            resolvedScale,
                            contentWidthDp,
                            images,
                            activeCellId,
                            onTableCellClick,
                            onCellTextChange,
                            blockModifier,
                        )
                    }

                    is Map<*, *> -> {
                        // Handles blocks kept as untyped maps, which are dispatched by their
                        // "type" entry. Any other type value, or a missing one, renders nothing.
                        val type = block["type"] as? String
                        if (type == "paragraph") {
                            // Joins the "text" of every run that is a map with a string text,
                            // dropping other runs. If the result is empty nothing is rendered, so
                            // the block takes no space.
                            val text = (block["runs"] as? List<*>)
                                ?.mapNotNull { run -> (run as? Map<*, *>)?.get("text") as? String }
                                ?.joinToString("") ?: ""
                            if (text.isNotEmpty()) {
                                Text(
                                    text = text,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable(
                                            onClick = remember(onParagraphClick, blockId) {
                                                { onParagraphClick(blockId) }
                                            }
                                        )
                                        .padding(vertical = 2.dp),
                                )
                            }
                        } else if (type == "table") {
                            // A table kept as a raw map is shown only as a fixed 50dp grey
                            // placeholder labelled 表格; its cells are not rendered.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(50.dp)
                                    .background(Color(0xFFF5F5F5))
                                    .padding(8.dp)
                            ) {
                                Text("[表格]", color = Color.Gray)
                            }
                        }
                    }

                    else -> {}
                }
            }
        }

        // ── Layer 2: Framed paragraphs ──
        FramedParagraphsLayer(
            document = document,
            page = page,
            meta = meta,
            scale = resolvedScale,
            pageWidth = pageWidth,
            activeParagraphBlockId = activeParagraphBlockId,
            blockPositions = blockPositions,
            onParagraphClick = onParagraphClick,
            onParagraphTextChange = onParagraphTextChange,
            onBackgroundClick = onBackgroundClick,
        )

        // ── Layer 3: InFrontOfDoc floating images (highest z-index) ──
        val floatingImagesAbove = document.getFloatingImagesAbove(page)
        // Drawn after the framed paragraph layer, which sits at zIndex 1 and also records its
        // blocks' positions. By then both the body and the frames have had the chance to report
        // where paragraph-anchored images should go.
        if (floatingImagesAbove.isNotEmpty()) {
            FloatingImagesLayer(
                images = floatingImagesAbove,
                blockPositions = blockPositions,
                meta = meta,
                scale = resolvedScale,
                pageWidth = pageWidth,
                pageHeight = pageHeightDp,
                scrollOffset = leadingTrimOffset,
                zIndexValue = 2f,
            )
        }
    }
}

// ── Leading Trim 偏移计算 ──

/**
 * 计算 leading trim 偏移量（dp）。
 *
 * 从页首开始逐块检查（跳过框段落），累加第二个及之后的连续空段落的预估高度，
 * 直到遇到第一个非空块。这些空段落在正文层中不会渲染。
 */
private fun calculateLeadingTrimOffset(
    document: WordPaginatedDocument,
    page: WordPaginatedPage,
    meta: WordPaginatedMeta,
    scale: Float,
): Dp {
    // Follows the body column's leading-skip rule. The first blank paragraph stays on the page,
    // and each further leading blank adds its estimated height. With three leading blanks
    // estimated at 20dp each, the result is 40dp.
    var seenContent = false
    var offset = 0.dp
    var blankCount = 0
    for (blockId in page.blockIds) {
        when (val block = document.blocks[blockId]) {
            is WordPaginatedParagraph -> {
                // Framed paragraphs are passed over here just as the body column passes over them,
                // so they do not end the leading run.
                if (block.frame != null) continue
                val isBlank = isParagraphEffectivelyBlank(block)
                if (!seenContent && isBlank) {
                    if (blankCount >= 1) {
                        // The height is added only from the second blank on, because the body
                        // column still renders the first one.
                        offset += estimateBlankParagraphHeight(block, meta, scale)
                    }
                    blankCount++
                } else if (!isBlank) {
                    seenContent = true
                }
            }

            // Ids missing from the map are passed over without ending the scan. A table or raw map
            // ends it, like a content paragraph.
            null -> {}

            else -> seenContent = true
        }
        // The loop ends at the first content block, so later blank paragraphs never add to the
        // offset.
        if (seenContent) break
    }
    return offset
}

// ── 图片定位计算 ──

/**
 * 计算浮动图像的位置偏移（dp）。
 *
 * 定位策略：
 * 1. relativeFrom="paragraph" 且锚点块位置已知 → 锚点块坐标 + offset
 * 2. align=left/center/right（top/center/bottom）→ 相对页面或页边距内容区对齐
 * 3. 其它有定位信息的 → 直接使用 offset
 * 4. 无定位信息 → 0
 *
 * 纵向相对段落的图片再加上图片高度；其余图片减去 [scrollOffset]。
 */
private fun calculateFloatingImageOffset(
    image: WordPaginatedImage,
    blockPositions: Map<String, BlockPosition>,
    meta: WordPaginatedMeta,
    scale: Float,
    pageWidth: Dp,
    pageHeight: Dp,
    imageWidth: Dp,
    imageHeight: Dp,
    scrollOffset: Dp,
): ImageOffset {
    // Converts points to dp by the ratio of the drawn width to the page's point width. For
    // example, a 300dp page that is 600pt wide gives 0.5dp per point.
    val dpPerPt = pageWidth.value / meta.effectivePageWidth.toFloat()
    val ml = meta.effectiveMarginLeft
    val mt = meta.effectiveMarginTop
    val mr = meta.effectiveMarginRight
    val mb = meta.effectiveMarginBottom
    val pageW = meta.effectivePageWidth
    val pageH = meta.effectivePageHeight
    val rightMargin = mr
    val bottomMargin = mb
    // Width and height of the area inside the margins, in points. With a 600pt page and 72pt side
    // margins, `contentW` is 456pt.
    val contentW = pageW - ml - rightMargin
    val contentH = pageH - mt - bottomMargin

    val posH = image.positionH
    val posV = image.positionV

    // `relativeFrom` is compared in lowercase. When it is missing or anything but "page", the
    // align branches measure from the margin area.
    val relH = posH?.relativeFrom?.lowercase()
    val relV = posV?.relativeFrom?.lowercase()

    // anchor 块位置查找
    val anchorPos = image.anchorBlockId?.let { blockPositions[it] }

    // ── X 坐标（pt）──
    val xPt = when {
        // The anchor's dp position is turned back into points so that the shared dp conversion at
        // the end applies once. The horizontal offset is then added.
        relH == "paragraph" && anchorPos != null -> {
            anchorPos.x.value / dpPerPt + (posH?.offset ?: 0.0)
        }
        // "left" is x = 0 against the page, otherwise the left margin.
        posH?.align?.lowercase() == "left" -> {
            if (relH == "page") 0.0 else ml  // left = margin 或 page 0
        }
        posH?.align?.lowercase() == "center" -> {
            // Centring uses the image's own point width, or 0 when it is unknown. With the 456pt
            // content area and a 100pt image, x = 72 + 178 = 250pt, which is 125dp at 0.5dp per
            // point.
            if (relH == "page") (pageW - (image.widthPt ?: 0.0)) / 2
            else ml + (contentW - (image.widthPt ?: 0.0)) / 2
        }
        posH?.align?.lowercase() == "right" -> {
            // The right edge of the image meets the page edge, or the right margin.
            if (relH == "page") pageW - (image.widthPt ?: 0.0)
            else ml + contentW - (image.widthPt ?: 0.0)
        }
        // With no align value and no usable anchor, the offset is taken from the page origin
        // whatever `relativeFrom` says. A missing offset gives 0.
        posH != null -> {
            val offset = posH.offset ?: 0.0
            offset
        }
        else -> 0.0
    }

    // ── Y 坐标（pt）──
    val yPt = when {
        // Same order of rules as the x axis: anchor first, then align, then plain offset, then 0.
        relV == "paragraph" && anchorPos != null -> {
            anchorPos.y.value / dpPerPt + (posV?.offset ?: 0.0)
        }
        // align=top/center/bottom
        posV?.align?.lowercase() == "top" -> {
            // "top" is y = 0 against the page, otherwise the top margin.
            if (relV == "page") 0.0 else mt
        }
        posV?.align?.lowercase() == "center" -> {
            // Vertical centring mirrors the horizontal rule: half the free height, plus the top
            // margin when measuring against the margin area.
            if (relV == "page") (pageH - (image.heightPt ?: 0.0)) / 2
            else (contentH - (image.heightPt ?: 0.0)) / 2 + mt
        }
        posV?.align?.lowercase() == "bottom" -> {
            // The bottom edge of the image meets the page bottom, or the bottom margin.
            if (relV == "page") pageH - (image.heightPt ?: 0.0)
            else mt + contentH - (image.heightPt ?: 0.0)
        }
        posV != null -> {
            val offset = posV.offset ?: 0.0
            offset
        }
        else -> 0.0
    }

    // 纵向相对段落时加上图片高度
    val paragraphExtraPt = if (relV == "paragraph") image.heightPt ?: 0.0 else 0.0

    // `paragraphExtraPt` depends only on `relV`. A paragraph-relative image is moved down by its
    // own height even when the anchor position is not yet known and the y value came from a
    // fallback branch.
    val naturalX = (xPt * dpPerPt).toFloat().dp
    val naturalY = ((yPt + paragraphExtraPt) * dpPerPt).toFloat().dp
    // 段落锚定的浮动图不减去 scrollOffset
    val adjustedY = if (relV != "paragraph") naturalY - scrollOffset else naturalY
    // Anchor positions are measured from blocks already laid out after the trim, so they include
    // it. Page-based positions are not, so subtracting `scrollOffset` moves them up by the same
    // amount as the text beneath them.
    return ImageOffset(naturalX, adjustedY)
}

/**
 * 按图片宽高（pt，缺省 120pt）换算出渲染尺寸（dp）。
 */
private fun calculateFloatingImageSize(image: WordPaginatedImage, scale: Float): ImageSizeDp {
    // A missing width or height falls back to 120pt. `FloatingImagesLayer` passes its `dpPerPt`
    // here as the scale, not the page's resolved scale.
    val wPt = image.widthPt ?: 120.0
    val hPt = image.heightPt ?: 120.0
    return ImageSizeDp(
        width = WordLayoutMetrics.pointsToDp(wPt, scale),
        height = WordLayoutMetrics.pointsToDp(hPt, scale),
    )
}

// ── 空段落预估高度 ──

/**
 * 估算空段落的高度（dp），用于 leading trim 累积。
 *
 * 公式：emptyParagraphHeight + spacing.before + spacing.after + lineHeightGap
 * 其中 spacing 单位为 pt，需转 dp。
 */
private fun estimateBlankParagraphHeight(
    paragraph: WordPaginatedParagraph,
    meta: WordPaginatedMeta,
    scale: Float,
): Dp {
    // Missing paragraph spacing counts as 0pt before and after.
    val beforeDp = WordLayoutMetrics.pointsToDp(paragraph.spacing?.before ?: 0.0, scale)
    val afterDp = WordLayoutMetrics.pointsToDp(paragraph.spacing?.after ?: 0.0, scale)
    val emptyHeightDp = WordLayoutMetrics.emptyParagraphHeight(meta, scale)
    val lineHeightGap = 2.dp  // Body line height gap
    // For example, a 14dp empty line with 4dp before, 0dp after and the fixed 2dp gap gives an
    // estimate of 20dp.
    return emptyHeightDp + beforeDp + afterDp + lineHeightGap
}

/**
 * 判断段落是否为有效空段落（纯文本去空白后为空）。
 *
 * ⚠️ 带图片 run 的段落不算空段落。
 */
private fun isParagraphEffectivelyBlank(paragraph: WordPaginatedParagraph): Boolean {
    // 带图的 run：即使文本为空也不算空段落
    if (paragraph.runs.any { it.isImage }) return false
    // Empty text and whitespace-only text both count as blank.
    return paragraph.plainText.isBlank()
}

// ── Layer 1 & 3: 浮动图像层 ──

@Composable
private fun FloatingImagesLayer(
    images: List<WordPaginatedImage>,
    blockPositions: Map<String, BlockPosition>,
    meta: WordPaginatedMeta,
    scale: Float,
    pageWidth: Dp,
    pageHeight: Dp,
    scrollOffset: Dp,
    zIndexValue: Float,
) {
    // Uses the same dp-per-point ratio as `calculateFloatingImageOffset`, so image sizes and
    // positions share one conversion.
    val dpPerPt = pageWidth.value / meta.effectivePageWidth.toFloat()

    // The layer fills the page without padding, so image offsets are measured from the page's
    // top-left corner.
    Box(modifier = Modifier.fillMaxSize().zIndex(zIndexValue)) {
        images.forEach { image ->
            val imgUrl = image.url ?: image.thumbnailUrl
            // The full URL is preferred and the thumbnail is the fallback. An image with neither,
            // or with blank ones, is not drawn at all.
            if (imgUrl.isNullOrBlank()) return@forEach

            val size = calculateFloatingImageSize(image, dpPerPt)
            val offset = calculateFloatingImageOffset(
                image = image,
                blockPositions = blockPositions,
                meta = meta,
                scale = scale,
                pageWidth = pageWidth,
                pageHeight = pageHeight,
                imageWidth = size.width,
                imageHeight = size.height,
                scrollOffset = scrollOffset,
            )

            // Each image is placed by offset inside the page box and sized exactly to the computed
            // dp size. Alt text, when present, is the content description.
            AsyncImage(
                model = imgUrl,
                contentDescription = image.altText ?: "图片",
                modifier = Modifier
                    .offset(x = offset.x, y = offset.y)
                    .width(size.width)
                    .height(size.height),
            )
        }
    }
}

// ── Layer 2: 框段落层 ──
//
// 遍历 page.blockIds，找出所有带 frame 的段落块，按 frame 坐标绝对定位渲染。

@Composable
private fun FramedParagraphsLayer(
    document: WordPaginatedDocument,
    page: WordPaginatedPage,
    meta: WordPaginatedMeta,
    scale: Float,
    pageWidth: Dp,
    activeParagraphBlockId: String?,
    blockPositions: MutableMap<String, BlockPosition>,
    onParagraphClick: (String) -> Unit,
    onParagraphTextChange: (String) -> Unit,
    onBackgroundClick: () -> Unit,
) {
    // 收集当前页中所有有 frame 的段落块
    val framedBlocks = page.blockIds.mapNotNull { blockId ->
        val paragraph = document.blocks[blockId] as? WordPaginatedParagraph ?: return@mapNotNull null
        // Framed paragraphs are gathered in page order, each with its id and frame, and any other
        // block is dropped.
        val frame = paragraph.frame ?: return@mapNotNull null
        Triple(blockId, paragraph, frame)
    }

    // When the page has no framed paragraphs, no layer box is created at all.
    if (framedBlocks.isEmpty()) return

    val density = LocalDensity.current
    val dpPerPt = pageWidth.value / meta.effectivePageWidth.toFloat()
    // Adds 2pt to every frame's width before conversion. A 200pt frame at 0.5dp per point becomes
    // 101dp wide.
    val pageHSpacePt = 2.0

    Box(
        modifier = Modifier.fillMaxSize().zIndex(1f),
        contentAlignment = Alignment.TopStart,
    ) {
        // Frames are placed from the page corner in points times `dpPerPt`. Because this box is
        // the unpadded page, recorded positions need no padding added, unlike those from the body
        // column.
        framedBlocks.forEach { (blockId, paragraph, frame) ->
            val frameWidthDp = ((frame.width + pageHSpacePt) * dpPerPt).toFloat().dp
            val hasImage = paragraph.runs.any { it.isImage }

            val frameModifier = Modifier
                .offset(
                    x = (frame.x * dpPerPt).toFloat().dp,
                    y = (frame.y * dpPerPt).toFloat().dp,
                )
                .width(frameWidthDp)
                .onGloballyPositioned { coords ->
                    val position = coords.positionInParent()
                    blockPositions[blockId] = BlockPosition(
                        with(density) { position.x.toDp() },
                        with(density) { position.y.toDp() },
                    )
                }

            // The inline editor opens only for the active framed paragraph without images. It gets
            // the frame width so the edited text wraps as it did on the page.
            if (blockId == activeParagraphBlockId && !hasImage) {
                EditableParagraphBlock(
                    blockId,
                    paragraph,
                    meta,
                    scale,
                    paragraph.plainText,
                    onParagraphTextChange,
                    onBackgroundClick,
                    frameModifier,
                    frameWidthDp.value,
                )
            } else {
                // 框内段落统一居中显示
                val centeredParagraph = paragraph.copy(alignment = "center")
                val images = document.images
                // As in the body column, a tap on a framed paragraph that contains an image goes
                // to `onBackgroundClick` instead of selecting the paragraph.
                val onClick = remember(hasImage, onBackgroundClick, onParagraphClick, blockId) {
                    { if (hasImage) onBackgroundClick() else onParagraphClick(blockId) }
                }
                ParagraphBlock(
                    centeredParagraph,
                    meta,
                    scale,
                    images,
                    frameWidthDp,
                    frameModifier,
                    false,
                    onClick,
                )
            }
        }
    }
}
