/*
 * Turns a list of image paths into a new document through the fragment's document service, as a
 * suspend function object to run on a coroutine scope.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import com.zalsavo.kuaitutu.data.repository.createDocument
import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

class CreateFastDocumentCoroutine(
    private val fragment: DocumentScanFragment,
    private val imagePaths: List<String>,
) : suspend (CoroutineScope) -> Result<Document> {

    override suspend fun invoke(scope: CoroutineScope): Result<Document> =
        fragment.documentService.createDocument(imagePaths)
}
