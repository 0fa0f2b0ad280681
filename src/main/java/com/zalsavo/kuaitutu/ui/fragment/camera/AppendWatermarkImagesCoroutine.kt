/*
 * Packages a document-image update as a suspend function over a CoroutineScope, so it can be
 * passed where a coroutine block is expected.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import com.zalsavo.kuaitutu.data.repository.updateDocumentImages
import kotlinx.coroutines.CoroutineScope
import com.zalsavo.kuaitutu.domain.model.Document

/** AppendWatermarkImagesCoroutine：用新的图片列表更新指定文档，返回服务的结果。 */
class AppendWatermarkImagesCoroutine(
    private val fragment: WatermarkCameraFragment,
    private val documentId: String,
    private val updatedImages: List<String>,
) : suspend (CoroutineScope) -> Result<Document> {
    /**
     * The scope is ignored; documentService is read from the fragment only when invoked, and its
     * Result is returned unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<Document> =
        fragment.documentService.updateDocumentImages(documentId, updatedImages)
}
