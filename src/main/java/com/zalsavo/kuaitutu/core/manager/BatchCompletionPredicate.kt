/*
 * Exposes BatchState.isComplete() as a suspend predicate usable wherever a function value is
 * expected.
 */
package com.zalsavo.kuaitutu.core.manager

class BatchCompletionPredicate : suspend (UploadTaskManager.BatchState) -> Boolean {
    override suspend fun invoke(state: UploadTaskManager.BatchState): Boolean = state.isComplete()
}
