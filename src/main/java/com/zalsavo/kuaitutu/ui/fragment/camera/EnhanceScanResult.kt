package com.zalsavo.kuaitutu.ui.fragment.camera

import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the repository scan for a captured whiteboard image with enhancement turned on.
 */
class EnhanceScanResult(
    private val fragment: WhiteboardScanFragment,
    private val imagePath: String
) : suspend (CoroutineScope) -> Result<Document> {

    /**
     * The scan result is returned as a Result rather than thrown, so failures reach the caller as
     * a value; the scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<Document> =
        fragment.scanRepository.scanImage(
            imagePath,
            enhance = true,
            mode = "enhance",
            docType = "scan_whiteboard"
        )
}
