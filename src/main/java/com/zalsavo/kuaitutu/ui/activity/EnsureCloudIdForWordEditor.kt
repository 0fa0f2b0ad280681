/*
 * When invoked, this only shows the activity's loading indicator with a cloud-sync message; the
 * scope is unused.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope

class EnsureCloudIdForWordEditor(
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.showLoading("正在同步文档到云端...")
    }
}
