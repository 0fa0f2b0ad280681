/*
 * Runs the original bitmap through the fragment's quarkScanService as a suspend function value and
 * returns the service's Result.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

class ExistingProcessResultBitmapCoroutine(
    private val fragment: ExamEraseFragment,
    private val originalBitmap: Bitmap,
) : suspend (CoroutineScope) -> Result<Bitmap> {
    /**
     * The service is read from the fragment each time invoke runs, not when this object is built.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<Bitmap> =
        fragment.quarkScanService.processImage(originalBitmap)
}
