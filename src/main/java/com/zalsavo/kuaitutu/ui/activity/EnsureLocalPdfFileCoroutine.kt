/*
 * Returns a non-empty local PDF for the document: first the current file, then a cached one,
 * otherwise a download from the resolved source into pdfCacheDir. A download is accepted only if
 * it exists with non-zero length. It is then moved to a freshly named file in the same directory,
 * stored as currentPdfFile and persisted under the "pdf" format. Each step is logged, and null is
 * returned when no source URL is found or the download fails.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.util.AnalyticsLogger
import java.io.File

/**
 * 协程：确保本地有 PDF 文件
 */
suspend fun DocumentDetailActivity.ensureLocalPdfFile(cloudId: String): File? {
    AnalyticsLogger.track(
        "detail.ensurePdf.start",
        "cloudId=$cloudId, currentPdf=${AnalyticsLogger.describeFile(currentPdfFile)}"
    )
    // The current file counts only if it exists and is non-empty; otherwise the cache lookup is
    // tried.
    val localFile = currentPdfFile?.takeIf { it.exists() && it.length() > 0L }
        ?: findCachedPdfFile()
    if (localFile != null) {
        AnalyticsLogger.track("detail.ensurePdf.cacheHit", AnalyticsLogger.describeFile(localFile))
        return localFile
    }

    val pdfUrl = resolvePdfUrl(cloudId)
    if (pdfUrl.isNullOrBlank()) {
        AnalyticsLogger.trackWarning("detail.ensurePdf.noSource", "cloudId=$cloudId")
        return null
    }
    AnalyticsLogger.track("detail.ensurePdf.download.start", AnalyticsLogger.describeSource(pdfUrl))

    val downloaded = exportRepository.downloadFormatFromCloud(
        pdfUrl,
        "pdf",
        cloudId,
        pdfCacheDir
    ) ?: run {
        AnalyticsLogger.trackWarning("detail.ensurePdf.download.failed", "cloudId=$cloudId, source=${AnalyticsLogger.describeSource(pdfUrl)}")
        return null
    }
    if (!downloaded.exists() || downloaded.length() <= 0L) {
        AnalyticsLogger.trackWarning("detail.ensurePdf.download.failed", "cloudId=$cloudId, source=${AnalyticsLogger.describeSource(pdfUrl)}")
        return null
    }
    AnalyticsLogger.track("detail.ensurePdf.download.success", AnalyticsLogger.describeFile(downloaded))

    val targetFile = File(pdfCacheDir, newFileName("pdf"))
    val finalFile = try {
        // When the download already sits at the target path, the copy and delete are skipped.
        if (downloaded.absolutePath != targetFile.absolutePath) {
            downloaded.copyTo(targetFile, overwrite = true)
            downloaded.delete()
            targetFile
        } else {
            downloaded
        }
    } catch (e: Exception) {
        downloaded
    }
    currentPdfFile = finalFile
    persistDocumentFile("pdf", finalFile.absolutePath)
    AnalyticsLogger.track("detail.ensurePdf.finish", AnalyticsLogger.describeFile(finalFile))
    return finalFile
}
