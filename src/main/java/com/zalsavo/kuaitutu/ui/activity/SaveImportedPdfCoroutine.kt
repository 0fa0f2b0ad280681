/*
 * Records an imported PDF in the local document database and then announces it. The invoke skips
 * missing or empty files. It builds an id from the absolute path, reads any existing row with that
 * id, and inserts a DocumentEntity. That entity carries over the row's creation time, thumbnail,
 * favorite, deletion and sync fields, and sets a new update time, size and path. onDocumentSaved
 * then refreshes the recent document store and sends a broadcast with the id.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import android.content.Intent
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.dao.DocumentDao
import kotlinx.coroutines.CoroutineScope
import java.io.File

class SaveImportedPdfCoroutine(
    private val filePath: String,
    private val activity: PdfSignActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val file = File(filePath)
        // A missing or zero-length file returns with nothing written and no broadcast.
        if (!file.exists() || file.length() <= 0L) return
        // The id is derived from the path, so re-importing the same file updates the existing record
        val docId = "pdf_${file.absolutePath.hashCode()}"
        val now = System.currentTimeMillis()
        val dao = activity.documentDao
        val existing = dao.getDocumentById(docId)
        // The title comes from a non-blank importTitle, then a non-blank file name, then a
        // timestamped fallback; for example, importTitle "  " with file "a.pdf" gives "a.pdf",
        // which displayTitle shows as "a".
        val title = activity.importTitle?.takeIf { it.isNotBlank() }
            ?: file.name.takeIf { it.isNotBlank() }
            ?: "PDF签名_$now.pdf"
        // pageCount keeps an existing positive count and otherwise uses 1, so an old value of 0 is
        // written as 1. syncStatus is always reset to "pending".
        activity.documentDao.insertDocument(
            DocumentEntity(
                id = docId,
                title = activity.displayTitle(title),
                createdAt = existing?.createdAt ?: now,
                updatedAt = now,
                pageCount = existing?.pageCount?.takeIf { it > 0 } ?: 1,
                fileSize = file.length(),
                thumbnailUrl = existing?.thumbnailUrl,
                importSource = "pdf",
                originalFileUrl = file.absolutePath,
                isFavorite = existing?.isFavorite ?: false,
                deletedAt = existing?.deletedAt,
                isSynced = existing?.isSynced ?: false,
                pdfUrl = existing?.pdfUrl,
                fileFormat = "pdf",
                syncStatus = "pending",
                lastSyncedAt = existing?.lastSyncedAt,
                isCloud = false,
                isDeleted = false,
                docType = "pdf"
            )
        )
        Log.d(
            "PdfSignActivity",
            "yyy saveImported/insert id=$docId title=${activity.displayTitle(title)} path=${file.absolutePath} size=${file.length()}"
        )
        // This runs only after the insert call returns, so listeners are notified after the write.
        activity.onDocumentSaved(docId)
    }
}

/**
 * Each read of this property calls AppDatabase.getInstance with the activity.
 */
internal val PdfSignActivity.documentDao: DocumentDao get() = AppDatabase.getInstance(this).documentDao()

/** The title shown for an imported PDF: its name without the .pdf extension. */
internal fun PdfSignActivity.displayTitle(title: String): String = title.removeSuffix(".pdf").removeSuffix(".PDF")

/** Tells the document lists that a document was saved: the shared recent list is read again, and the broadcast sent. */
internal fun PdfSignActivity.onDocumentSaved(docId: String) {
    recentDocumentStore.refreshAsync()
    // Receivers must match this action string and read the id from the "document_id" extra.
    sendBroadcast(Intent("com.zalsavo.kuaitutu.DOCUMENT_SAVED").putExtra("document_id", docId))
}
