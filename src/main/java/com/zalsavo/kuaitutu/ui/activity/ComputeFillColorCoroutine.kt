/*
 * Suspend lambda that asks the activity's color analyzer for an Int fill color over one text
 * region's bounds within the given bitmap.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import com.zalsavo.kuaitutu.domain.model.TextRegion

internal class ComputeFillColorCoroutine(
    private val activity: PdfEditActivity,
    private val bitmap: Bitmap,
    private val region: TextRegion
) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int {
        return activity.colorAnalyzer.computeFillColor(bitmap, region.bounds)
    }
}
