/*
 * Wraps one mosaic pass as a suspend function over a coroutine scope. The activity paints the
 * strokes into the given bitmap, and that bitmap is then returned as the result.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import com.zalsavo.kuaitutu.ui.widget.MosaicOverlayView
import com.zalsavo.kuaitutu.ui.widget.MosaicRenderer
import kotlinx.coroutines.CoroutineScope

/**
 * 把马赛克笔画画到 [base] 上，并返回同一张位图。
 */
class ApplyMosaicTask(
    private val activity: ImageEditorActivity,
    private val base: Bitmap,
    private val strokes: List<MosaicOverlayView.MosaicStroke>,
    private val style: MosaicRenderer.MosaicStyle,
    private val blockRatio: Float
) : suspend (CoroutineScope) -> Bitmap {

    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        activity.applyMosaicStrokes(base, strokes, style, blockRatio)
        // The caller gets back the very object it passed in, not a copy.
        return base
    }
}
