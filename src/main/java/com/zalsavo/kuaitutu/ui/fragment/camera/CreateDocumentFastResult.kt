/*
 * Packages document creation as a suspend function object that ignores its scope argument.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import com.zalsavo.kuaitutu.data.repository.createDocument
import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

internal class CreateDocumentFastResult(
    private val fragment: WhiteboardScanFragment,
    private val imagePaths: List<String>,
) : suspend (CoroutineScope) -> Result<Document> {
    override suspend fun invoke(scope: CoroutineScope): Result<Document> {
        // Goes through the imported createDocument extension on documentService, tagged as a
        // whiteboard scan.
        return fragment.documentService.createDocument(imagePaths, docType = "scan_whiteboard")
    }
}
