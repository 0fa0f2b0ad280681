/*
 * Wraps appending new image paths to an existing document as a suspend function of a coroutine
 * scope, which it ignores, returning the repository's Result.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

internal class AppendImagesResult(
    private val fragment: WhiteboardScanFragment,
    private val documentId: String,
    private val existingImages: List<String>,
    private val imagePaths: List<String>,
) : suspend (CoroutineScope) -> Result<Document> {
    override suspend fun invoke(scope: CoroutineScope): Result<Document> {
        return fragment.scanRepository.appendImages(
            documentId,
            fragment.viewModel.existingDocumentTitle.value ?: "",
            existingImages,
            imagePaths,
            null,
        )
    }
}
