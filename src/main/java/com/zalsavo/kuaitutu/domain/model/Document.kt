/*
 * Domain models shared by the list, folder and camera screens. Document keeps its pages as
 * DocumentKeyword items and exposes read-only aliases, so code using other field names reads the
 * same values without holding state of its own. pageCount defaults to pages.size only at
 * construction. A copy with new pages keeps the old count unless pageCount is passed too; the same
 * holds for DocumentKeyword.order and pageNumber.
 */
package com.zalsavo.kuaitutu.domain.model

/** A document as the lists and the cloud show it; [pages] are its page images. */
data class Document(
    val id: String,
    val title: String,
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L,
    val pages: List<DocumentKeyword> = emptyList(),
    val isFavorite: Boolean = false,
    val pageCount: Int = pages.size,
    val cloudUpdatedAt: Long? = null,
    val type: String = DocumentType.NORMAL,
    val thumbnailPath: String? = null,
    val folderId: String? = null,
    val docType: String? = null,
    val category: String? = null,
    val kind: String? = null,
    val subtype: String? = null,
    val extension: String? = null,
    val extraData: String? = null,
    val filePath: String? = null,
    val attachmentPath: String? = null,
    val idPhotoId: String? = null,
    val summary: String? = null,
    val size: Long = 0L,
    val assetKind: DocumentAssetKind? = null,
    val storagePath: String? = null
) {
    val documentId: String get() = id
    val documentType: String get() = type
    val keywords: List<DocumentKeyword> get() = pages
    val timestamp: Long get() = updatedAt

    /** The same document under the names the folder screens read (cloud shape). */
    val name: String get() = title
    /**
     * Each page becomes a file with imagePath as its url and pageNumber as its sortOrder.
     * editedImagePath is not used here.
     */
    val files: List<DocumentFile> get() = pages.map { DocumentFile(it.imagePath, null, it.pageNumber) }
    val coverUrl: String? get() = thumbnailPath
    val fileUrl: String? get() = filePath
    /**
     * Drops any query and any directories, so "docs/a/b.pdf?sig=1" gives "b.pdf". It is null when
     * there is no filePath.
     */
    val fileName: String? get() = filePath?.substringBefore('?')?.substringAfterLast('/')
    val fileSize: Long get() = size
    val scanType: String get() = type
    val textContent: String? get() = summary
    /**
     * Prefers the attachment path and falls back to filePath.
     */
    val originalFileUrl: String? get() = attachmentPath ?: filePath
}

/** One file (page image) of a [Document]; [processedUrl] is the enhanced copy when there is one. */
data class DocumentFile(val url: String, val processedUrl: String? = null, val sortOrder: Int = 0)

/** One page of a [Document]: its image and recognised text. */
data class DocumentKeyword(
    val id: String,
    val documentId: String,
    val imagePath: String,
    val text: String? = null,
    val pageNumber: Int = 1,
    val label: String? = null,
    val value: String = "",
    val order: Int = pageNumber,
    val editedImagePath: String? = null
) {
    val previewUrl: String? get() = imagePath
    val thumbnailUrl: String get() = imagePath
}

/** A page as the camera screens build it. */
data class DocumentPage(
    val id: String,
    val documentId: String,
    val imagePath: String,
    val thumbnailPath: String?,
    val pageNumber: Int
)

/** The document types the lists tell apart (the `type` of a [Document]). */
object DocumentType {
    /**
     * These strings are the values stored in Document.type; NORMAL is the default.
     */
    const val NORMAL = "normal"
    const val IMAGE = "image"
    const val ID_CARD = "id_card"
    const val TEXT_EXTRACT = "text_extract"
    const val HANDWRITING_REMOVAL = "handwriting_removal"
    const val HANDWRITING_SCAN = "handwriting_scan"
    const val PPT_SCAN = "ppt_scan"
    const val WHITEBOARD_SCAN = "whiteboard_scan"
    const val WATERMARK_CAMERA = "watermark_camera"
    const val WATERMARK_REMOVE = "watermark_remove"
}

/** Which documents a list asks the cloud for. */
enum class DocumentAssetKind(val wireValue: String) {
    SCAN("scan"), FILE("file");

    companion object {
        /**
         * An exact, case-sensitive match on the wire value; unknown or null input gives null.
         */
        fun fromWire(value: String?): DocumentAssetKind? = values().firstOrNull { it.wireValue == value }
    }
}

enum class ContentType { DOCUMENT, IMAGE }

/** A folder of documents. */
data class Folder(
    val id: String,
    val name: String,
    val parentId: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val documentCount: Int = 0,
    val isSystemFolder: Boolean = false,
    val color: String = "#666666"
) {
    val isSystem: Boolean get() = isSystemFolder
    /**
     * Gives "system" or "user" from isSystemFolder. Folder's createdAt default is taken when the
     * folder is constructed.
     */
    val type: String get() = if (isSystemFolder) "system" else "user"
}

/** Where the scan editor's images came from. */
enum class SourceType { NONE }
