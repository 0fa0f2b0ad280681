package com.zalsavo.kuaitutu.ui.fragment

/** 文档列表中的一项（文档页、分类列表、批量管理共用）。 */
data class DocumentItem(
    val id: Long,
    val documentId: String,
    val title: String,
    val date: String,
    val time: String,
    val sizeText: String,
    val thumbnailPath: String?,
    val tags: List<String> = emptyList(),
    val isFavorite: Boolean = false,
    val documentType: String = "",
    val filePath: String? = null,
    val kind: String? = null,
    val pageCount: Int = 0,
    val extraData: String? = null,
    val extension: String? = null,
    val category: String? = null,
    val idPhotoId: Int? = null,
    val imagePaths: List<String> = emptyList(),
    val previewImages: List<String> = imagePaths,
    val isImported: Boolean = false,
    val originalFileUrl: String? = null,
    val recognizedText: String? = null,
    val revision: Long = 0L
) {
    /** 列表中是否被选中（批量操作用）。 */
    var selected: Boolean = false
    @set:JvmName("setIsSelected")
    var isSelected: Boolean
        get() = selected
        set(value) { selected = value }

    val type: String get() = documentType
    val size: String get() = sizeText
    val key: String get() = documentId.ifBlank { id.toString() }
    val numericId: Long? get() = documentId.toLongOrNull() ?: id.takeIf { it > 0 }
    val thumbnailPaths: List<String> get() = listOfNotNull(thumbnailPath?.takeIf { it.isNotBlank() }) + previewImages
}
