/*
 * Sends the original bitmap to the fragment's quarkScanService for processing and hands back the
 * service's Result, as a suspend function value.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

class ProcessResultBitmapCoroutine(
    private val fragment: ExamEraseFragment,
    private val originalBitmap: Bitmap,
) : suspend (CoroutineScope) -> Result<Bitmap> {
    override suspend fun invoke(scope: CoroutineScope): Result<Bitmap> =
        fragment.quarkScanService.processImage(originalBitmap)
}
