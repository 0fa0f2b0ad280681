/*
 * Samples a background colour for a text region by handing the bitmap and the region's bounds to
 * the activity's text removal processor, returning the colour Int.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import com.zalsavo.kuaitutu.domain.model.TextRegion
import kotlinx.coroutines.CoroutineScope

internal class FillColorCoroutine(
    private val activity: PdfEditActivity,
    private val bitmap: Bitmap,
    private val region: TextRegion,
) {
    suspend operator fun invoke(scope: CoroutineScope): Int {
        return activity.textRemovalProcessor.sampleBackgroundColor(bitmap, region.bounds)
    }
}
