/*
 * Wraps creation of a new document from image paths as a suspend function value returning
 * Result<Document>, using the fragment's scan repository.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import com.zalsavo.kuaitutu.data.repository.ScanRepository
import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

/**
 * 通过 [ScanRepository] 新建 PPT 扫描文档。
 */
class CreateDocumentTask(
    private val fragment: PptScanFragment,
    private val imagePaths: List<String>,
) : suspend (CoroutineScope) -> Result<Document> {
    /**
     * The document type is fixed to scan_ppt, the same value CreateDocumentFastTask passes.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<Document> =
        fragment.scanRepository.createDocument(
            imagePaths = imagePaths,
            docType = "scan_ppt",
        )
}
