/*
 * Mirrors the recent-document store into the activity: each emitted list sets the total size and
 * the count, then refreshes the storage UI.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * 监听最近文档，实时更新文档统计
 */
class ObserveDocumentsCollector(
    private val activity: CloudStorageActivity
) : suspend (CoroutineScope) -> Unit {

    /**
     * Suspends for as long as the flow emits; collectLatest drops an unfinished update when a
     * newer list arrives.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 收集文档流，实时更新文档统计
        activity.recentDocumentStore.getDocuments().collectLatest { documents ->
            // 计算文档总大小
            activity.documentSize = documents.sumOf { it.size }
            // 更新文档数量
            activity.documentCount = documents.size
            // 更新界面
            activity.updateStorageUI()
        }
    }
}
