package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import com.zalsavo.kuaitutu.domain.model.Document

/**
 * Imports the PDF with folderId null; progress is written to the debug log.
 */
private suspend fun DocumentConvertActivity.pdfDocumentImport(uri: Uri, importTitle: String): Result<Document> = pdfImportService.importPdfAndCreateDocument(
    pdfUri = uri,
    title = importTitle,
    folderId = null,
    onProgress = PdfDocumentProgressLogger
)
