/*
 * Runs the Excel branch of the PDF tab on DocumentDetailActivity. It converts the workbook to PDF,
 * passes the file through processPdf, then stores it, records it in the view model and opens a
 * non-empty result. With no converted file it falls back to rendering the activity's pages into
 * bitmaps for the view model. Any exception becomes an on-screen error, and loading is cleared on
 * every exit.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import java.io.File

/**
 * handlePdfTabSelection 中 Excel 处理路径的协程体（suspend function）
 *
 * 包含完整逻辑：
 * 1. Excel→PDF 转换
 * 2. PDF处理(水印+限制)
 * 3. 渲染页面 或 直接打开文件
 */
suspend fun DocumentDetailActivity.handleExcelPdfTabSelection() {
    try {
        val excelPdfFile = convertExcelToPdf()
        if (excelPdfFile != null) {
            // Watermarking is requested only when pdfMode is 3 and option 1 is selected. Otherwise
            // processPdf gets false.
            val excelHasWatermark = pdfMode == 3 && selectedOptions.contains(1)
            val excelProcessedFile = processPdf(excelPdfFile, excelHasWatermark)

            // A null, missing or zero-length result counts as a failed conversion, so an empty
            // file is never stored or opened.
            if (excelProcessedFile != null && excelProcessedFile.exists() && excelProcessedFile.length() > 0) {
                storePdfFile(excelProcessedFile)
                viewModel.setCurrentPdfFile(excelProcessedFile)
                openPdfViewer(excelProcessedFile)
            } else {
                showError("PDF转换失败")
            }
        } else if (pages.isNotEmpty()) {
            // With no converted file, the code falls back to rendering pages. Loading is cleared
            // before rendering. The finally block clears it again on every path.
            setLoading(false)
            val bitmaps = renderPages(pages)
            // The view model gets the rendered bitmaps together with a ready callback bound to
            // this activity and an error callback.
            viewModel.loadPdf(bitmaps, PdfFileReadyCallback(this@handleExcelPdfTabSelection), PdfErrorCallback())
        } else {
            showMessage("无PDF内容")
        }
    } catch (e: Exception) {
        Log.e("DocumentDetailActivity", "Excel转PDF失败: ${e.message}", e)
        // The exception message appears both in the log and in the error shown to the user.
        showError("PDF生成失败: ${e.message}")
    } finally {
        setLoading(false)
    }
}
