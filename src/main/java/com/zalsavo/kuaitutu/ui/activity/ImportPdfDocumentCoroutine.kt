/*
 * Runs the coordinator's PDF import service for one URI and title as a coroutine block, giving
 * back the created Document or a failure inside Result.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.domain.model.Document
import android.net.Uri
import kotlinx.coroutines.CoroutineScope

class ImportPdfDocumentCoroutine(
    private val coordinator: PdfSignShareImportCoordinator,
    private val uri: Uri,
    private val importTitle: String,
) : suspend (CoroutineScope) -> Result<Document> {
    /**
     * The third argument is always null here, and progress text is sent to
     * PdfImportProgressLogger.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<Document> =
        coordinator.importService.importPdfAndCreateDocument(
            uri,
            importTitle,
            null,
            PdfImportProgressLogger,
        )
}
