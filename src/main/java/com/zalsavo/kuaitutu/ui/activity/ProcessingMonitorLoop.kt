/*
 * Polls once a second while the activity reports processing as active, and treats the current task
 * id leaving the shared set of processing ids as completion.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 监控处理进度，当前任务处理结束时通知页面。
 */
class ProcessingMonitorLoop(
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(activity) {
            while (isProcessingActive) {
                delay(1000) // 每秒检查一次

                // 当前任务已不在处理中的任务集合里，即视为处理结束
                if (!DocumentDetailActivity.getProcessingTaskIds().contains(currentTaskId)) {
                    // The activity is notified only here; if processing stops being active first,
                    // the loop ends without this call.
                    onProcessingFinished("processing_finished")
                    break
                }
            }
        }
    }
}
