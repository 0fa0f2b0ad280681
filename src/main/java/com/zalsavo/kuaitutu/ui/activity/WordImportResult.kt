/*
 * Imports a Word file from a Uri as a new Document with the given title.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import com.zalsavo.kuaitutu.domain.model.Document

/**
 * Progress messages go to ImportProgressLogger.
 */
private suspend fun DocumentConvertActivity.wordImportResult(uri: Uri, importTitle: String): Result<Document> = wordImportService.importWordAndCreateDocument(
    uri,
    importTitle,
    null,
    ImportProgressLogger
)
