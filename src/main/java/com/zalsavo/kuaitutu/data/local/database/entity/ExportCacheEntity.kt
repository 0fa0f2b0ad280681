/*
 * Records an exported file on disk for one document in one format. The unique index on document_id
 * and format keeps at most one row per pair, while source_hash and created_at are indexed for
 * lookups.
 */
package com.zalsavo.kuaitutu.data.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** Row of `export_cache`: one exported file per document and format. */
@Entity(
    tableName = "export_cache",
    indices = [Index(value = ["document_id", "format"], unique = true), Index("source_hash"), Index("created_at")]
)
/**
 * Every field but lastAccessedAt must be given; it stays null until set.
 */
data class ExportCacheEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "document_id") val documentId: String,
    val format: String,
    @ColumnInfo(name = "local_path") val localPath: String,
    @ColumnInfo(name = "source_hash") val sourceHash: String,
    @ColumnInfo(name = "file_size") val fileSize: Long,
    @ColumnInfo(name = "page_count") val pageCount: Int,
    @ColumnInfo(name = "created_at") val createdAt: Long,
    @ColumnInfo(name = "last_accessed_at") val lastAccessedAt: Long? = null
)
