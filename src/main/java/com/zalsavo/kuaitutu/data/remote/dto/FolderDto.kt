/*
 * Cloud folders and the bodies of the create, rename and move calls. FolderListResponse returns
 * folders as items together with a total count.
 */
package com.zalsavo.kuaitutu.data.remote.dto

/** A cloud folder. */
data class FolderDto(
    val id: Long = 0,
    val name: String = "",
    val parentId: Long? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val documentCount: Int = 0,
    val isSystemFolder: Boolean = false,
    val color: String? = null
)

data class FolderListResponse(val items: List<FolderDto> = emptyList(), val total: Int = 0)

/**
 * parentId and color are optional and default to null.
 */
data class CreateFolderRequest(val name: String = "", val parentId: Long? = null, val color: String? = null)

data class RenameFolderRequest(val name: String = "")

data class MoveDocumentRequest(val folderId: Long? = null)
