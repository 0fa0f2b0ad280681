package com.zalsavo.kuaitutu.data.local.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Row of `documents`; the fields follow the table's column order. */
@Entity(tableName = "documents")
data class DocumentEntity(
    @PrimaryKey val id: String,
    val title: String,
    val folderId: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = createdAt,
    val pageCount: Int = 0,
    val fileSize: Long = 0L,
    val thumbnailUrl: String? = null,
    val docType: String? = null,
    val fileFormat: String? = null,
    val assetKind: String? = null,
    val importSource: String? = null,
    val originalFileUrl: String? = null,
    val idPhotoId: Int? = null,
    val ocrContent: String? = null,
    val wordUrl: String? = null,
    val excelUrl: String? = null,
    val pdfUrl: String? = null,
    val isCloud: Boolean = false,
    val cloudId: Long? = null,
    val isFavorite: Boolean = false,
    val localFolderId: String? = null,
    val isSynced: Boolean = false,
    val syncStatus: String = "pending",
    val lastSyncedAt: Long? = null,
    val cloudUpdatedAt: Long? = null,
    val isDirty: Boolean = false,
    val isDeleted: Boolean = false,
    val deletedAt: Long? = null,
    val syncError: String? = null,
    val syncRetryCount: Int = 0
)
