package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import com.zalsavo.kuaitutu.data.remote.QuarkScanService
import kotlinx.coroutines.CoroutineScope

class ProcessImageCoroutine(
    private val activity: HandwritingRemovalResultActivity,
    private val bitmap: Bitmap
) : suspend (CoroutineScope) -> Result<Bitmap> {
    /**
     * Failures arrive inside the Result instead of being thrown from here.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<Bitmap> {
        // The service is read from the activity on every call.
        val service: QuarkScanService = activity.quarkScanService
        return service.removeHandwriting(bitmap)
    }
}
