/*
 * Shapes of cloud documents and their pages, plus the bodies of the list, update and format calls.
 * DocumentListResponse pairs one page of DocumentDto with Pagination, and each DocumentDto may
 * embed its own PageDto list.
 */
package com.zalsavo.kuaitutu.data.remote.dto

/** A cloud page. */
data class PageDto(
    val id: Long = 0,
    val pageIndex: Int = 0,
    val imageUrl: String? = null,
    val originalUrl: String? = null,
    val thumbnailUrl: String? = null,
    val ocrText: String? = null,
    val fileSize: Long = 0,
    val pageNumber: Int? = null,
    val processedImageUrl: String? = null,
    val originalImageUrl: String? = null,
    val aiOptimizedImageUrl: String? = null
)

/** A cloud document as documents and folders/{id}/documents list it. */
data class DocumentDto(
    val id: Long = 0,
    val title: String? = null,
    val docType: String? = null,
    val assetKind: String? = null,
    val folderId: Long? = null,
    val pageCount: Int = 0,
    val thumbnailUrl: String? = null,
    val pages: List<PageDto>? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val coverUrl: String? = null,
    val thumbnail: String? = null,
    val url: String? = null,
    val originalUrl: String? = null,
    val fileSize: Long? = null
)

/**
 * Absent fields take these defaults: page 1, pageSize 20, and total and totalPages 0.
 */
data class Pagination(val page: Int = 1, val pageSize: Int = 20, val total: Int = 0, val totalPages: Int = 0)

/**
 * pagination is null when absent, so paging code cannot assume it exists, while list falls back to
 * empty.
 */
data class DocumentListResponse(val list: List<DocumentDto> = emptyList(), val pagination: Pagination? = null)

/** Body of PUT documents/{id}; an empty body only touches the update time. */
data class UpdateDocumentRequest(val title: String? = null, val folderId: Long? = null)

/** Body of the format endpoints; the file URL comes as fileUrl or ossUrl. */
data class CreateFormatRequest(
    val formatType: String = "",
    val fileUrl: String? = null,
    val fileSize: Long = 0,
    val ossUrl: String? = null
)
