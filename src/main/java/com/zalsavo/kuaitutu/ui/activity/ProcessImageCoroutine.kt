/*
 * Picks which scan service call turns the bitmap into a Result, based on which activity built the
 * block. The image process screen chooses by its processType string, while the handwriting result
 * screen always removes handwriting.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import com.zalsavo.kuaitutu.data.remote.QuarkScanService
import kotlinx.coroutines.CoroutineScope

/** Runs the scan service on one image, for the handwriting result screen or the image process screen. */
class ProcessImageCoroutine private constructor(
    private val activity: HandwritingRemovalResultActivity?,
    private val processActivity: ImageProcessActivity?,
    private val bitmap: Bitmap
) : suspend (CoroutineScope) -> Result<Bitmap> {

    /**
     * Each public constructor fills exactly one activity slot, so one of the two is always set.
     */
    constructor(activity: HandwritingRemovalResultActivity, bitmap: Bitmap) : this(activity, null, bitmap)

    constructor(activity: ImageProcessActivity, bitmap: Bitmap) : this(null, activity, bitmap)

    override suspend fun invoke(scope: CoroutineScope): Result<Bitmap> {
        if (processActivity != null) {
            val type = processActivity.processType
            // For example "handwriting" removes handwriting, while "watermark" or any other value
            // runs process.
            return when (type) {
                "watermark" -> processActivity.quarkScanService.process(bitmap)
                "handwriting" -> processActivity.quarkScanService.removeHandwriting(bitmap)
                else -> processActivity.quarkScanService.process(bitmap)
            }
        }
        // Non-null here, because processActivity is null only when built through the handwriting
        // screen constructor.
        val service: QuarkScanService = activity!!.quarkScanService
        return service.removeHandwriting(bitmap)
    }
}
