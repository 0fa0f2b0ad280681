/*
 * A suspend function over a coroutine scope that syncs the activity's local document to the cloud
 * through the document service and returns the service's Result.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

class CloudDocumentLoader(
    private val documentService: DocumentService,
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> Result<Document> {
    override suspend fun invoke(scope: CoroutineScope): Result<Document> {
        val userId = activity.userId
        val token = activity.token
        // A null doc type falls back to "image".
        return documentService.syncLocalDocumentToCloud(activity.documentId, activity.docType ?: "image")
    }
}
