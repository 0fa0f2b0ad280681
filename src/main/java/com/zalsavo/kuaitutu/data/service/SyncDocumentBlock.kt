/*
 * Suspend block that syncs one fixed document through the service's syncService, ignoring the
 * CoroutineScope it receives.
 */
package com.zalsavo.kuaitutu.data.service

import kotlinx.coroutines.CoroutineScope

class SyncDocumentBlock(
    private val documentService: DocumentService,
    private val documentId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        documentService.syncService.syncDocument(documentId)
    }
}
