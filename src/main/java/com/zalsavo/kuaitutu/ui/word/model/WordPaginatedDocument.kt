/*
 * Holds the paged editing document as immutable data classes that Gson fills from JSON. Every edit
 * returns a new copy: a paragraph or table is rebuilt through its own update method, and the
 * document then puts it into blocks under the same id. pages keeps only ids and is never touched
 * by these edits. Meta supplies page size, margins and type defaults when fields are missing, and
 * floating images are picked for each page by the block they are anchored to.
 */
package com.zalsavo.kuaitutu.ui.word.model

/**
 * 分页编辑文档：blocks 为块 id 到段落/表格（或未识别类型的原始 Map）的有序表，pages 列出每页的块 id。
 * 尺寸单位为 pt。所有参数都有缺省值，Gson 解析时缺少的字段取缺省值。
 */
data class WordPaginatedDocument(
    val documentId: String? = null,
    val meta: WordPaginatedMeta = WordPaginatedMeta(),
    val blocks: Map<String, Any> = emptyMap(),
    val pages: List<WordPaginatedPage> = emptyList(),
    val images: Map<String, WordPaginatedImage>? = null,
) {
    /**
     * Map plus replaces the value of an existing id in place and keeps the block order. An unknown
     * id is appended to blocks but is not added to any page.
     */
    fun updateParagraph(blockId: String, paragraph: WordPaginatedParagraph): WordPaginatedDocument = copy(blocks = blocks + (blockId to paragraph))

    fun updateTable(blockId: String, table: WordPaginatedTable): WordPaginatedDocument = copy(blocks = blocks + (blockId to table))

    /** 锚定在本页某个块上、带定位的浮动图片。 */
    private fun floatingImages(page: WordPaginatedPage): List<WordPaginatedImage> = images.orEmpty().values.filter {
        // An image counts as floating only if it is anchored, has positionH or positionV, and its
        // anchorBlockId is among this page's block ids. A null anchor matches no page.
        it.layoutType == "anchor" && (it.positionH != null || it.positionV != null) && it.anchorBlockId in page.blockIds
    }

    fun getFloatingImagesBehind(page: WordPaginatedPage): List<WordPaginatedImage> = floatingImages(page).filter { it.behindDoc == true }

    /**
     * A null behindDoc counts as above, so each floating image lands in exactly one of the two
     * lists.
     */
    fun getFloatingImagesAbove(page: WordPaginatedPage): List<WordPaginatedImage> = floatingImages(page).filter { it.behindDoc != true }
}

data class WordPaginatedPage(val index: Int = 0, val blockIds: List<String> = emptyList())

/** 页面版式（pt）；缺省为 A4、四边 72pt、正文 12pt、1.15 倍行距。 */
data class WordPaginatedMeta(
    val pageWidth: Double? = null,
    val pageHeight: Double? = null,
    val marginLeft: Double? = null,
    val marginRight: Double? = null,
    val marginTop: Double? = null,
    val marginBottom: Double? = null,
    val fontSize: Double? = null,
    val lineHeight: Double? = null,
) {
    /**
     * Width, height, font size and line height fall back when null, zero or negative. The margins
     * below fall back only when null, so a margin of 0 is kept.
     */
    val effectivePageWidth: Double get() = pageWidth?.takeIf { it > 0 } ?: 595.3
    val effectivePageHeight: Double get() = pageHeight?.takeIf { it > 0 } ?: 841.9
    val effectiveMarginLeft: Double get() = marginLeft ?: 72.0
    val effectiveMarginRight: Double get() = marginRight ?: 72.0
    val effectiveMarginTop: Double get() = marginTop ?: 72.0
    val effectiveMarginBottom: Double get() = marginBottom ?: 72.0
    val effectiveFontSize: Double get() = fontSize?.takeIf { it > 0 } ?: 12.0
    val effectiveLineHeight: Double get() = lineHeight?.takeIf { it > 0 } ?: 1.15
}

data class WordPaginatedIndent(val left: Double? = null, val right: Double? = null, val firstLine: Double? = null)

data class WordPaginatedSpacing(val before: Double? = null, val after: Double? = null)

/** 制表位：position 为距正文左边的 pt，leader 为 dot/hyphen/underscore/none。 */
data class WordPaginatedTabStop(val position: Double = 0.0, val alignment: String? = null, val leader: String? = null)

/** 文本框段落的位置与宽度（pt，相对页面）。 */
data class WordPaginatedFrame(val x: Double = 0.0, val y: Double = 0.0, val width: Double = 0.0)

