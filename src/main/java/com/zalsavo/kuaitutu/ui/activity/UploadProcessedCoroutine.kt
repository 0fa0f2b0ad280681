/*
 * Sends the processed bitmap and its original, in that order, to the repository's saveResult and
 * returns its Result as is; the logic matches UploadAlbumCoroutine apart from field names.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import com.zalsavo.kuaitutu.data.repository.HandwritingRemovalRepository
import kotlinx.coroutines.CoroutineScope

class UploadProcessedCoroutine(
    private val activity: HandwritingRemovalResultActivity,
    private val processedBitmap: Bitmap,
    private val originalBitmap: Bitmap
) : suspend (CoroutineScope) -> Result<HandwritingRemovalRepository.SaveResult> {
    override suspend fun invoke(scope: CoroutineScope): Result<HandwritingRemovalRepository.SaveResult> {
        return activity.handwritingRepository.saveResult(processedBitmap, originalBitmap)
    }
}
