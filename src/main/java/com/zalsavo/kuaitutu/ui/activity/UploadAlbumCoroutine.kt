/*
 * Uploads a result through the activity's handwriting repository, passing the edited bitmap first
 * and the source bitmap second, and hands back the repository's Result without unwrapping it.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import com.zalsavo.kuaitutu.data.repository.HandwritingRemovalRepository
import kotlinx.coroutines.CoroutineScope

class UploadAlbumCoroutine(
    private val activity: HandwritingRemovalResultActivity,
    private val bitmap: Bitmap,
    private val origBitmap: Bitmap
) : suspend (CoroutineScope) -> Result<HandwritingRemovalRepository.SaveResult> {
    override suspend fun invoke(scope: CoroutineScope): Result<HandwritingRemovalRepository.SaveResult> {
        return activity.handwritingRepository.saveResult(bitmap, origBitmap)
    }
}
