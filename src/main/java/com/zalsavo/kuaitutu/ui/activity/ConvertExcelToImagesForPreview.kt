/*
 * Turns the document's Excel content into preview images by trying three sources in order and
 * stopping at the first one that applies: pages already produced by the server's conversion, then
 * a server-side PDF, then a local Excel file converted on the device. It is a suspend function
 * object whose body runs with the activity as receiver, so every unqualified call such as
 * documentId(), showError or applyImages goes to that activity. Each path either reports a message
 * or error and returns, or calls onSuccess. Loading is always cleared when the run ends.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import com.zalsavo.kuaitutu.util.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Renders the document's Excel content as preview images: server-side formats pages first,
 * then a server-side PDF, and finally a local Excel file.
 */
class ConvertExcelToImagesForPreview(
        private val activity: DocumentDetailActivity,
        private val forceFromCurrentSource: Boolean,
        private val onSuccess: (() -> Unit)?
) : suspend (CoroutineScope) -> Unit {

        /**
         * The scope parameter is not used; all the work is done through the activity's helpers.
         */
        override suspend fun invoke(scope: CoroutineScope) {
                with(activity) {
                        try {
                                val cloudId = findCloudId()
                                // With no cloud id, the local document id becomes the target, so
                                // images are later applied under that id instead.
                                val targetCloudId = cloudId ?: documentId()
                                AnalyticsLogger.track(
                                        "detail.excelToImages.start",
                                        "documentId=${documentId()}, cloudId=$cloudId, targetId=$targetCloudId, " +
                                                "currentExcel=${AnalyticsLogger.describe(currentExcelFile())}"
                                )
                                // A blank target stops the run before any network or file work;
                                // the finally block still clears loading.
                                if (targetCloudId.isBlank()) {
                                        AnalyticsLogger.warn("detail.excelToImages.noTarget", "documentId=${documentId()}")
                                        showMessage("??????")
                                        return
                                }

                                // The stored conversion is read only when a cloud id exists and
                                // the caller has not asked to use the current source. getOrNull
                                // turns a failed lookup into null, so a lookup error falls through
                                // to the later paths instead of ending the run.
                                val conversionResult = if (!forceFromCurrentSource && cloudId != null) {
                                        documentRepository2().getConversionResult(cloudId, forceRefresh = false).getOrNull()
                                } else {
                                        null
                                }

                                val formatsPages = conversionResult?.pages()
                                // A result with an empty or null page list is treated like no
                                // result and falls through to the PDF check.
                                if (conversionResult != null && !formatsPages.isNullOrEmpty()) {
                                        AnalyticsLogger.track(
                                                "detail.excelToImages.formatsPages",
                                                "pageCount=${formatsPages.size}"
                                        )
                                        convertFormatsPages(conversionResult)
                                        onSuccess?.invoke()
                                        return
                                }

                                val cloudFile = conversionResult?.cloudFile()
                                // This PDF path is taken only for a PDF cloud file with a
                                // non-blank URL; in any other case control continues to the local
                                // Excel path.
                                if (cloudFile != null && cloudFile.isPdf()) {
                                        val pdfUrl = cloudFile.pdfUrl()
                                        if (!pdfUrl.isNullOrBlank()) {
                                                AnalyticsLogger.track(
                                                        "detail.excelToImages.pdfFormat",
                                                        AnalyticsLogger.describeUrl(pdfUrl)
                                                )
                                                // Once this path is chosen, a false result ends the
                                                // run with an error and never falls back to local
                                                // conversion.
                                                val ok = convertPdfPages(pdfUrl, targetCloudId)
                                                if (!ok) {
                                                        showError("Excel?????")
                                                } else {
                                                        onSuccess?.invoke()
                                                }
                                                return
                                        }
                                }

                                // Under forceFromCurrentSource, the file already held by the
                                // activity is used only if isExcelReady accepts it, and no
                                // download is tried. Otherwise a download is attempted.
                                val excelFile = if (forceFromCurrentSource) {
                                        currentExcelFile()?.takeIf { isExcelReady(it) }
                                } else {
                                        downloadExcel()
                                }
                                if (excelFile == null) {
                                        AnalyticsLogger.warn(
                                                "detail.excelToImages.noExcel",
                                                "documentId=${documentId()}, cloudId=$cloudId"
                                        )
                                        showMessage("??????")
                                        return
                                }

                                AnalyticsLogger.track(
                                        "detail.excelToImages.local.start",
                                        AnalyticsLogger.describe(excelFile)
                                )
                                val result = officeToImageService().convertToImages(
                                        excelFile,
                                        documentName().ifBlank { "excel" }
                                )
                                if (result.isFailure) {
                                        AnalyticsLogger.error(
                                                "detail.excelToImages.local.failed",
                                                AnalyticsLogger.describe(excelFile),
                                                result.exceptionOrNull()
                                        )
                                        val error = result.exceptionOrNull()
                                        showError("Excel?????: " + error?.message)
                                        return
                                }

                                // getOrThrow cannot throw here, because the failure case has
                                // already returned.
                                val images = result.getOrThrow()
                                AnalyticsLogger.track(
                                        "detail.excelToImages.local.result",
                                        "imageCount=${images.size}, first=${AnalyticsLogger.describePath(images.firstOrNull()?.absolutePath)}"
                                )
                                // A successful conversion that yields no images is reported as an
                                // error rather than applied.
                                if (images.isEmpty()) {
                                        showError("Excel?????")
                                        return
                                }

                                applyImages(targetCloudId, images)
                                onSuccess?.invoke()
                        } catch (e: Exception) {
                                AnalyticsLogger.error(
                                        "detail.excelToImages.exception",
                                        "documentId=${documentId()}",
                                        e
                                )
                                Log.e("DocumentDetailActivity", "Excel?????: " + e.message, e)
                                showError("Excel?????: " + e.message)
                        } finally {
                                // This runs on every exit, including the early returns, so loading
                                // is cleared whichever path ends the run.
                                setLoading(false)
                        }
                }
        }
}
