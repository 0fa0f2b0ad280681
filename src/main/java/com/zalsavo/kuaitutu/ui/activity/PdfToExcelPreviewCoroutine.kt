/*
 * Opens an Excel preview for a document. If an Excel file is already stored in the cloud under the
 * document's cloud id, it is downloaded and shown. Otherwise the PDF is fetched, converted through
 * quarkScanService, copied into excelCacheDir and recorded. All steps read and write the
 * activity's state through with(activity), and the finally block clears the converting flag
 * however the flow ends. The convertPdfToExcel extension below builds the .xlsx on the device and
 * reports failure as a Result.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import com.zalsavo.kuaitutu.util.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Passing true for forceFromCurrentSource skips the cloud Excel lookup, so a fresh conversion from
 * the current PDF runs instead.
 */
class PdfToExcelPreviewCoroutine(
    private val activity: DocumentDetailActivity,
    private val forceFromCurrentSource: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(activity) {
            try {
                val cloudId = fetchCloudId()
                AnalyticsLogger.logEvent(
                    "detail.pdfToExcel.start",
                    "documentId=$documentId, cloudId=$cloudId, currentPdf=${AnalyticsLogger.describe(currentPdf)}, previewCount=${pages.size}"
                )
                // A null or blank cloud id ends the flow before any loading indicator is shown,
                // and the finally block still clears the converting flag.
                if (cloudId.isNullOrBlank()) {
                    AnalyticsLogger.logWarning(
                        "detail.pdfToExcel.noCloudId",
                        "documentId=$documentId"
                    )
                    showMessage("暂无Excel信息")
                    return
                }

                // Reuse an Excel file already stored in the cloud unless conversion from the current source is forced
                val cloudExcelUrl = if (!forceFromCurrentSource) {
                    findCloudExcelUrl(cloudId, "excel")
                } else {
                    null
                }

                if (!cloudExcelUrl.isNullOrBlank()) {
                    Log.d("DocumentDetailActivity", "发现云端Excel格式，从云端下载: $cloudExcelUrl")
                    AnalyticsLogger.logEvent(
                        "detail.pdfToExcel.cloudHit",
                        AnalyticsLogger.describeCloud(cloudExcelUrl)
                    )
                    val cloudFile = downloadCloudFile(cloudExcelUrl, "excel", cloudId)
                    if (cloudFile != null) {
                        AnalyticsLogger.logEvent(
                            "detail.pdfToExcel.cloudDownloaded",
                            AnalyticsLogger.describe(cloudFile)
                        )
                        // The downloaded file becomes the activity's current Excel file; no
                        // conversion runs and no new conversion is recorded on this path.
                        excelFile = cloudFile
                        setConverting(false)
                        openExcelPreview(cloudFile)
                        return
                    } else {
                        // A failed download is not fatal: control falls through to converting the
                        // PDF.
                        Log.w("DocumentDetailActivity", "云端Excel下载失败，将重新转换")
                        AnalyticsLogger.logWarning(
                            "detail.pdfToExcel.cloudDownloadFailed",
                            AnalyticsLogger.describeCloud(cloudExcelUrl)
                        )
                    }
                }

                showLoading("正在将PDF转换为Excel...")

                val pdfFile = fetchPdfFile(cloudId)
                if (pdfFile == null) {
                    AnalyticsLogger.logWarning(
                        "detail.pdfToExcel.noPdf",
                        "cloudId=$cloudId, currentPdf=${AnalyticsLogger.describe(currentPdf)}"
                    )
                    showError("无法获取PDF文件")
                    return
                }

                Log.d("DocumentDetailActivity", "开始使用夸克接口转换PDF到Excel: ${pdfFile.absolutePath}")
                AnalyticsLogger.logEvent(
                    "detail.pdfToExcel.quark.start",
                    AnalyticsLogger.describe(pdfFile)
                )

                val convertResult = quarkScanService.convertPdfToExcel(listOf(pdfFile.absolutePath))

                // Success yields the workbook file, and failure carries the exception that the
                // else branch handles.
                if (convertResult.isSuccess) {
                    val excelResultFile = convertResult.getOrThrow()
                    Log.d(
                        "DocumentDetailActivity",
                        "夸克PDF转Excel成功: ${excelResultFile.absolutePath}"
                    )
                    AnalyticsLogger.logEvent(
                        "detail.pdfToExcel.quark.success",
                        AnalyticsLogger.describe(excelResultFile)
                    )

                    val fileName = buildExcelFileName("excel")
                    val cachedFile = File(excelCacheDir, fileName)
                    // Overwriting replaces any cached file with the same generated name, and the
                    // cached copy, not the conversion output, is what gets previewed and recorded.
                    excelResultFile.copyTo(cachedFile, overwrite = true)

                    excelFile = cachedFile
                    openExcelPreview(cachedFile)
                    recordExcelConversion(cachedFile, cloudId)

                } else {
                    val error = convertResult.exceptionOrNull()
                    if (error != null) {
                        Log.e(
                            "DocumentDetailActivity",
                            "夸克PDF转Excel失败: ${error.message}",
                            error
                        )
                        AnalyticsLogger.logError(
                            "detail.pdfToExcel.quark.failed",
                            AnalyticsLogger.describe(pdfFile),
                            error
                        )
                        showError("PDF转Excel失败: ${error.message}")
                    }
                }

            } catch (e: Exception) {
                Log.e("DocumentDetailActivity", "PDF转Excel失败: ${e.message}", e)
                AnalyticsLogger.logError(
                    "detail.pdfToExcel.exception",
                    "documentId=$documentId",
                    e
                )
                showError("PDF转Excel失败: ${e.message}")
            } finally {
                // Runs on every exit path, including the early returns above.
                setConverting(false)
            }
        }
    }
}

