/*
 * Turns Word and Excel files into self-contained HTML for preview using Apache POI. The suspend
 * entry points switch to the IO dispatcher and pass the file and this service to a conversion
 * object for each format. The public helpers here build the shared markup: header and footer,
 * escaping, cell text and style, paragraph and table markup, page splitting and floating image
 * placement. Images are inlined as base64 data URIs, so the HTML needs no other files. One
 * DataFormatter field is reused for every cell this service formats.
 */
package com.zalsavo.kuaitutu.data.service

import android.content.Context
import android.util.Base64
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.poi.hwpf.HWPFDocument
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.DataFormatter
import org.apache.poi.xwpf.usermodel.BreakType
import org.apache.poi.xwpf.usermodel.IBodyElement
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.apache.poi.xwpf.usermodel.XWPFParagraph
import org.apache.poi.xwpf.usermodel.XWPFTable

/**
 * 本地 Office 预览：用 Apache POI 把 Word/Excel 转为 HTML，转换步骤在各 Convert*Coroutine 中。
 */
class LocalOfficePreviewService(private val context: Context) {

    /** 浮动图片（印章等），按段落位置绝对定位 */
    data class FloatingImageInfo(val base64: String, val mime: String, val topPercent: Float, val widthPx: Int)

    private val formatter = DataFormatter()

    suspend fun convertToHtml(wordFile: File): Result<String> = withContext(Dispatchers.IO) { ConvertWordToHtmlCoroutine(wordFile, this@LocalOfficePreviewService)() }
    suspend fun convertToPageHtmls(wordFile: File): Result<List<String>> = withContext(Dispatchers.IO) { ConvertWordToPageHtmlsCoroutine(wordFile, this@LocalOfficePreviewService)() }
    suspend fun convertExcelToHtml(excelFile: File): Result<String> = withContext(Dispatchers.IO) { ConvertExcelToHtmlCoroutine(excelFile, this@LocalOfficePreviewService)(this) }
    suspend fun previewExcel(excelFile: File): Result<String> = convertExcelToHtml(excelFile)
    suspend fun pageFileToHtml(pageFile: File): Result<String> = withContext(Dispatchers.IO) { ConvertWordPageToHtmlCoroutine(pageFile, this@LocalOfficePreviewService)(this) }
    /**
     * Wraps a page image in the standard header. Only a lower-case "png" extension is labelled
     * png; anything else is labelled jpeg.
     */
    suspend fun pageImageToHtml(pageFile: File): Result<String> = runCatching {
        val data = Base64.encodeToString(pageFile.readBytes(), Base64.NO_WRAP)
        buildHeader() + "<img style=\"width:100%\" src=\"data:image/${if (pageFile.extension == "png") "png" else "jpeg"};base64,$data\"/>" + buildFooter() + "</body></html>"
    }

    /**
     * Reads the first four bytes and compares the first two with fixed values. A file shorter than
     * four bytes, or a read returning fewer, counts as not .doc.
     */
    fun isDocFormat(file: File): Boolean = file.inputStream().use { s ->
        val head = ByteArray(4); s.read(head) == 4 && head[0] == 0xD0.toByte() && head[1] == 0xCF.toByte()
    }
    fun isLegacyDocFormat(file: File): Boolean = isDocFormat(file)
    /** 扩展名与内容不符时复制为正确扩展名 */
    fun repairWordFile(file: File): File {
        // The content decides the extension: a matching header means "doc", and anything else
        // means "docx".
        val want = if (isDocFormat(file)) "doc" else "docx"
        if (file.extension.equals(want, true)) return file
        // When the extension already matches (ignoring case), the input is returned as it is.
        // Otherwise a copy with the corrected extension is written to the cache directory,
        // replacing any same-named copy.
        return File(context.cacheDir, "${file.nameWithoutExtension}.$want").also { file.copyTo(it, true) }
    }
    /** .doc (HWPF): paragraphs and tables in order, as the .docx path writes them. */
    fun convertDocToHtml(file: File): Result<String> = runCatching {
        HWPFDocument(FileInputStream(file)).use { doc ->
            val range = doc.range
            buildString {
                append(buildHeader()).append("<div class=\"page\">\n")
                var i = 0
                // Walks paragraphs by index. A paragraph inside a table writes the whole table and
                // then jumps past all of that table's paragraphs, so its cells are not repeated as
                // plain paragraphs.
                while (i < range.numParagraphs()) {
                    val p = range.getParagraph(i)
                    if (p.isInTable) {
                        val table = range.getTable(p)
                        append("<table>")
                        for (r in 0 until table.numRows()) {
                            val row = table.getRow(r)
                            append("<tr>")
                            // The trim removes every leading and trailing character at or below a
                            // space, which covers control characters as well as whitespace.
                            for (c in 0 until row.numCells()) append("<td>").append(escapeHtml(row.getCell(c).text().trim { it <= ' ' })).append("</td>")
                            append("</tr>")
                        }
                        append("</table>\n")
                        i += table.numParagraphs()
                    } else {
                        append("<p>").append(escapeHtml(p.text().trim { it <= ' ' })).append("</p>\n")
                        i++
                    }
                }
                // The footer is empty, so the page div is closed and the document ends with the
                // closing tags.
                append("</div>\n").append(buildFooter()).append("</body></html>")
            }
        }
    }
    fun convertLegacyDocToHtml(file: File): Result<String> = convertDocToHtml(file)

