/*
 * Builds preview page images for a document by trying sources in order: a cached or local PDF
 * converted to images, then cloud page images from a repository fetch, then a PDF URL previewed
 * remotely. Each successful path fills the activity's shared pages, pageUrls and, on the cloud
 * path, imageUrls lists before displaying them. Any exception is logged and shown as an error, and
 * loading is cleared on every exit.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import java.io.File
import kotlinx.coroutines.CoroutineScope

class ConvertPdfToImagesPreviewCoroutine(
    private val activity: DocumentDetailActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val documentId = activity.resolveCloudId()
            Log.d("DocumentDetailActivity", "📷 [convertPdfToImagesForPreview] 开始转换, cloudId=$documentId")

            // Use the cached PDF only when it has content, otherwise fall back to the local copy
            val cachedPdf = activity.cachedPdfFile()
            // takeIf yields null for a missing or zero-length cache, so the local copy is tried
            // instead. Null from both skips conversion.
            val pdfFile = cachedPdf?.takeIf { it.exists() && it.length() > 0 } ?: activity.localPdfFile()
            if (pdfFile != null) {
                Log.d("DocumentDetailActivity", "📷 [convertPdfToImagesForPreview] 复用缓存PDF: ${pdfFile.absolutePath}")
                activity.showProgress("正在将PDF转换为图片...")
                // A null output directory ends the whole call without trying the cloud sources.
                val outputDir = activity.convertPdfToImages(pdfFile, PdfConvertProgress(activity)) ?: return
                val convertedPages = activity.loadPageImages(outputDir)
                // An empty conversion result falls through to the cloud lookup rather than
                // returning.
                if (convertedPages.isNotEmpty()) {
                    if (!documentId.isNullOrBlank()) {
                        activity.applyCloudPages(documentId, convertedPages)
                    } else {
                        activity.pages.clear()
                        activity.pages.addAll(convertedPages)
                        activity.pageUrls.clear()
                        activity.pageUrls.addAll(convertedPages)
                        activity.setPageCount(convertedPages.size)
                        activity.showPages(activity.pages)
                        activity.refreshPages()
                    }
                    return
                }
            }

            // Without an id there is nothing to fetch or download.
            if (documentId.isNullOrBlank()) {
                activity.showEmptyState("暂无图片信息")
                return
            }
            val cloudDetail = activity.documentRepository.fetchDocument(documentId, forceRefresh = true)
            // A null detail or null pages leads to an empty list below. Sorting keeps the image
            // order matched to the page order, so pages numbered 3, 1, 2 become 1, 2, 3.
            val sortedPages = cloudDetail?.pages?.sortedBy { it.pageNumber }
            // Keeps non-blank paths that start with "http" (in any case) or name existing files,
            // and drops any path containing "/icons/".
            val cloudImageUrls = sortedPages
                ?.map { it.imagePath }
                ?.filter { path ->
                    path.isNotBlank() &&
                        (path.startsWith("http", ignoreCase = true) || File(path).exists()) &&
                        !path.lowercase().contains("/icons/")
                }
                ?: emptyList()

            val validCloudImageUrls = cloudImageUrls.filter { activity.isCloudImageAvailable(it) }
            if (validCloudImageUrls.isNotEmpty()) {
                Log.d("DocumentDetailActivity", "📷 [convertPdfToImagesForPreview] 发现云端图片，共 ${validCloudImageUrls.size} 张")
                activity.imageUrls.clear()
                // imageUrls gets every sorted path, unfiltered, while pages and pageUrls get only
                // the valid ones. For example, three pages with one icon path give three imageUrls
                // but two pages.
                activity.imageUrls.addAll((sortedPages ?: emptyList()).map { it.imagePath })
                activity.pages.clear()
                activity.pages.addAll(validCloudImageUrls)
                activity.pageUrls.clear()
                activity.pageUrls.addAll(validCloudImageUrls)
                activity.setPageCount(validCloudImageUrls.size)
                activity.setLoading(false)
                activity.showPages(activity.pages)
                activity.refreshPages()
                return
            }

            activity.showProgress("正在将PDF转换为图片...")
            Log.d("DocumentDetailActivity", "📷 [convertPdfToImagesForPreview] 云端无图片，尝试下载PDF")
            val pdfUrl = activity.downloadPdfUrl(documentId)
            if (pdfUrl.isNullOrBlank()) {
                Log.e("DocumentDetailActivity", "📷 [convertPdfToImagesForPreview] 无法获取PDF URL")
                activity.showError("无法获取PDF文件")
                return
            }
            // Only the first 80 characters of the URL are logged.
            Log.d("DocumentDetailActivity", "📷 [convertPdfToImagesForPreview] PDF URL: ${pdfUrl.take(80)}...")
            val previewed = activity.previewPdf(pdfUrl, documentId)
            // previewPdf reports failure as false, which becomes a visible error.
            if (!previewed) {
                activity.showError("PDF转图片失败")
            }
        } catch (e: Exception) {
            Log.e("DocumentDetailActivity", "PDF转图片失败: ${e.message}", e)
            activity.showError("PDF转图片失败: ${e.message}")
        } finally {
            // This also runs after the early returns, so no path leaves loading set.
            activity.setLoading(false)
        }
    }
}
