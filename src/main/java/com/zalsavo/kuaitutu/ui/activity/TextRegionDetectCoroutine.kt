/*
 * Detects text regions in a bitmap through the activity's text removal processor, running on
 * whatever dispatcher the caller uses.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import com.zalsavo.kuaitutu.domain.model.TextRegion
import kotlinx.coroutines.CoroutineScope

internal class TextRegionDetectCoroutine(
    private val activity: PdfEditActivity,
    private val bitmap: Bitmap,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<TextRegion> {
        return activity.textRemovalProcessor.detectTextRegions(bitmap)
    }
}
