/*
 * Creates a handwriting-scan document through the fragment's scanRepository, as a suspend function
 * of a CoroutineScope returning a Result of Document.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

/**
 * 创建文档 Lambda
 *
 * 通过 scanRepository 创建文档，其余参数使用默认值。
 */
class CreateDocumentLambda(
    private val fragment: HandwritingScanFragment,
    private val imagePaths: List<String>
) : suspend (CoroutineScope) -> Result<Document> {

    override suspend fun invoke(scope: CoroutineScope): Result<Document> {
        // The repository's Result is returned as is, so the caller sees any failure.
        return fragment.scanRepository.createDocument(
            imagePaths = imagePaths,
            docType = "scan_handwriting"
        )
    }
}
