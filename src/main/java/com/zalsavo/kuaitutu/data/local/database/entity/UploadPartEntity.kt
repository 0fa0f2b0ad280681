/*
 * Describes one byte range of a multipart upload task: its index, start and end offsets and size,
 * the ETag returned for it, and its status and retry schedule. Parts belong to an upload_tasks row
 * and are deleted with it, and the unique index on task_id and part_index allows each index once
 * per task.
 */
package com.zalsavo.kuaitutu.data.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** Row of `upload_parts`: one part of a multipart upload task. */
@Entity(
    tableName = "upload_parts",
    foreignKeys = [ForeignKey(entity = UploadTaskEntity::class, parentColumns = ["id"], childColumns = ["task_id"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("task_id"), Index(value = ["task_id", "part_index"], unique = true), Index("part_status")]
)
/**
 * taskId must be an existing upload_tasks id; an id of 0 lets Room assign one on insert.
 */
data class UploadPartEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    @ColumnInfo(name = "task_id") val taskId: Long,
    @ColumnInfo(name = "part_index") val partIndex: Int,
    @ColumnInfo(name = "start_offset") val startOffset: Long,
    @ColumnInfo(name = "end_offset") val endOffset: Long,
    @ColumnInfo(name = "part_size") val partSize: Long,
    @ColumnInfo(name = "part_etag") val partEtag: String? = null,
    @ColumnInfo(name = "part_status") val partStatus: String = "pending",
    @ColumnInfo(name = "retry_count") val retryCount: Int = 0,
    @ColumnInfo(name = "next_retry_at") val nextRetryAt: Long = 0L,
    @ColumnInfo(name = "error_message") val errorMessage: String? = null,
    @ColumnInfo(name = "updated_at") val updatedAt: Long = System.currentTimeMillis()
)
