/*
 * Tracks a local copy of a cloud file: its source (URL, ETag, cloud update time), where it sits on
 * disk with size and hash, what document or page it belongs to, and its download status, progress,
 * retries and access times. The unique index on cloud_url keeps one row per URL, so a second row
 * with the same URL breaks the constraint; the other indices serve lookups by path, type, related
 * document and status.
 */
package com.zalsavo.kuaitutu.data.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** Row of `local_resources`: a downloaded copy of a cloud file. */
@Entity(
    tableName = "local_resources",
    indices = [Index(value = ["cloud_url"], unique = true), Index("local_path"), Index("resource_type"), Index("related_document_id"), Index("status")]
)
/**
 * status and resourceType have no defaults and must always be given.
 */
data class LocalResourceEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "cloud_url") val cloudUrl: String,
    @ColumnInfo(name = "cloud_etag") val cloudEtag: String? = null,
    @ColumnInfo(name = "cloud_updated_at") val cloudUpdatedAt: Long? = null,
    @ColumnInfo(name = "local_path") val localPath: String,
    @ColumnInfo(name = "file_size") val fileSize: Long = 0L,
    @ColumnInfo(name = "local_hash") val localHash: String? = null,
    @ColumnInfo(name = "resource_type") val resourceType: String,
    @ColumnInfo(name = "related_document_id") val relatedDocumentId: String? = null,
    @ColumnInfo(name = "related_page_id") val relatedPageId: String? = null,
    val status: String,
    @ColumnInfo(name = "download_progress") val downloadProgress: Int = 0,
    @ColumnInfo(name = "error_message") val errorMessage: String? = null,
    @ColumnInfo(name = "retry_count") val retryCount: Int = 0,
    @ColumnInfo(name = "created_at") val createdAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "downloaded_at") val downloadedAt: Long? = null,
    @ColumnInfo(name = "last_accessed_at") val lastAccessedAt: Long? = null,
    @ColumnInfo(name = "last_validated_at") val lastValidatedAt: Long? = null
)
