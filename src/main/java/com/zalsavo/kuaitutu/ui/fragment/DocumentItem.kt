/*
 * Holds the display data of one document row. The secondary constructor builds it from stored
 * fields: it uses the update time for date and time, or the creation time when the update time is
 * 0 or less. It also formats the size, keeps the non-blank folder name and tag as tags, prefers
 * the source path over the path, and joins keywords into recognizedText. Selection state is
 * declared in the body, so equals, hashCode and copy ignore it, and a selected item still equals
 * its unselected twin.
 */
package com.zalsavo.kuaitutu.ui.fragment

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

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
    /** 文档页列表的一项：由文档、其页面关键词和缓存的元数据（文件夹名、路径、标签）组成。 */
    constructor(
        id: Long, documentId: String, name: String, folderName: String, path: String, tag: String,
        thumbPath: String?, keywords: List<String>, sizeBytes: Long, documentType: String, sourcePath: String?,
        categoryKey: String?, createdAt: Long, updatedAt: Long, pageCount: Int = 0,
    ) : this(
        id = id, documentId = documentId, title = name,
        date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(updatedAt.takeIf { it > 0 } ?: createdAt)),
        time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(updatedAt.takeIf { it > 0 } ?: createdAt)),
        sizeText = when {
            // 1L shl 20 is 1048576, so 1572864 bytes gives "1.5MB"; Locale.US keeps the dot as the
            // decimal mark whatever the device locale.
            sizeBytes >= 1L shl 20 -> String.format(Locale.US, "%.1fMB", sizeBytes / 1048576.0)
            // 1536 bytes gives "1.5KB"; anything below 1024, such as 512 bytes, gives "512B".
            sizeBytes >= 1024L -> String.format(Locale.US, "%.1fKB", sizeBytes / 1024.0)
            else -> "${sizeBytes}B"
        },
        thumbnailPath = thumbPath, tags = listOf(folderName, tag).filter { it.isNotBlank() },
        documentType = documentType, filePath = sourcePath ?: path, pageCount = pageCount, category = categoryKey,
        recognizedText = keywords.joinToString("\n").ifBlank { null },
    )

    /** 列表中是否被选中（批量操作用）。 */
    var selected: Boolean = false
    /**
     * Without this name the setter of isSelected would compile to setSelected, which clashes on
     * the JVM with the setter of selected.
     */
    @set:JvmName("setIsSelected")
    var isSelected: Boolean
        get() = selected
        set(value) { selected = value }

    val type: String get() = documentType
    val size: String get() = sizeText
    /**
     * A blank documentId falls back to the numeric id, e.g. documentId "" with id 42 gives "42".
     */
    val key: String get() = documentId.ifBlank { id.toString() }
    val stringId: String get() = documentId
    /**
     * documentId "123" gives 123; a non-numeric documentId with id 0 gives null.
     */
    val numericId: Long? get() = documentId.toLongOrNull() ?: id.takeIf { it > 0 }
    /**
     * The thumbnail comes first only when it is non-blank; a path present in both sources appears
     * twice.
     */
    val thumbnailPaths: List<String> get() = listOfNotNull(thumbnailPath?.takeIf { it.isNotBlank() }) + previewImages
}
