/*
 * Builds a suspend function of a CoroutineScope that appends images to an existing document and
 * returns a Result of Document. The id and image lists are fixed at construction, but the title is
 * read when it runs.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

/**
 * 添加图片到文档 Lambda
 *
 * 调用 scanRepository.appendImages，标题取自 viewModel。
 */
class AppendImagesLambda(
    private val fragment: HandwritingScanFragment,
    private val documentId: String,
    private val existingImages: List<String>,
    private val imagePaths: List<String>
) : suspend (CoroutineScope) -> Result<Document> {

    override suspend fun invoke(scope: CoroutineScope): Result<Document> {
        // A null title becomes an empty string.
        val combinedTitle = fragment.viewModel.existingDocumentTitle.value ?: ""
        // Old and new image lists are passed separately, and no OCR text is sent for the new
        // images.
        return fragment.scanRepository.appendImages(
            documentId = documentId,
            title = combinedTitle,
            existingImages = existingImages,
            newImages = imagePaths,
            newOcrText = null
        )
    }
}
