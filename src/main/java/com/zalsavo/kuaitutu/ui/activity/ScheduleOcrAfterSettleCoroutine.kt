/*
 * After waiting delayMs, it acts only if the activity still holds the after_settle pending flag,
 * then chooses work by edit mode.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.view.View
import com.zalsavo.kuaitutu.ui.widget.PdfEditCanvasView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits for the page to settle, then shows cached regions or starts detection for the current mode.
internal class ScheduleOcrAfterSettleCoroutine(
    private val delayMs: Long,
    private val activity: PdfEditActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(activity) {
            delay(delayMs)
            // If the flag was cleared during the delay, the work is dropped.
            if (!hasPendingFlag("after_settle")) return
            // A non-null cached entry for the current page is shown directly instead of running
            // detection again.
            val cached = pages[currentPageIndex]
            if (editMode == PdfEditCanvasView.EditMode.TEXT_REMOVAL) {
                if (cached != null) showRemovalRegions(cached) else startRemovalDetection()
            } else if (editMode == PdfEditCanvasView.EditMode.TEXT) {
                if (cached != null) showTextRegions(cached) else startTextDetection()
            } else if (textEditCoordinator.hasPendingEdits() && editMode == PdfEditCanvasView.EditMode.NONE) {
                textEditCoordinator.flushEdits()
            } else {
                binding.textDetectionOverlay.visibility = View.GONE
            }
        }
    }
}
