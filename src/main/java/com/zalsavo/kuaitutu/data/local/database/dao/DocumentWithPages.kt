package com.zalsavo.kuaitutu.data.local.database.dao

import androidx.room.Embedded
import androidx.room.Relation
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity

/** A document row with its pages (Room relation on `pages.documentId`). */
data class DocumentWithPages(
    @Embedded val document: DocumentEntity,
    @Relation(parentColumn = "id", entityColumn = "documentId") val pages: List<PageEntity>
)
