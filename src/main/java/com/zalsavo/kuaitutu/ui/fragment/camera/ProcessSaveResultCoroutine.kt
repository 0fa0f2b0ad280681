/*
 * Saves a processed bitmap alongside its original through the fragment's handwritingRepository as
 * a suspend function value; unlike ProcessAddPageResultCoroutine, it takes no document id.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.graphics.Bitmap
import com.zalsavo.kuaitutu.data.repository.HandwritingRemovalRepository
import kotlinx.coroutines.CoroutineScope

class ProcessSaveResultCoroutine(
    private val fragment: ExamEraseFragment,
    private val processedBitmap: Bitmap,
    private val originalBitmap: Bitmap,
) : suspend (CoroutineScope) -> Result<HandwritingRemovalRepository.SaveResult> {
    /**
     * The repository is read from the fragment each time invoke runs, and its Result is returned
     * as is.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<HandwritingRemovalRepository.SaveResult> =
        fragment.handwritingRepository.saveResult(
            processedBitmap = processedBitmap,
            originalBitmap = originalBitmap,
        )
}
