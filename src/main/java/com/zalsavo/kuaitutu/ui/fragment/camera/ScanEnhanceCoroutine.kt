/*
 * Runs one enhanced handwriting scan of an image through the fragment's repository, returning its
 * Result to the caller.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import kotlinx.coroutines.CoroutineScope
import com.zalsavo.kuaitutu.domain.model.Document

class ScanEnhanceCoroutine(
    private val fragment: HandwritingScanFragment,
    private val imagePath: String
) : suspend (CoroutineScope) -> Result<Document> {

    override suspend fun invoke(scope: CoroutineScope): Result<Document> {
        val repo = fragment.scanRepository
        // The fixed mode and document type tag every scan that this block runs.
        return repo.scanImage(
            imagePath = imagePath,
            enhance = true,
            mode = "enhance",
            docType = "scan_handwriting"
        )
    }
}
