/*
 * Describes one cached row of a document's cloud formats: its original file, a URL, status and
 * size for each of PDF, Word and Excel, and the page list as raw JSON text. The unique index on
 * document_id allows only one cached row per document, and cache_expires_at is indexed for lookups
 * by expiry time.
 */
package com.zalsavo.kuaitutu.data.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** Row of `document_formats_cache`: the cloud formats of one document, cached until [cacheExpiresAt]. */
@Entity(
    tableName = "document_formats_cache",
    indices = [Index(value = ["document_id"], unique = true), Index("cache_expires_at")]
)
/**
 * cacheExpiresAt has no default, so every caller must choose the expiry; updatedAt defaults to
 * construction time.
 */
data class DocumentFormatsEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "document_id") val documentId: String,
    val title: String? = null,
    @ColumnInfo(name = "doc_type") val docType: String? = null,
    @ColumnInfo(name = "page_count") val pageCount: Int = 0,
    @ColumnInfo(name = "original_file_url") val originalFileUrl: String? = null,
    @ColumnInfo(name = "pdf_url") val pdfUrl: String? = null,
    @ColumnInfo(name = "pdf_status") val pdfStatus: String? = null,
    @ColumnInfo(name = "pdf_file_size") val pdfFileSize: Long? = null,
    @ColumnInfo(name = "word_url") val wordUrl: String? = null,
    @ColumnInfo(name = "word_status") val wordStatus: String? = null,
    @ColumnInfo(name = "word_file_size") val wordFileSize: Long? = null,
    @ColumnInfo(name = "excel_url") val excelUrl: String? = null,
    @ColumnInfo(name = "excel_status") val excelStatus: String? = null,
    @ColumnInfo(name = "excel_file_size") val excelFileSize: Long? = null,
    @ColumnInfo(name = "pages_json") val pagesJson: String? = null,
    @ColumnInfo(name = "updated_at") val updatedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "cache_expires_at") val cacheExpiresAt: Long
)
