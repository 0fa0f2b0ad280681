/*
 * Reports whether the current document still has unsynced work. That is true if the document is
 * marked deleted or "pending", or if any page is dirty or "pending".
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import kotlinx.coroutines.CoroutineScope

/**
 * 文档详情页面 - 检查是否存在待同步的变更
 */
class HasPendingSyncChangesTask(private val activity: DocumentDetailActivity) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return try {
            val document = activity.documentDao.getDocumentById(activity.documentId)
            val pages = activity.database.pageDao().getPagesByDocumentOnce(activity.documentId)
            // A null document fails both document checks, so only the pages decide. Any exception
            // yields false.
            document?.isDeleted == true ||
                document?.syncStatus == "pending" ||
                pages.any { it.isDirty || it.syncStatus == "pending" }
        } catch (e: Exception) {
            Log.e("DocumentDetailActivity", "Failed to check pending sync state", e)
            false
        }
    }
}
