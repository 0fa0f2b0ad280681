/*
 * Ends a processing run by removing the run's ID and the activity's current processing ID from the
 * shared processing IDs. It then clears the processing flag and logs the finish event.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.util.concurrent.atomic.AtomicReference

/**
 * 处理清理任务：在处理结束后清理状态
 */
internal class ProcessingCleanupTask(
    private val processingId: String,
    private val activity: DocumentDetailActivity,
    private val processingSucceeded: AtomicReference<Boolean?>
) : () -> Unit {
    /**
     * 执行清理操作
     */
    override fun invoke() {
        if (processingId.isNotBlank()) {
            DocumentDetailActivity.processingIds.remove(processingId)
        }
        // The current ID can differ from processingId, so it is removed separately; blank IDs are
        // skipped.
        if (activity.getCurrentProcessingId().isNotBlank() && activity.getCurrentProcessingId() != processingId) {
            DocumentDetailActivity.processingIds.remove(activity.getCurrentProcessingId())
        }
        activity.setProcessing(false)
        // Null or false both suppress the message; only an explicit true shows it.
        if (processingSucceeded.get() == true) {
            activity.showMessage(0, "handwriting removal completed")
        }
        activity.trackEvent("processing_finished")
    }
}
