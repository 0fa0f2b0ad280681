/*
 * Suspend function value answering whether a BatchState reports itself complete through
 * isComplete().
 */
package com.zalsavo.kuaitutu.core.manager

class BatchCompletionWaiter : suspend (UploadTaskManager.BatchState) -> Boolean {
    override suspend fun invoke(state: UploadTaskManager.BatchState): Boolean = state.isComplete()
}
