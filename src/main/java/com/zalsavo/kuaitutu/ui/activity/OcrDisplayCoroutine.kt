/*
 * Detects text regions on one page's bitmap off the main thread, then, if that page is still
 * current and awaited, caches the regions by page in the activity and shows them or hides the
 * detection overlay.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import com.zalsavo.kuaitutu.ui.widget.PdfEditCanvasView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal class OcrDisplayCoroutine(
    private val targetPage: Int,
    private val activity: PdfEditActivity,
    private val bitmap: Bitmap,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            Log.d("PdfEditActivity", "[OCR] start display page=${targetPage + 1}")
            // Only detection runs on Dispatchers.Default; the checks and view updates after it run
            // in the caller's context.
            val detectedRegions = withContext(Dispatchers.Default) {
                activity.textRemovalProcessor.detectTextRegions(bitmap)
            }
            // 协程结束后再次确认状态，防止在 OCR 期间发生了页面切换
            if (!scope.isActive || activity.isFinishingOrDestroyed ||
                targetPage != activity.currentPage ||
                activity.pendingOcrPage != targetPage
            ) {
                Log.d("PdfEditActivity", "[OCR] drop display page=${targetPage + 1}")
                return
            }

            // Regions are cached even when empty or outside TEXT mode.
            activity.ocrCache[targetPage] = detectedRegions
            if (detectedRegions.isNotEmpty() && activity.editMode == PdfEditCanvasView.EditMode.TEXT) {
                activity.showTextRegions(detectedRegions)
            } else {
                activity.binding.textDetectionOverlay.visibility = View.GONE
            }
            Log.d("PdfEditActivity", "[OCR] done display page=${targetPage + 1}, regions=${detectedRegions.size}")
        } catch (_: CancellationException) {
            Log.d("PdfEditActivity", "[OCR] cancelled display page=${targetPage + 1}")
        } catch (e: Exception) {
            Log.e("PdfEditActivity", "自动文字检测失败", e)
        }
    }
}
