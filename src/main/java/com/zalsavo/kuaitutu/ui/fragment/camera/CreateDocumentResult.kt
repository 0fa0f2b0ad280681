/*
 * Creates a whiteboard-scan document from image paths through the fragment's scanRepository, as a
 * suspend function object that ignores its scope.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

internal class CreateDocumentResult(
    private val fragment: WhiteboardScanFragment,
    private val imagePaths: List<String>,
) : suspend (CoroutineScope) -> Result<Document> {
    override suspend fun invoke(scope: CoroutineScope): Result<Document> {
        return fragment.scanRepository.createDocumentFromImages(imagePaths, docType = "scan_whiteboard")
    }
}
