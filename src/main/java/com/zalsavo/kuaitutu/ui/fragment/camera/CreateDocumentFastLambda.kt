/*
 * Creates a handwriting-scan document through the fragment's documentService, as a suspend
 * function of a CoroutineScope that yields a Result of Document.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import com.zalsavo.kuaitutu.data.repository.createDocument
import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

/**
 * 创建文档 Lambda（快速模式）
 *
 * 通过 documentService 创建文档，其余参数使用默认值。
 */
class CreateDocumentFastLambda(
    private val fragment: HandwritingScanFragment,
    private val imagePaths: List<String>
) : suspend (CoroutineScope) -> Result<Document> {

    override suspend fun invoke(scope: CoroutineScope): Result<Document> {
        // The doc type is fixed, so every document from this call is tagged scan_handwriting.
        return fragment.documentService.createDocument(
            imagePaths = imagePaths,
            docType = "scan_handwriting"
        )
    }
}
