/*
 * Saves export output to the device, preferring one PDF and otherwise saving each preview image,
 * reporting results through the two shared IntRef counters.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.util.AnalyticsLogger
import kotlin.jvm.internal.Ref

private suspend fun DocumentExportActivity.persistImagesCoroutine(
    savedCount: Ref.IntRef,
    failedCount: Ref.IntRef
) {
    // buildPdf runs only when a PDF route exists; a null PDF falls through to images.
    val pdf = if (!hasPdfRoute()) pdfFile else buildPdf()
    if (pdf != null) {
        AnalyticsLogger.log("export.saveImages.routePdf", AnalyticsLogger.fileInfo(pdf))
        // Assigns rather than adds, so savePdf's return becomes the saved count.
        savedCount.element = savePdf(pdf)
        return
    }
    AnalyticsLogger.log("export.saveImages.routeImages", "previewCount=${previewPaths.size}")
    previewPaths.filterNot { shouldSkipPath(it) }.forEach { path ->
        val bitmap = loadPreviewBitmap(path)
            ?: loadBitmap(path, allowDecode = true)
        if (bitmap == null) {
            failedCount.element++
            return@forEach
        }
        try {
            if (saveBitmap(bitmap) != null) savedCount.element++ else failedCount.element++
        } finally {
            // Recycled even if saving throws.
            bitmap.recycle()
        }
    }
}
