/*
 * Builds a cloud document from already uploaded file URLs and turns the service's null answer into
 * a failure Result.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

class CloudDocumentUploader(
    private val documentService: DocumentService,
    private val activity: DocumentDetailActivity,
    private val ossUrls: List<String>
) : suspend (CoroutineScope) -> Result<Document> {
    override suspend fun invoke(scope: CoroutineScope): Result<Document> {
        val title = activity.documentName ?: "扫描件"
        val token = activity.token
        // Each URL gets its list index as its id, so [a, b] gives ids 0 and 1; a missing title or
        // doc type falls back to a default.
        return documentService.createDocumentFromFiles(
            title, ossUrls.mapIndexed { i, url -> com.zalsavo.kuaitutu.core.manager.FileUploadManager.UploadResult(i.toLong(), url, "") }, null, activity.docType ?: "image"
        )?.let { Result.success(it) } ?: Result.failure(Exception("创建云端文档失败"))
    }
}
