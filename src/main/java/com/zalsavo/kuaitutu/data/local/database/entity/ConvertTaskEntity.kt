package com.zalsavo.kuaitutu.data.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** Row of `convert_tasks`: a cloud conversion task and its polling state. */
@Entity(tableName = "convert_tasks", indices = [Index("status"), Index("next_poll_at"), Index("expire_at")])
data class ConvertTaskEntity(
    @PrimaryKey @ColumnInfo(name = "task_id") val taskId: String,
    @ColumnInfo(name = "source_tag") val sourceTag: String,
    @ColumnInfo(name = "target_format") val targetFormat: String,
    val status: String,
    @ColumnInfo(name = "source_document_id") val sourceDocumentId: String? = null,
    @ColumnInfo(name = "source_url") val sourceUrl: String? = null,
    val progress: Int = 0,
    @ColumnInfo(name = "poll_count") val pollCount: Int = 0,
    @ColumnInfo(name = "retry_count") val retryCount: Int = 0,
    @ColumnInfo(name = "max_retry") val maxRetry: Int = 3,
    @ColumnInfo(name = "next_poll_at") val nextPollAt: Long = 0L,
    @ColumnInfo(name = "result_url") val resultUrl: String? = null,
    @ColumnInfo(name = "local_path") val localPath: String? = null,
    @ColumnInfo(name = "error_code") val errorCode: String? = null,
    @ColumnInfo(name = "error_message") val errorMessage: String? = null,
    @ColumnInfo(name = "expire_at") val expireAt: Long = System.currentTimeMillis() + 86_400_000L,
    @ColumnInfo(name = "notification_sent") val notificationSent: Boolean = false,
    @ColumnInfo(name = "created_at") val createdAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "updated_at") val updatedAt: Long = createdAt
)
