/*
 * Imports a Word document from a Uri into the folder held by a PendingFolder as a suspend
 * function. It calls the coordinator's Word import service, and WordFolderProgressLogger receives
 * the progress messages.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

class WordFolderImportTask(
    private val coordinator: PdfSignShareImportCoordinator,
    private val uri: Uri,
    private val importTitle: String,
    private val pendingFolder: PdfSignShareImportCoordinator.PendingFolder
) : suspend (CoroutineScope) -> Result<Document> {
    override suspend fun invoke(scope: CoroutineScope): Result<Document> {
        // The arguments are positional, in this order: uri, title, folder id, progress callback.
        return coordinator.wordImportService
            .importWordAndCreateDocument(
                uri,
                importTitle,
                pendingFolder.folderId,
                WordFolderProgressLogger
            )
    }
}
