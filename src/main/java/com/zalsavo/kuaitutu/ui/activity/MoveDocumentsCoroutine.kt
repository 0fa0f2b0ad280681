/*
 * Moves the selected documents into a target folder through the activity's folder repository and
 * reports the outcome in a floating toast. Only on success does it update the activity's adapter
 * and leave selection mode.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.widget.Toast
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.CoroutineScope
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.domain.model.Folder

/**
 * Because it implements the suspend function type, an instance can be passed wherever a suspend
 * (CoroutineScope) -> Unit block is expected.
 */
class MoveDocumentsCoroutine(
    private val selectedDocuments: List<Document>,
    private val targetFolder: Folder,
    private val activity: FolderDetailActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val docIds = selectedDocuments.map { it.id }

        // All selected IDs go to the repository in one call, and it returns a Result.
        val result = activity.folderRepository.moveDocumentsToFolder(
            docIds,
            targetFolder.id
        )

        if (result.isSuccess) {
            FloatingToast.makeText(
                activity,
                "已移动 ${docIds.size} 个文档到 ${targetFolder.name}",
                Toast.LENGTH_SHORT
            ).show()

            // Clear selection
            activity.adapter.clearSelection()

            // Drop the moved documents from this folder's list
            activity.adapter.removeDocuments(docIds)
            activity.exitSelectionMode()
        }

        // Runs only when the success branch above was skipped, so a failed move leaves the
        // selection and list as they were.
        result.onFailure { error ->
            FloatingToast.makeText(
                activity,
                "移动失败: ${error.message}",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
