/*
 * Suspend callback that loads the document's signature info, builds an export intent from the
 * activity's document state and starts it. If the signature info comes back null, nothing is
 * launched. The intent is started and onStarted is run only while the activity is neither
 * finishing nor destroyed.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Intent
import kotlinx.coroutines.CoroutineScope

/** Opens the export screen once the signature info of the document has been loaded. */
class ExportPageOpener(
    private val activity: DocumentDetailActivity,
    private val onStarted: (() -> Unit)?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val signedInfo = activity.loadSignedInfo(onStarted) ?: return
        val result = launchExportScreen(signedInfo)
        // The activity can be finished while loadSignedInfo is suspended, so its state is checked
        // here before starting anything.
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.startActivity(result)
            onStarted?.invoke()
        }
    }

    private fun launchExportScreen(signedInfo: DocumentDetailActivity.SignatureResult): Intent {
        // Only the codes 1..3 are passed on as default format, anything else means none
        val defaultFormatCode = activity.exportFormatCode().takeIf { it in 1..3 } ?: 0
        // A page count of zero or less falls back to the size of the local page list. The next
        // line then raises it to at least one, so 0 with no pages gives 1.
        val actualPageCount = activity.pageCountOf().takeIf { it > 0 } ?: activity.pages.size
        val adjustedPageCount = actualPageCount.coerceAtLeast(1)
        // Each local file path is passed only when that file exists and is not empty; otherwise
        // null is passed.
        val exportOriginalPdfPath = activity.pdfFile?.takeIf { it.exists() && it.length() > 0 }?.absolutePath
        val exportImagePdfPath = activity.imageFile?.takeIf { it.exists() && it.length() > 0 }?.absolutePath
        val exportCanvasPdfPath = activity.wordFile?.takeIf { activity.isUsableWordFile(it) }?.absolutePath
        return DocumentExportActivity.createIntent(
            context = activity,
            documentName = activity.documentName,
            documentAuthor = activity.documentAuthor,
            documentSubject = activity.documentSubject,
            pageCount = adjustedPageCount,
            localPages = activity.pages,
            signerName = signedInfo.signerName,
            signedAt = signedInfo.signedAt,
            signatureImageUrl = signedInfo.signatureImageUrl,
            originalFileUrl = activity.documentUrl,
            defaultFormatCode = defaultFormatCode,
            localOriginalPdfPath = exportOriginalPdfPath,
            localMergedPdfPath = exportImagePdfPath,
            localWordPdfPath = exportCanvasPdfPath
        )
    }
}
