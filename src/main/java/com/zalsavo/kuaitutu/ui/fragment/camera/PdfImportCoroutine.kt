/*
 * Suspend function object that reads the shared page reference only when run, so the reference
 * must be set before then.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

class PdfImportCoroutine(
    private val fragment: DocumentScanFragment,
    private val renderedPages: AtomicReference<List<String>?>,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The !! throws if the reference still holds null.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Remove the page images rendered from the imported PDF
        fragment.pdfImportService.cleanupRenderedPages(renderedPages.get()!!)
    }
}
