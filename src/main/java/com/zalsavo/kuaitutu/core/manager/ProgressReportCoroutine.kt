/*
 * Reports a batch's progress to two optional callbacks, as a percentage and as
 * processed-versus-total counts.
 */
package com.zalsavo.kuaitutu.core.manager

/**
 * 进度上报 — 调用进度回调
 */
class ProgressReportCoroutine(
    private val progressPercentCallback: ((Int) -> Unit)?,
    private val progressCallback: ((Int, Int) -> Unit)?
) : suspend (UploadTaskManager.BatchState) -> Unit {
    override suspend fun invoke(state: UploadTaskManager.BatchState) {
        progressPercentCallback?.invoke(state.percent())
        // Failed and skipped files count as processed alongside uploaded ones.
        progressCallback?.invoke(
            state.uploaded() + state.failed() + state.skipped(),
            state.total()
        )
    }
}
