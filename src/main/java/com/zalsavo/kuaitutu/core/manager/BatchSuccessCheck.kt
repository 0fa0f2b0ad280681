/*
 * Exposes a batch's all-success test as a suspending predicate object.
 */
package com.zalsavo.kuaitutu.core.manager

/**
 * 批次成功检查
 */
class BatchSuccessCheck : suspend (UploadTaskManager.BatchState) -> Boolean {
    override suspend fun invoke(state: UploadTaskManager.BatchState) = state.isAllSuccess()
}
