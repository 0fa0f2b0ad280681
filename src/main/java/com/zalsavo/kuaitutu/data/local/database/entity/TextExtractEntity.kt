package com.zalsavo.kuaitutu.data.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** Row of `text_extracts`: an OCR result; [thumbnailPath] is the `thumbPath` column. */
@Entity(tableName = "text_extracts")
data class TextExtractEntity(
    @PrimaryKey val id: String,
    val title: String,
    val imagePath: String,
    @ColumnInfo(name = "thumbPath") val thumbnailPath: String? = null,
    val ocrContent: String,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = createdAt
)
