package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.data.service.PdfImportService

/** The convert screen's PDF import service (the services keep no state of their own). */
internal val DocumentConvertActivity.pdfImportService: PdfImportService get() = PdfImportService(this)

/**
 * Imports the PDF with folderId null; progress is written to the debug log.
 */
private suspend fun DocumentConvertActivity.pdfDocumentImport(uri: Uri, importTitle: String): Result<Document> = pdfImportService.importPdfAndCreateDocument(
    pdfUri = uri,
    customTitle = importTitle,
    folderId = null,
    progressCallback = PdfDocumentProgressLogger
)
