package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

class ProcessImageCoroutine(
    private val activity: ImageProcessActivity,
    private val bitmap: Bitmap
) : suspend (CoroutineScope) -> Result<Bitmap> {
    override suspend fun invoke(scope: CoroutineScope): Result<Bitmap> {
        // Any type other than "handwriting", including "watermark", goes through process.
        val type = activity.getProcessType()
        return when (type) {
            "watermark" -> activity.quarkScanService.process(bitmap)
            "handwriting" -> activity.quarkScanService.processHandwriting(bitmap)
            else -> activity.quarkScanService.process(bitmap)
        }
    }
}
