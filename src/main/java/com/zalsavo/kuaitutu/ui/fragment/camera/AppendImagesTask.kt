/*
 * Wraps one append-images call as a suspend function value that returns the updated Document
 * inside a Result, reading the repository from the fragment when invoked.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import com.zalsavo.kuaitutu.data.repository.ScanRepository
import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

/**
 * 通过 [ScanRepository] 向已有文档追加图片。
 */
class AppendImagesTask(
    private val fragment: PptScanFragment,
    private val documentId: String,
    private val documentTitle: String,
    private val existingImages: List<String>,
    private val imagePaths: List<String>,
) : suspend (CoroutineScope) -> Result<Document> {
    /**
     * The existing and new image lists go to the repository as given, with newOcrText set to null.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<Document> =
        fragment.scanRepository.appendImages(
            documentId = documentId,
            title = documentTitle,
            existingImages = existingImages,
            newImages = imagePaths,
            newOcrText = null,
        )
}
