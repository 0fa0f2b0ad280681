/*
 * Wraps creation of a new document from image paths as a suspend function value returning
 * Result<Document>, using the fragment's document service.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import com.zalsavo.kuaitutu.data.repository.createDocument
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

/**
 * 通过 [DocumentService] 快速新建 PPT 扫描文档。
 */
class CreateDocumentFastTask(
    private val fragment: PptScanFragment,
    private val imagePaths: List<String>,
) : suspend (CoroutineScope) -> Result<Document> {
    /**
     * createDocument is an extension imported from the repository package and called on
     * documentService, with the type fixed to scan_ppt.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<Document> =
        fragment.documentService.createDocument(
            imagePaths = imagePaths,
            docType = "scan_ppt",
        )
}
