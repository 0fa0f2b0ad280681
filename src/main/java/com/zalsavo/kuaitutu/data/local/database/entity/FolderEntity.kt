package com.zalsavo.kuaitutu.data.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** Row of `folders`; [syncedAt] is the `cloudUpdatedAt` column. */
@Entity(tableName = "folders")
data class FolderEntity(
    @PrimaryKey val id: String,
    val name: String,
    val parentId: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = createdAt,
    val documentCount: Int = 0,
    val isSystemFolder: Boolean = false,
    val isSynced: Boolean = false,
    @ColumnInfo(name = "cloudUpdatedAt") val syncedAt: Long? = null,
    val color: String = "#666666"
)
