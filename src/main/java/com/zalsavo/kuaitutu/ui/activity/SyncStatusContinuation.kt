package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope

/**
 * Shows the loading indicator while the Word file is synced to the cloud.
 */
class SyncStatusContinuation(private val activity: DocumentDetailActivity) : suspend (CoroutineScope) -> Unit {

    /**
     * Only shows the loading indicator; hiding it is left to the code that finishes the sync.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.showLoading("\u6b63\u5728\u540c\u6b65Word\u5230\u4e91\u7aef...")
    }
}
