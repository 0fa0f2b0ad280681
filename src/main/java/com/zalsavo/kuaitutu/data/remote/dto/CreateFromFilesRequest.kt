/*
 * Builds the body of the create-from-files call and reads its answer. Each file record may arrive
 * in any of the documented shapes, and resolvedUrl checks file_url, then url, then ossKey. For
 * example, with file_url null, url "a.jpg" and ossKey "k/a.jpg", it returns "a.jpg". The request
 * may carry its records in files, in list or in both.
 */
package com.zalsavo.kuaitutu.data.remote.dto

/**
 * One file of documents/create-from-files. Callers fill one of three shapes: the snake_case upload
 * record, the OSS key record, or the processed/original image record.
 */
data class CreateFromFilesFile(
    val file_url: String? = null,
    val original_url: String? = null,
    val compressed_url: String? = null,
    val signed_url: String? = null,
    val hash_sha256: String? = null,
    val size: Long = 0,
    val compression_status: String? = null,
    val sort_order: Int = 0,
    val exif_data: Map<String, Any?>? = null,
    val file_type: String? = null,
    val category: String? = null,
    val ossKey: String? = null,
    val url: String? = null,
    val sortOrder: Int = 0,
    val mimeType: String? = null,
    val fileType: String? = null,
    val listPic: String? = null,
    val listOriginalUrl: String? = null,
    val thumbnailUrl: String? = null,
    val fileSize: Long = 0,
    val sourceType: String? = null
) {
    /** The URL of the file, whichever shape carried it. */
    fun resolvedUrl(): String? = file_url ?: url ?: ossKey
}

/** Body of documents/create-from-files; files come in files or, from the handwriting flow, in list. */
data class CreateFromFilesRequest(
    val title: String? = null,
    val docType: String? = null,
    val folderId: Long? = null,
    val files: List<CreateFromFilesFile>? = null,
    val pic4: Boolean = false,
    val sourceType: String? = null,
    val categoryId: Long? = null,
    val list: List<CreateFromFilesFile>? = null
)

/**
 * The answer has top-level document fields and also a nested DocumentDto in data. documentId is
 * null when absent, and pages stays null rather than empty when no list is sent.
 */
data class CreateFromFilesResponse(
    val documentId: Long? = null,
    val title: String? = null,
    val docType: String? = null,
    val pageCount: Int = 0,
    val pages: List<PageDto>? = null,
    val createdAt: String? = null,
    val data: DocumentDto? = null
)
