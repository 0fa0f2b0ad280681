/*
 * Imports a PDF from a Uri into the folder held by a PendingFolder as a suspend function. It uses
 * the coordinator's PDF import service and passes PdfFolderProgressLogger as the progress
 * callback.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

class PdfFolderImportTask(
    private val coordinator: PdfSignShareImportCoordinator,
    private val uri: Uri,
    private val importTitle: String,
    private val pendingFolder: PdfSignShareImportCoordinator.PendingFolder
) : suspend (CoroutineScope) -> Result<Document> {
    override suspend fun invoke(scope: CoroutineScope): Result<Document> {
        // The service's Result is returned unchanged, so the caller decides how to handle success
        // or failure.
        return coordinator.pdfImportService
            .importPdfAndCreateDocument(
                pdfUri = uri,
                customTitle = importTitle,
                folderId = pendingFolder.folderId,
                progressCallback = PdfFolderProgressLogger
            )
    }
}
