/*
 * Imports a PDF from a Uri as a new Document inside the given folder.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import com.zalsavo.kuaitutu.domain.model.Document

/**
 * The caller's folderId is passed through unchanged, and progress messages go to
 * PdfFolderProgressLogger.
 */
private suspend fun DocumentConvertActivity.pdfFolderImport(uri: Uri, importTitle: String, folderId: String): Result<Document> = pdfImportService.importPdfAndCreateDocument(
    pdfUri = uri,
    customTitle = importTitle,
    folderId = folderId,
    progressCallback = PdfFolderProgressLogger
)