data class WordPaginatedParagraph(
    val type: String = "paragraph",
    val runs: List<WordPaginatedRun> = emptyList(),
    val alignment: String? = null,
    val indent: WordPaginatedIndent? = null,
    val spacing: WordPaginatedSpacing? = null,
    val tabStops: List<WordPaginatedTabStop>? = null,
    val frame: WordPaginatedFrame? = null,
) {
    val plainText: String get() = runs.plainText()

    /**
     * The runs are rebuilt by replacePlainTextPreservingStructure, while alignment, indent,
     * spacing, tab stops and frame are kept as they are.
     */
    fun withNewText(text: String): WordPaginatedParagraph = copy(runs = runs.replacePlainTextPreservingStructure(text))

    fun withAlignment(alignment: String): WordPaginatedParagraph = copy(alignment = alignment)

    /** 只改传入的非空样式；下标越界时原样返回。 */
    fun updateRunStyle(runIndex: Int, bold: Boolean?, italic: Boolean?, underline: Boolean?, color: String?, fontSize: Double?): WordPaginatedParagraph {
        val run = runs.getOrNull(runIndex) ?: return this
        // A null argument keeps the run's current value, so a style can be set or changed here but
        // never cleared back to null. For example, bold = false with everything else null changes
        // only bold.
        val updated = run.copy(
            bold = bold ?: run.bold, italic = italic ?: run.italic, underline = underline ?: run.underline,
            color = color ?: run.color, fontSize = fontSize ?: run.fontSize,
        )
        return copy(runs = runs.toMutableList().also { it[runIndex] = updated })
    }
}

data class CellParagraph(
    val runs: List<WordPaginatedRun> = emptyList(),
    val alignment: String? = null,
    val tabStops: List<WordPaginatedTabStop>? = null,
)

data class WordPaginatedTableCell(
    val runs: List<WordPaginatedRun> = emptyList(),
    val paragraphs: List<CellParagraph>? = null,
    val gridSpan: Int? = null,
    val vMerge: String? = null,
    val vAlign: String? = null,
) {
    /** 多段落单元格的段落之间以换行相连。 */
    val plainText: String get() = paragraphs?.joinToString("\n") { it.runs.plainText() } ?: runs.plainText()

    /** 新文本按行分给各段落：多出的行并入最后一段，多出的段落去掉。 */
    fun withNewText(text: String): WordPaginatedTableCell {
        // A null or empty paragraphs list falls back to the cell's flat runs.
        val ps = paragraphs?.takeIf { it.isNotEmpty() } ?: return copy(runs = runs.replacePlainTextPreservingStructure(text))
        val lines = text.split("\n")
        // With two paragraphs and the three lines a, b, c, the first paragraph gets a and the last
        // gets b and c joined by a newline. With three paragraphs and two lines, only two
        // paragraphs are kept. Empty text is one empty line, so only the first paragraph remains,
        // emptied.
        val kept = ps.take(lines.size)
        return copy(paragraphs = kept.mapIndexed { i, p ->
            val line = if (i == kept.lastIndex) lines.drop(i).joinToString("\n") else lines[i]
            p.copy(runs = p.runs.replacePlainTextPreservingStructure(line))
        })
    }
}

data class WordPaginatedTableRow(val cells: List<WordPaginatedTableCell> = emptyList(), val height: Double? = null)

/** 表格：grid 为各列宽度（pt）。 */
data class WordPaginatedTable(
    val type: String = "table",
    val rows: List<WordPaginatedTableRow> = emptyList(),
    val grid: List<Double>? = null,
    val alignment: String? = null,
) {
    /** 行或单元格下标越界时原样返回。 */
    fun updateCell(rowIndex: Int, cellIndex: Int, text: String): WordPaginatedTable {
        val row = rows.getOrNull(rowIndex) ?: return this
        val cell = row.cells.getOrNull(cellIndex) ?: return this
        // Only the edited row and cell are rebuilt, and the other rows keep their existing
        // objects.
        val newRow = row.copy(cells = row.cells.toMutableList().also { it[cellIndex] = cell.withNewText(text) })
        return copy(rows = rows.toMutableList().also { it[rowIndex] = newRow })
    }
}

/** 浮动图片的一个方向上的定位：相对 page/margin/paragraph，对齐或偏移（pt）。 */
data class WordPaginatedImagePosition(val relativeFrom: String? = null, val align: String? = null, val offset: Double? = null)

data class WordPaginatedImage(
    val url: String? = null,
    val thumbnailUrl: String? = null,
    val altText: String? = null,
    /** inline 或 anchor */
    val layoutType: String? = null,
    val widthPt: Double? = null,
    val heightPt: Double? = null,
    val positionH: WordPaginatedImagePosition? = null,
    val positionV: WordPaginatedImagePosition? = null,
    val anchorBlockId: String? = null,
    val behindDoc: Boolean? = null,
)
