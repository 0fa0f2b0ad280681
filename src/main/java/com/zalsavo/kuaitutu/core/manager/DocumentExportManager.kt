/*
 * Keeps one cached export file per document and format in Room and checks on each read that the
 * file still exists. export only looks up the cache and never builds a file. Files enter through
 * saveToCache and leave through invalidateCache, or when found missing or empty.
 */
package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.ExportCacheEntity
import java.io.File
import java.util.UUID

/**
 * Exported files (Word/PDF/Excel) of a document, cached in Room (`export_cache`) so an export
 * is made once and reused until the document changes ([invalidateCache]).
 */
class DocumentExportManager private constructor(context: Context) {

    /**
     * value is what the format column stores, and extension is the file suffix.
     */
    enum class ExportFormat(val value: String, val extension: String) {
        WORD("word", "docx"), PDF("pdf", "pdf"), EXCEL("excel", "xlsx")
    }

    private val dao = AppDatabase.getInstance(context.applicationContext).exportCacheDao()

    /** The cached export of [documentId] in [format], or null when there is none or its file is gone. */
    suspend fun export(documentId: String, format: ExportFormat): File? {
        val cache = dao.getByDocumentAndFormat(documentId, format.value) ?: return null
        val file = File(cache.localPath)
        // A missing or empty file drops the stale row, so the next lookup misses cleanly.
        if (!file.exists() || file.length() <= 0L) {
            dao.deleteById(cache.id)
            return null
        }
        // Refreshes the access time on every hit.
        dao.updateLastAccessed(cache.id, System.currentTimeMillis())
        return file
    }

    /** Records [file] as the export of [documentId] in [format]. */
    suspend fun saveToCache(documentId: String, format: ExportFormat, file: File, pageCount: Int = 0) {
        // Removing the old row first keeps at most one row per document and format.
        dao.deleteByDocumentAndFormat(documentId, format.value)
        // sourceHash is the file's size and modification time joined by a colon, read at save
        // time.
        dao.insert(
            ExportCacheEntity(
                id = UUID.randomUUID().toString(), documentId = documentId, format = format.value,
                localPath = file.absolutePath, sourceHash = "${file.length()}:${file.lastModified()}",
                fileSize = file.length(), pageCount = pageCount, createdAt = System.currentTimeMillis()
            )
        )
    }

    suspend fun invalidateCache(documentId: String, format: ExportFormat) {
        dao.deleteByDocumentAndFormat(documentId, format.value)
    }

    companion object {
        @Volatile private var instance: DocumentExportManager? = null

        /**
         * Double-checked singleton; the first context given is the one used.
         */
        fun getInstance(context: Context): DocumentExportManager = instance ?: synchronized(this) {
            instance ?: DocumentExportManager(context).also { instance = it }
        }
    }
}
