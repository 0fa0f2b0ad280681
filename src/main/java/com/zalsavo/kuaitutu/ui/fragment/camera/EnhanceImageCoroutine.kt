/*
 * Calls scanImage on the fragment's scan repository with enhance set and mode "enhance", and
 * returns its Result unchanged. The given scope is unused, so the caller's context decides the
 * thread.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

/** One captured page, enhanced by the scan repository into a new document (DocumentScanFragment's single-page path). */
class EnhanceImageCoroutine(
    private val fragment: DocumentScanFragment,
    private val imagePath: String,
) : suspend (CoroutineScope) -> Result<Document> {
    override suspend fun invoke(scope: CoroutineScope): Result<Document> =
        fragment.scanRepository.scanImage(imagePath, enhance = true, mode = "enhance")
}
