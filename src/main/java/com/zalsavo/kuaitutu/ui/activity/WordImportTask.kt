/*
 * Runs a Word import for one URI, returning the created Document or the failure inside a Result,
 * and logs progress as it goes.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.data.service.WordImportService

/** The convert screen's Word import service (the services keep no state of their own). */
internal val DocumentConvertActivity.wordImportService: WordImportService get() = WordImportService(this)

class WordImportTask(
    private val activity: DocumentConvertActivity,
    private val uri: Uri,
    private val importTitle: String,
    private val folderId: String
) : suspend (CoroutineScope) -> Result<Document> {

    // Each call builds a fresh WordImportService for the activity and passes the title and folder
    // id through unchanged.
    override suspend fun invoke(scope: CoroutineScope): Result<Document> =
        activity.wordImportService.importWordAndCreateDocument(
            uri,
            importTitle,
            folderId
        ) { progressMessage ->
            Log.d("DocumentConvert", "Word导入进度: $progressMessage")
        }
}
