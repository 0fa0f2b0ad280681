/*
 * Finishes an image-processing run by removing its IDs from the shared processingIds collection on
 * DocumentDetailActivity, clearing the processing state, refreshing the UI, reporting success when
 * flagged and recording an event.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.util.concurrent.atomic.AtomicReference

class ProcessingFinishedAction(
    private val processingId: String,
    private val activity: DocumentDetailActivity,
    private val processingSucceeded: AtomicReference<Boolean?>,
) : Function0<Unit> {
    override fun invoke() {
        if (!processingId.isBlank()) {
            DocumentDetailActivity.processingIds.remove(processingId)
        }
        // The document's cloud ID is removed as well, unless it equals processingId and so was
        // already removed above.
        if (!activity.documentCloudId.isBlank() && activity.documentCloudId != processingId) {
            DocumentDetailActivity.processingIds.remove(activity.documentCloudId)
        }
        activity.setProcessingState(false)
        activity.updateUi()
        // The reference may hold null, and only an explicit true shows the completion message.
        if (processingSucceeded.get() == true) {
            activity.showMessage(0, "image enhancement completed")
        }
        activity.trackEvent("processing_finished")
    }
}
