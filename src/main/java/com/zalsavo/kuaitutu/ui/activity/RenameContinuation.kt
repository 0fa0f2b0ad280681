/*
 * Renames the document through the repository; on success it tracks the event and updates the
 * stored title, the title view and the recent-documents entry before confirming.
 */
package com.zalsavo.kuaitutu.ui.activity

import analytics.events.DocEvents
import kotlinx.coroutines.CoroutineScope

/**
 * 重命名对话框确认后执行的改名流程。
 */
class RenameContinuation(
    private val activity: DocumentDetailActivity,
    private val newName: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = activity.documentRepository.renameDocument(activity.documentId, newName)
        if (result.isSuccess) {
            DocEvents.trackRename(activity, activity.documentId)
            activity.setCurrentTitle(newName)
            activity.binding.tvTitle.text = newName
            activity.recentDocumentStore.updateDocumentTitle(activity.documentId, newName)
            activity.showMessage("重命名成功")
        }
        // A failed result shows its exception message, or a generic text when that message is
        // null.
        result.exceptionOrNull()?.let { error ->
            activity.showMessage(error.message ?: "重命名失败")
        }
    }
}