/**
 * PDF to Excel on this device: each PDF's text is read with PDFBox, one sheet per PDF, one row per text line,
 * cells split at runs of two or more spaces or tabs (the columns of a laid-out table).
 */
internal suspend fun com.zalsavo.kuaitutu.data.remote.QuarkScanService.convertPdfToExcel(pdfPaths: List<String>): Result<File> =
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        // An empty list, an unreadable PDF or a write error becomes a failed Result instead of a
        // thrown exception.
        runCatching {
            require(pdfPaths.isNotEmpty()) { "没有PDF文件" }
            val first = File(pdfPaths.first())
            // The output sits beside the first PDF, so /x/report.pdf gives /x/report_excel.xlsx,
            // and an existing file there is overwritten.
            val out = File(first.parentFile, "${first.nameWithoutExtension}_excel.xlsx")
            org.apache.poi.xssf.usermodel.XSSFWorkbook().use { book ->
                pdfPaths.forEachIndexed { i, path ->
                    val text = com.tom_roush.pdfbox.pdmodel.PDDocument.load(File(path)).use { com.tom_roush.pdfbox.text.PDFTextStripper().getText(it) }
                    // Sheets are numbered from one in input order: Sheet1, Sheet2 and so on.
                    val sheet = book.createSheet("Sheet${i + 1}")
                    // Blank lines are dropped before indexing, so rows stay contiguous with no
                    // empty rows between them.
                    text.lines().filter { it.isNotBlank() }.forEachIndexed { r, line ->
                        val row = sheet.createRow(r)
                        // Trimming first avoids an empty leading cell. A line with Name, three
                        // spaces, Age, a tab and 30 gives three cells, while New York stays one
                        // cell because a single space does not split.
                        line.trim().split(Regex("\\s{2,}|\\t")).forEachIndexed { c, cell -> row.createCell(c).setCellValue(cell) }
                    }
                }
                // The workbook is written once, after all sheets are built, and use closes it
                // afterwards.
                out.outputStream().use { book.write(it) }
            }
            out
        }
    }
