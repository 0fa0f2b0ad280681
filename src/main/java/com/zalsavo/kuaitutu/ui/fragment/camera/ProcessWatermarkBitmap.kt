package com.zalsavo.kuaitutu.ui.fragment.camera

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

/** Sends the original bitmap through the scan service's watermark processing. */
class ProcessWatermarkBitmap(
    private val fragment: WatermarkRemoveFragment,
    private val originalBitmap: Bitmap
) : suspend (CoroutineScope) -> Result<Bitmap> {

    /**
     * Failures come back inside the Result rather than as exceptions, so callers must check it
     * before uploading.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<Bitmap> {
        return fragment.quarkScanService.process(originalBitmap)
    }
}
