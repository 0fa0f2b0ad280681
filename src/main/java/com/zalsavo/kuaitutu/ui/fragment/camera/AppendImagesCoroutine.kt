/*
 * Packages a repository call that appends image paths to an existing document as a suspend
 * function object the scan fragment can launch.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

class AppendImagesCoroutine(
    private val fragment: DocumentScanFragment,
    private val documentId: String,
    private val documentTitle: String,
    private val existingImages: List<String>,
    private val imagePaths: List<String>,
) : suspend (CoroutineScope) -> Result<Document> {

    /**
     * The scope goes unused, and the last argument is always null.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<Document> =
        fragment.scanRepository.appendImages(
            documentId,
            documentTitle,
            existingImages,
            imagePaths,
            null,
        )
}
