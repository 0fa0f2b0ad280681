/*
 * Wraps a single page-add request in a callable object. It forwards the document id and both
 * bitmaps to the fragment's handwriting repository.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.graphics.Bitmap
import com.zalsavo.kuaitutu.data.repository.HandwritingRemovalRepository
import kotlinx.coroutines.CoroutineScope

class AddPageCoroutine(
    private val fragment: ExamEraseFragment,
    private val documentId: String,
    private val processedBitmap: Bitmap,
    private val originalBitmap: Bitmap
) {
    /**
     * The scope argument is unused. The repository's Result, whether success or failure, is handed
     * back to the caller unchanged.
     */
    suspend operator fun invoke(scope: CoroutineScope): Result<HandwritingRemovalRepository.AddPageResult> =
        fragment.handwritingRepository
            .addPageToDocument(documentId, processedBitmap, originalBitmap)
}
