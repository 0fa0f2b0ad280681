/*
 * Runs as a suspend block over a coroutine scope. It shows the coordinator's progress indicator
 * and awaits deleteNativeAnnotation. Only on success does it drop the element from the overlay and
 * from both coordinator maps keyed by elementId. A short floating toast reports either outcome.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.view.View
import android.widget.Toast
import com.zalsavo.kuaitutu.data.remote.dto.PdfNativeAnnotationDto
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.CoroutineScope

/**
 * Deletes a native stamp annotation while showing the progress indicator,
 * then removes it locally if the deletion succeeded.
 */
class DeleteNativeStampLambda(
    private val coordinator: PdfEditStampDetectCoordinator,
    private val ann: PdfNativeAnnotationDto,
    private val elementId: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        coordinator.binding.progressLoading.visibility = View.VISIBLE
        val ok = try {
            coordinator.deleteNativeAnnotation(ann)
        } finally {
            // Hiding happens in finally so the spinner clears even when the deletion throws; the
            // exception then propagates and no toast is shown.
            coordinator.binding.progressLoading.visibility = View.GONE
        }
        if (ok) {
            coordinator.binding.stampOverlayView.removeElements(setOf(elementId))
            coordinator.nativeStampAnnotations.remove(elementId)
            coordinator.nativeStampElements.remove(elementId)
            FloatingToast.makeText(coordinator.activity, "已删除电子章", Toast.LENGTH_SHORT).show()
        } else {
            FloatingToast.makeText(coordinator.activity, "印章删除未同步到云端，导出前请重试", Toast.LENGTH_SHORT).show()
        }
    }
}
