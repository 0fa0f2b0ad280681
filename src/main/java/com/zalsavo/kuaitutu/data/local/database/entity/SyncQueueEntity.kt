package com.zalsavo.kuaitutu.data.local.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Row of `sync_queue`: a pending change of one entity. */
@Entity(tableName = "sync_queue")
data class SyncQueueEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val entityType: String,
    val entityId: String,
    val operation: String,
    val createdAt: Long = System.currentTimeMillis(),
    val priority: String = "normal",
    val retryCount: Int = 0,
    val lastError: String? = null,
    val metadata: String? = null
)
