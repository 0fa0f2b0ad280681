/*
 * Packages one document load as a suspend block with a CoroutineScope parameter, binding the
 * service and id up front.
 */
package com.zalsavo.kuaitutu.data.service

import kotlinx.coroutines.CoroutineScope

class LoadDocumentBlock(
    private val documentService: DocumentService,
    private val documentId: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; only the stored id is loaded.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        documentService.loadDocument(documentId)
    }
}
