/*
 * Renders each page of a PDF to an image file and runs each decoded page bitmap through
 * QuarkScanService, using process or removeHandwriting. The results are written into a new PDF
 * under cacheDir by imagesToPdf. Both functions wrap every step in runCatching, so a PDF with no
 * pages, an unreadable page image or a failed service call comes back as a failed Result rather
 * than a thrown exception. RemoveWatermarkCoroutine only adapts removeWatermark into a suspend
 * function of a scope.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.BitmapFactory
import android.net.Uri
import com.zalsavo.kuaitutu.data.remote.QuarkScanService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Removes the watermark page by page through the scan service and writes the cleaned pages into a new PDF. */
internal suspend fun PdfSignActivity.removeWatermark(pdfFile: File, title: String): Result<File> = runCatching {
    val service = QuarkScanService(this)
    val pages = renderPdfPages(Uri.fromFile(pdfFile))
    // No rendered pages means the PDF is treated as unreadable, and no output file is written.
    if (pages.isEmpty()) error("PDF解析失败")
    val cleaned = pages.map { path ->
        val page = BitmapFactory.decodeFile(path) ?: error("页面读取失败")
        // Pages are sent one at a time, and getOrThrow means the first failed page aborts the
        // whole document.
        service.process(page).getOrThrow()
    }
    // A blank title falls back to the source file's base name, and '/' becomes '_' so the title
    // stays one file name; for example, title "a/b" gives "a_b" plus the suffix.
    withContext(Dispatchers.IO) { imagesToPdf(cleaned, File(cacheDir, "${title.ifBlank { pdfFile.nameWithoutExtension }.replace('/', '_')}_去水印.pdf")) }
}

/** Removes handwriting page by page through the scan service, like [removeWatermark]. */
internal suspend fun PdfSignActivity.removeHandwriting(pdfFile: File, title: String): Result<File> = runCatching {
    val service = QuarkScanService(this)
    // ifEmpty raises the same failure as removeWatermark before any page is sent.
    val cleaned = renderPdfPages(Uri.fromFile(pdfFile)).ifEmpty { error("PDF解析失败") }.map { path ->
        service.removeHandwriting(BitmapFactory.decodeFile(path) ?: error("页面读取失败")).getOrThrow()
    }
    withContext(Dispatchers.IO) { imagesToPdf(cleaned, File(cacheDir, "${title.ifBlank { pdfFile.nameWithoutExtension }.replace('/', '_')}_去手写.pdf")) }
}

class RemoveWatermarkCoroutine(
    private val activity: PdfSignActivity,
    private val pdfFile: File,
    private val title: String
) : suspend (CoroutineScope) -> Result<File> {
    override suspend fun invoke(scope: CoroutineScope): Result<File> = activity.removeWatermark(pdfFile, title)
}
