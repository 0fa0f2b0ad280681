package com.zalsavo.kuaitutu.data.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** Row of `upload_tasks`: one file upload, single or multipart, with its retry state. */
@Entity(tableName = "upload_tasks", indices = [Index("batch_id"), Index("upload_status"), Index("next_retry_at")])
data class UploadTaskEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    @ColumnInfo(name = "batch_id") val batchId: String,
    @ColumnInfo(name = "local_file_id") val localFileId: Long? = null,
    @ColumnInfo(name = "local_path") val localPath: String,
    @ColumnInfo(name = "file_name") val fileName: String,
    @ColumnInfo(name = "file_size") val fileSize: Long,
    @ColumnInfo(name = "mime_type") val mimeType: String,
    @ColumnInfo(name = "file_type") val fileType: String,
    @ColumnInfo(name = "is_multipart") val isMultipart: Boolean = false,
    @ColumnInfo(name = "part_size") val partSize: Long = 0L,
    @ColumnInfo(name = "total_parts") val totalParts: Int = 1,
    @ColumnInfo(name = "completed_parts") val completedParts: Int = 0,
    @ColumnInfo(name = "upload_id") val uploadId: String? = null,
    @ColumnInfo(name = "upload_status") val uploadStatus: String = "pending",
    @ColumnInfo(name = "upload_progress") val uploadProgress: Int = 0,
    @ColumnInfo(name = "retry_count") val retryCount: Int = 0,
    @ColumnInfo(name = "max_retry") val maxRetry: Int = 3,
    @ColumnInfo(name = "next_retry_at") val nextRetryAt: Long = 0L,
    @ColumnInfo(name = "oss_url") val ossUrl: String? = null,
    @ColumnInfo(name = "error_code") val errorCode: String? = null,
    @ColumnInfo(name = "error_message") val errorMessage: String? = null,
    @ColumnInfo(name = "created_at") val createdAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "updated_at") val updatedAt: Long = createdAt
)
