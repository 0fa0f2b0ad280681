/*
 * Suspending function value that saves the bitmap pairs from handwriting removal as several pages
 * through the repository and returns the repository's Result unchanged.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import com.zalsavo.kuaitutu.data.repository.HandwritingRemovalRepository
import kotlinx.coroutines.CoroutineScope

/**
 * 保存去手写处理后的多页结果。
 * 输入:handwritingRepository + processedBitmaps
 * 输出:返回 `Result<MultiPageSaveResult>`
 */
class HandwritingRemovalSaveTask(
    private val handwritingRepository: HandwritingRemovalRepository,
    private val processedBitmaps: List<Pair<Bitmap, Bitmap>>,
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> Result<HandwritingRemovalRepository.MultiPageSaveResult> {

    override suspend fun invoke(scope: CoroutineScope): Result<HandwritingRemovalRepository.MultiPageSaveResult> {
        // The document path is read from the activity when the task runs, not when it is built,
        // and serves as the image name for the saved pages.
        val imageName = activity.getDocumentPath()
        return handwritingRepository.saveMultiPage(processedBitmaps, imageName)
    }
}
