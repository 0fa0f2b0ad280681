package com.zalsavo.kuaitutu.data.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** Row of `local_files`: a local file and its upload state. */
@Entity(tableName = "local_files")
data class LocalFileEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    @ColumnInfo(name = "local_path") val localPath: String,
    @ColumnInfo(name = "oss_url") val ossUrl: String? = null,
    @ColumnInfo(name = "file_type") val fileType: String,
    @ColumnInfo(name = "file_size") val fileSize: Long,
    @ColumnInfo(name = "mime_type") val mimeType: String,
    @ColumnInfo(name = "upload_status") val uploadStatus: String = "pending",
    @ColumnInfo(name = "upload_progress") val uploadProgress: Int = 0,
    @ColumnInfo(name = "error_message") val errorMessage: String? = null,
    @ColumnInfo(name = "document_id") val documentId: Long? = null,
    @ColumnInfo(name = "created_at") val createdAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "updated_at") val updatedAt: Long = createdAt
)