    /**
     * .page is an A4-sized box with relative positioning, so absolutely placed floating images are
     * positioned inside the page.
     */
    fun htmlHeader(): String = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">" +
        "<style>body{margin:0;font-family:sans-serif}table{border-collapse:collapse}td,th{border:1px solid #ccc;padding:2px 4px}" +
        ".page{width:210mm;min-height:297mm;margin:0 auto;position:relative;padding:20mm;box-sizing:border-box}" +
        ".floating-images-container{position:absolute;left:0;top:0;width:100%;height:100%}</style></head><body>\n"
    fun buildHeader(): String = htmlHeader()
    fun buildFooter(): String = ""
    /**
     * "&" is replaced first so the entities added afterwards are not escaped a second time. Single
     * quotes are left as they are.
     */
    fun escapeHtml(text: String): String = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
    fun columnName(index: Int): String {
        var i = index; val sb = StringBuilder()
        // Produces spreadsheet-style letters from a 0-based index: 0 gives "A" and 25 gives "Z".
        // For 27, 27 % 26 gives "B", then i becomes 0, which adds "A", giving "AB".
        do { sb.insert(0, ('A' + i % 26)); i = i / 26 - 1 } while (i >= 0)
        return sb.toString()
    }
    /**
     * A missing cell gives an empty string. Otherwise the value is formatted as the cell's format
     * displays it.
     */
    fun cellText(cell: Cell?): String = if (cell == null) "" else formatter.formatCellValue(cell)
    fun cellStyleAttr(cell: Cell?): String {
        val style = cell?.cellStyle ?: return ""
        val font = cell.sheet.workbook.getFontAt(style.fontIndex)
        return buildString {
            if (font.bold) append("font-weight:bold;")
            if (font.italic) append("font-style:italic;")
            // The alignment name in lower case becomes text-align, with GENERAL mapped to left;
            // for example, CENTER gives center.
            append("text-align:${style.alignment.name.lowercase().let { if (it == "general") "left" else it }};")
        }
    }

