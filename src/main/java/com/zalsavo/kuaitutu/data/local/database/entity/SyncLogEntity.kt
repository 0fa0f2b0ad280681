package com.zalsavo.kuaitutu.data.local.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Row of `sync_logs`: one sync run. */
@Entity(tableName = "sync_logs")
data class SyncLogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val syncType: String,
    val direction: String,
    val startedAt: Long,
    val completedAt: Long? = null,
    val status: String,
    val documentCount: Int = 0,
    val pageCount: Int = 0,
    val errorMessage: String? = null
)
