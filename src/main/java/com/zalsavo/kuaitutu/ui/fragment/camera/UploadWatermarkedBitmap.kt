/*
 * Packages the save step as a suspend function value that takes a CoroutineScope, so callers can
 * run it like a lambda and receive the repository's Result.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.graphics.Bitmap
import com.zalsavo.kuaitutu.data.repository.WatermarkRepository
import kotlinx.coroutines.CoroutineScope

/** Stores the processed bitmap for the given image through the watermark repository. */
class UploadWatermarkedBitmap(
    private val fragment: WatermarkRemoveFragment,
    private val imagePath: String,
    private val processedBitmap: Bitmap
) : suspend (CoroutineScope) -> Result<WatermarkRepository.SaveResult> {

    /**
     * Nothing is caught or changed here; saveWatermarked's Result reaches the caller as is.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<WatermarkRepository.SaveResult> {
        return fragment.watermarkRepository.saveWatermarked(imagePath, processedBitmap)
    }
}
