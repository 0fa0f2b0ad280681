/*
 * Appends a processed page, together with its original bitmap, to the document named by
 * existingDocumentId through the fragment's handwritingRepository, packaged as a suspend function
 * value.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.graphics.Bitmap
import com.zalsavo.kuaitutu.data.repository.HandwritingRemovalRepository
import kotlinx.coroutines.CoroutineScope

class ProcessAddPageResultCoroutine(
    private val fragment: ExamEraseFragment,
    private val existingDocumentId: String,
    private val processedBitmap: Bitmap,
    private val originalBitmap: Bitmap,
) : suspend (CoroutineScope) -> Result<HandwritingRemovalRepository.AddPageResult> {
    /**
     * Both bitmaps are passed on as given, and the repository's Result is returned without change.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<HandwritingRemovalRepository.AddPageResult> =
        fragment.handwritingRepository.addPageToDocument(
            documentId = existingDocumentId,
            processedBitmap = processedBitmap,
            originalBitmap = originalBitmap,
        )
}
