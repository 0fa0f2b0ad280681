/*
 * Renders an .xlsx workbook, read with Apache POI's XSSFWorkbook, into one HTML page string. The
 * service supplies the page header, HTML escaping, column labels, cell text and inline cell
 * styles. This class walks every sheet, turns merged regions into colspan and rowspan, and pads
 * the grid with extra empty rows and columns. When there is more than one sheet, it also adds a
 * tab strip and a small showSheet script. A missing file or an exception during reading produces a
 * Result.failure, and the exception case is logged.
 */
package com.zalsavo.kuaitutu.data.service

import android.util.Log
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope
import org.apache.poi.ss.util.CellRangeAddress
import org.apache.poi.xssf.usermodel.XSSFWorkbook

/**
 * Excel转HTML（增强版 - 支持多工作表和单元格样式）
 *
 * 该函数将Excel文件转换为HTML格式，支持多个工作表的显示。
 * 每个工作表作为一个独立的分页，使用分页标签切换。
 */
class ConvertExcelToHtmlCoroutine(
    private val excelFile: File,
    private val service: LocalOfficePreviewService,
) : suspend (CoroutineScope) -> Result<String> {
    override suspend fun invoke(scope: CoroutineScope): Result<String> {
        return try {
            // The early return leaves invoke directly with a failure, before any stream is opened;
            // other exceptions fall through to the catch at the bottom.
            if (!excelFile.exists()) {
                return Result.failure(Exception("Excel文件不存在"))
            }

            FileInputStream(excelFile).use { fis ->
                val workbook = XSSFWorkbook(fis)
                val htmlContent = StringBuilder()
                htmlContent.append(service.htmlHeader())

                // 多sheet标签页
                if (workbook.numberOfSheets > 1) {
                    htmlContent.append("<div class=\"sheet-tabs\">\n")
                    // Tab i calls showSheet(i), and content div i gets id sheet-i, so tabs and
                    // sheets line up by position; only tab 0 starts with the active class.
                    for (i in 0 until workbook.numberOfSheets) {
                        val sheet = workbook.getSheetAt(i)
                        // The fallback name uses a 1-based number, so the sheet at index 2 would
                        // be shown as Sheet3.
                        val sheetName = sheet.sheetName ?: "Sheet${i + 1}"
                        htmlContent.append("<div class=\"sheet-tab${if (i == 0) " active" else ""}\" onclick=\"showSheet($i)\">")
                        htmlContent.append(service.escapeHtml(sheetName))
                        htmlContent.append("</div>\n")
                    }
                    htmlContent.append("</div>\n")
                }

                for (sheetIndex in 0 until workbook.numberOfSheets) {
                    val sheet = workbook.getSheetAt(sheetIndex)
                    // Sheet 0 is visible on load, and every other sheet starts hidden until
                    // showSheet reveals it.
                    htmlContent.append("<div class=\"sheet-content\" id=\"sheet-$sheetIndex\"${if (sheetIndex == 0) "" else " style=\"display:none;\""}>\n")

                    // 合并区域映射
                    val mergedRegions = (0 until sheet.numMergedRegions).map { sheet.getMergedRegion(it) }
                    // skippedCells holds every cell a merged region covers except its top-left,
                    // and spanMap keys each region by that top-left cell. For example, a region
                    // over rows 2..3 and columns 1..2 is keyed at (2,1) and skips (2,2), (3,1) and
                    // (3,2). Row 2 then emits one td with colspan 2 and rowspan 2, and row 3 emits
                    // nothing for columns 1 and 2.
                    val skippedCells = mutableSetOf<Pair<Int, Int>>()
                    val spanMap = mutableMapOf<Pair<Int, Int>, CellRangeAddress>()
                    for (region in mergedRegions) {
                        spanMap[Pair(region.firstRow, region.firstColumn)] = region
                        for (r in region.firstRow..region.lastRow) {
                            for (c in region.firstColumn..region.lastColumn) {
                                if (r != region.firstRow || c != region.firstColumn) {
                                    skippedCells.add(Pair(r, c))
                                }
                            }
                        }
                    }

                    // 表格容器
                    htmlContent.append("<div class=\"table-container\">\n")
                    htmlContent.append("<table class=\"excel-table\">\n")

                    // 最大列数计算（最多扫描500行）
                    val lastScannedRow = minOf(sheet.lastRowNum, sheet.firstRowNum + 500)
                    // Reading stops 500 rows past firstRowNum. Rows after lastScannedRow are used
                    // neither for the width here nor for the output below.
                    var maxCols = 0
                    for (rowIndex in sheet.firstRowNum..lastScannedRow) {
                        val row = sheet.getRow(rowIndex)
                        // lastCellNum is one past the last cell's index, so it already acts as a
                        // column count for that row.
                        if (row != null) maxCols = maxOf(maxCols, row.lastCellNum.toInt())
                    }
                    // The width is capped at 50, then padded by 10 with a floor of 15. A widest
                    // row of 8 gives 18, an empty scan gives 15, and a 70-column row gives 60.
                    maxCols = maxOf(minOf(maxCols, 50) + 10, 15)
                    // With lastScannedRow 4 the grid has 30 rows; with lastScannedRow 500 it has
                    // 520 rows, the last 20 being padding.
                    val maxRows = maxOf(lastScannedRow + 20, 30)

                    // 列头
                    htmlContent.append("<tr class=\"col-header-row\">\n")
                    // The empty corner cell sits above the row-number column so the column labels
                    // align with the data cells.
                    htmlContent.append("<th class=\"row-header corner-cell\"></th>\n")
                    for (colIndex in 0 until maxCols) {
                        htmlContent.append("<th class=\"col-header\">").append(service.columnName(colIndex)).append("</th>\n")
                    }
                    htmlContent.append("</tr>\n")

                    // 数据行
                    for (rowIndex in 0 until maxRows) {
                        // Rows beyond lastScannedRow are forced to null, so they render as blank
                        // padding rows.
                        val row = if (rowIndex <= lastScannedRow) sheet.getRow(rowIndex) else null
                        htmlContent.append("<tr>\n")
                        // Row labels are 1-based, while rowIndex is the 0-based POI index.
                        htmlContent.append("<td class=\"row-header\">").append(rowIndex + 1).append("</td>\n")

                        for (colIndex in 0 until maxCols) {
                            // A covered cell must emit no td, because the top-left td's span
                            // already fills its slot; emitting it would shift the rest of the row.
                            if (skippedCells.contains(Pair(rowIndex, colIndex))) continue

                            // A missing row or cell passes null on to cellText and cellStyleAttr.
                            val cell = row?.getCell(colIndex)
                            val cellText = service.cellText(cell)
                            val span = spanMap[Pair(rowIndex, colIndex)]
                            // Spans are inclusive ranges, so columns 1..2 give colspan 2. A cell
                            // that starts no region gets 1, and no attribute is written for it.
                            val colspan = span?.let { it.lastColumn - it.firstColumn + 1 } ?: 1
                            val rowspan = span?.let { it.lastRow - it.firstRow + 1 } ?: 1
                            val cellStyle = service.cellStyleAttr(cell)

                            val spans = StringBuilder()
                            if (colspan > 1) spans.append(" colspan=\"$colspan\"")
                            if (rowspan > 1) spans.append(" rowspan=\"$rowspan\"")

                            // The style string is inserted as-is after the spans, so a non-empty
                            // value must begin with its own leading space.
                            htmlContent.append("<td$spans$cellStyle>")
                            // Only the cell text is escaped; the span and style attributes are
                            // written raw.
                            htmlContent.append(service.escapeHtml(cellText))
                            htmlContent.append("</td>\n")
                        }
                        htmlContent.append("</tr>\n")
                    }

                    htmlContent.append("</table>\n")
                    htmlContent.append("</div>\n")
                    htmlContent.append("</div>\n")
                }

                // The script is added even for a single sheet. It indexes tabs by the same
                // position as the content divs; with one sheet no tab exists, so nothing ever
                // calls it.
                htmlContent.append("\n<script>\n")
                htmlContent.append("function showSheet(index) {\n")
                htmlContent.append("    var contents = document.querySelectorAll('.sheet-content');\n")
                htmlContent.append("    var tabs = document.querySelectorAll('.sheet-tab');\n")
                htmlContent.append("    for (var i = 0; i < contents.length; i++) {\n")
                htmlContent.append("        contents[i].style.display = (i === index) ? 'block' : 'none';\n")
                htmlContent.append("        tabs[i].className = 'sheet-tab' + (i === index ? ' active' : '');\n")
                htmlContent.append("    }\n")
                htmlContent.append("}\n")
                htmlContent.append("</script>\n")

                htmlContent.append("</body>\n</html>")

                // The workbook is closed here, while use closes the underlying stream when the
                // block ends.
                workbook.close()

                val msg = "Excel转HTML成功（增强版），共 ${workbook.numberOfSheets} 个工作表"
                Log.d("LocalOfficePreview", msg)
                // The value of the use block becomes the value of try and so the result of invoke.
                Result.success(htmlContent.toString())
            }
        } catch (e: Exception) {
            // Any Exception from opening, parsing or building the page is logged and returned
            // instead of thrown.
            Log.e("LocalOfficePreview", "Excel转HTML失败", e)
            Result.failure(e)
        }
    }
}
