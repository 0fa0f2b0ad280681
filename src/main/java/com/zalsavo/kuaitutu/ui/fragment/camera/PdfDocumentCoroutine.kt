/*
 * Builds a document from the rendered page paths, titled with the PDF's import title, through the
 * fragment's document service.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.net.Uri
import com.zalsavo.kuaitutu.data.repository.createDocument
import com.zalsavo.kuaitutu.domain.model.Document
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/** A document of the pages rendered from an imported PDF, titled after the PDF; throws when it cannot be made. */
class PdfDocumentCoroutine(
    private val fragment: DocumentScanFragment,
    private val renderedPages: AtomicReference<List<String>?>,
    private val uri: Uri,
) : suspend (CoroutineScope) -> Document {
    /**
     * A null page list is sent as an empty list; getOrThrow turns a failed Result into an
     * exception for the caller.
     */
    override suspend fun invoke(scope: CoroutineScope): Document =
        fragment.documentService.createDocument(
            renderedPages.get().orEmpty(),
            fragment.pdfImportService.getImportDocumentTitle(uri),
        ).getOrThrow()
}
