/*
 * Suspend callback for a recovered document: it closes the sync progress UI, applies the recovered
 * Document to the activity, then stops the refresh indicator.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import com.zalsavo.kuaitutu.domain.model.Document

class RecoveredDocApplier(
    private val activity: DocumentDetailActivity,
    private val recoveredDoc: Document
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.dismissSyncProgress()
        activity.applyDocument(recoveredDoc)
        activity.setRefreshing(false)
    }
}
