/*
 * Feeds each recent-documents emission from the activity's store to a RecentDocumentsHandler.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * 最近文件集合器
 * 从 observeRecentDocuments 中提取的 collect 逻辑
 */
class PdfSignRecentDocumentsCollector(private val activity: PdfSignActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest cancels handling of an older list once a newer one arrives.
        activity.recentDocumentStore.documents.collectLatest(RecentDocumentsHandler(activity))
    }
}
