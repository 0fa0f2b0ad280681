/*
 * Stores one page image of a document with its thumbnail, crop polygon, filter mode and cloud sync
 * fields.
 */
package com.zalsavo.kuaitutu.data.local.database.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** Row of `pages`; deleting its document deletes the page. */
@Entity(
    tableName = "pages",
    foreignKeys = [ForeignKey(entity = DocumentEntity::class, parentColumns = ["id"], childColumns = ["documentId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("documentId")]
)
/**
 * documentId must name an existing documents row, and the cascade removes pages along with their
 * document; order sets the page's position and defaults to 0.
 */
data class PageEntity(
    @PrimaryKey val id: String,
    val documentId: String,
    val imagePath: String,
    val thumbPath: String? = null,
    val order: Int = 0,
    val filterMode: String = "original",
    val polygon: String? = null,
    val cloudId: Long? = null,
    val ossUrl: String? = null,
    val ossThumbnailUrl: String? = null,
    val isDownloaded: Boolean = true,
    val syncStatus: String = "pending",
    val isDirty: Boolean = false,
    val cloudUpdatedAt: Long? = null,
    val originalImagePath: String? = null
)