    fun isPageStart(p: XWPFParagraph): Boolean = p.isPageBreak
    /**
     * A page break counts either as the paragraph's own page-break flag (isPageStart) or as a
     * break in any run whose type text equals "page".
     */
    fun hasRunPageBreak(p: XWPFParagraph): Boolean = p.runs.any { r -> r.ctr.brList.any { it.type?.toString() == BreakType.PAGE.name.lowercase() } }
    /**
     * Whitespace-only text with an embedded picture is not blank.
     */
    fun isBlankParagraph(p: XWPFParagraph): Boolean = p.text.isBlank() && p.runs.all { it.embeddedPictures.isEmpty() }
    fun paragraphToHtml(p: XWPFParagraph, document: XWPFDocument): String = buildString {
        append("<p>")
        for (run in p.runs) {
            var t = escapeHtml(run.text() ?: "")
            // Text is escaped before wrapping, and italic wraps bold, so a bold italic run becomes
            // <i><b>text</b></i>. The run's pictures follow its text.
            if (run.isBold) t = "<b>$t</b>"
            if (run.isItalic) t = "<i>$t</i>"
            append(t)
            run.embeddedPictures.forEach { pic ->
                val data = Base64.encodeToString(pic.pictureData.data, Base64.NO_WRAP)
                append("<img style=\"max-width:100%\" src=\"data:${pic.pictureData.packagePart.contentType};base64,$data\"/>")
            }
        }
        append("</p>\n")
    }
    fun paragraphHtml(p: XWPFParagraph, document: XWPFDocument): String = paragraphToHtml(p, document)
    fun tableToHtml(table: XWPFTable): String = buildString {
        append("<table>")
        // Writes only the cell text, escaped, without styles or merged spans.
        table.rows.forEach { row -> append("<tr>"); row.tableCells.forEach { append("<td>").append(escapeHtml(it.text)).append("</td>") }; append("</tr>") }
        append("</table>\n")
    }
    fun tableHtml(table: XWPFTable): String = tableToHtml(table)
    /** 浮动图片（锚定的绘图）单独收集，以段落位置定位 */
    fun collectFloatingImages(p: XWPFParagraph, document: XWPFDocument, out: MutableList<FloatingImageInfo>, paragraphIndex: Int, totalParagraphs: Int) {
        // Only runs with at least one anchored drawing contribute pictures. topPercent is the
        // paragraph's share of the paragraph count, so paragraph 30 of 120 gives 25, and a total
        // of 0 is treated as 1. The width is scaled by 96/72, so 72 becomes 96 px.
        p.runs.forEach { run ->
            if (run.ctr.drawingList.any { it.anchorList.isNotEmpty() }) run.embeddedPictures.forEach { pic ->
                out.add(FloatingImageInfo(Base64.encodeToString(pic.pictureData.data, Base64.NO_WRAP), pic.pictureData.packagePart.contentType,
                    100f * paragraphIndex / totalParagraphs.coerceAtLeast(1), (pic.width * 96 / 72).toInt()))
            }
        }
    }
    /**
     * Places the image absolutely at topPercent of the page height, 20mm from the right edge.
     */
    fun floatingImageToHtml(info: FloatingImageInfo): String =
        "<img style=\"position:absolute;top:${info.topPercent}%;right:20mm;width:${info.widthPx}px\" src=\"data:${info.mime};base64,${info.base64}\"/>\n"
    fun floatingImageHtml(info: FloatingImageInfo): String = floatingImageToHtml(info)
    fun splitBodyElements(elements: List<IBodyElement>): List<List<IBodyElement>> {
        val pages = mutableListOf(mutableListOf<IBodyElement>())
        for (e in elements) {
            // A paragraph with the page-break flag starts a new group unless the current one is
            // empty, and one with a break run closes the group after itself. Empty groups are
            // dropped, so [p1, p2 with break run, p3 with flag] gives [[p1, p2], [p3]].
            if (e is XWPFParagraph && (isPageStart(e)) && pages.last().isNotEmpty()) pages.add(mutableListOf())
            pages.last().add(e)
            if (e is XWPFParagraph && hasRunPageBreak(e)) pages.add(mutableListOf())
        }
        return pages.filter { it.isNotEmpty() }
    }
    /**
     * Each group becomes a complete HTML document. Body elements other than paragraphs and tables
     * are skipped.
     */
    fun renderPage(group: List<IBodyElement>, document: XWPFDocument): String = buildString {
        append(buildHeader()).append("<div class=\"page\">")
        group.forEach { if (it is XWPFParagraph) append(paragraphToHtml(it, document)) else if (it is XWPFTable) append(tableToHtml(it)) }
        append("</div>").append(buildFooter()).append("</body></html>")
    }
    /** 记录最近一次转换的概要，便于诊断 */
    fun writeResult(document: XWPFDocument, file: File, floatingImages: List<FloatingImageInfo>) {
        // Only logs the paragraph and floating-image counts at debug level. No file is written.
        android.util.Log.d("LocalOfficePreview", "${file.name}: ${document.paragraphs.size} paragraphs, ${floatingImages.size} floating images")
    }
}
