/*
 * Renders the current page on a background dispatcher and installs the bitmap into the activity if
 * the request is still current. On success it swaps and recycles bitmaps, then refreshes the page
 * and canvas UI. On cancellation or error, it falls back to refreshing the existing view while the
 * editor is still usable.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

private const val TAG = "PdfEditActivity"

class RenderPageContinuation(
    private val localToken: Long,
    private val activity: PdfEditActivity,
    private val targetIndex: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The bitmap is produced on Dispatchers.Default. A null result ends the render without
            // touching the UI.
            val newBitmap = withContext(Dispatchers.Default, PageBitmapTask(activity, targetIndex)) ?: return
            // A result is stale if the scope was cancelled, a newer render bumped renderToken
            // (e.g. token 5 finishing after renderToken became 6), or the user moved to another
            // page.
            if (!scope.isActive || localToken != activity.renderToken || targetIndex != activity.currentPageIndex) {
                newBitmap.recycle()
                Log.d(TAG, "[RENDER] drop stale token=$localToken page=${targetIndex + 1}")
                return
            }
            val previous = activity.renderBitmap
            // The old bitmap is recycled only if it is a different object and not already
            // recycled, so the bitmap now shown is never freed.
            if (previous != null && previous != newBitmap && !previous.isRecycled) {
                previous.recycle()
            }
            activity.renderBitmap = newBitmap
            activity.onPageRendered(targetIndex)
            Log.d(
                TAG,
                "[RENDER] done token=$localToken page=${targetIndex + 1} size=${newBitmap.width}x${newBitmap.height}",
            )
            activity.refreshPageView()
            activity.updatePageUi()
            activity.binding.editCanvas.clearSelection()
            activity.binding.editCanvas.refresh()
            activity.trackEvent("render_success")
            // Queues another render for the current page while a flatten is still pending.
            if (activity.hasPendingFlatten) {
                activity.enqueueRenderForCurrentPage()
            }
        } catch (cancel: CancellationException) {
            // On the JVM, coroutine cancellation uses this exception type. The fallback runs only
            // if this render is still the latest and the editor is open, has a document and is not
            // saving.
            Log.d(TAG, "[RENDER] cancelled token=$localToken page=${targetIndex + 1}")
            if (!activity.isEditorClosed && localToken == activity.renderToken && activity.hasPdfDocument && !activity.isSaving) {
                runCatching { activity.refreshPageView() }
                activity.trackEvent("render_cancel_fallback")
            }
        } catch (e: Exception) {
            // Other failures get the same guarded fallback under a separate tracking event.
            Log.e(TAG, "渲染页面失败", e)
            if (!activity.isEditorClosed && localToken == activity.renderToken && activity.hasPdfDocument && !activity.isSaving) {
                runCatching { activity.refreshPageView() }
                activity.trackEvent("render_error_fallback")
            }
        }
    }
}
