/*
 * Suspend callback run after a failed sync: it closes the sync progress UI, then shows a toast
 * carrying the error message.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope

class SyncFailureToast(
    private val activity: DocumentDetailActivity,
    private val syncError: Throwable?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.dismissSyncProgress()
        activity.showToast("同步失败: ${syncError?.message}")
    }
}
