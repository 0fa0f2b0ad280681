/*
 * Imports a Word document from a Uri with a custom title as a suspend function, using the
 * coordinator's Word import service.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

class WordListImportTask(
    private val coordinator: PdfSignShareImportCoordinator,
    private val uri: Uri,
    private val importTitle: String
) : suspend (CoroutineScope) -> Result<Document> {
    override suspend fun invoke(scope: CoroutineScope): Result<Document> {
        // The folder id is null, where WordFolderImportTask passes pendingFolder.folderId.
        // Progress goes to WordListProgressLogger.
        return coordinator.wordImportService
            .importWordAndCreateDocument(
                uri,
                importTitle,
                null,
                WordListProgressLogger
            )
    }
}
