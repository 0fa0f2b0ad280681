package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

/**
 * Recreates the document on the server from its uploaded OSS files so the word editor gets a cloud id.
 */
class RecoverCloudIdResult(
        private val documentService: DocumentService,
        private val activity: DocumentDetailActivity,
        private val ossUrls: List<String>
) : suspend (CoroutineScope) -> Result<Document> {

        override suspend fun invoke(scope: CoroutineScope): Result<Document> {
                // Falls back to a fixed default title when documentName returns null.
                val title = activity.documentName() ?: "\u626b\u63cf\u4ef6"
                // The Result comes straight from createDocument; failures are returned, not
                // thrown.
                return documentService.createDocumentFromFiles(
                        title, ossUrls.mapIndexed { i, url -> com.zalsavo.kuaitutu.core.manager.FileUploadManager.UploadResult(i.toLong(), url, "") }, null, activity.documentType() ?: "image"
                )?.let { Result.success(it) } ?: Result.failure(Exception("创建云端文档失败"))
        }
}
