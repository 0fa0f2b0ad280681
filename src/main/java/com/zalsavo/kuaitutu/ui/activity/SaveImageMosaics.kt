/*
 * Runs the pending mosaic strokes onto the output bitmap as a single save step. It returns
 * nothing, so the bitmap passed in is what carries the result on to later steps.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import com.zalsavo.kuaitutu.ui.widget.MosaicOverlayView
import com.zalsavo.kuaitutu.ui.widget.MosaicRenderer
import kotlinx.coroutines.CoroutineScope

/**
 * 把待写入的马赛克笔画画到 [finalBitmap] 上。
 */
class SaveImageMosaics(
    private val activity: ImageEditorActivity,
    private val finalBitmap: Bitmap,
    private val pendingMosaicStrokes: List<MosaicOverlayView.MosaicStroke>,
    private val pendingMosaicStyle: MosaicRenderer.MosaicStyle,
    private val pendingMosaicBlockRatio: Float
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Style and block ratio go to the activity unchanged, and the activity does all the
        // drawing.
        activity.applyMosaicStrokes(finalBitmap, pendingMosaicStrokes, pendingMosaicStyle, pendingMosaicBlockRatio)
    }
}
