/*
 * Normalises kind and extension by trimming them, lowercasing them and dropping a leading dot,
 * then maps both through one name table.
 */
package com.zalsavo.kuaitutu.domain.model

/**
 * 文档显示类型：由文档的种类（kind/type，如 "pdf"、"scan_ppt"、"handwriting_scan"）与扩展名或子类型得出
 * "pdf"、"word"、"excel"、"text"、"image"、"scan_ppt"、"scan_whiteboard"、"scan_handwriting"、"handwriting_removal" 之一，认不出时为 "scan"。
 */
object DocumentTypeResolver {
    const val PDF = "pdf"
    const val WORD = "word"
    const val EXCEL = "excel"
    const val TEXT = "text"
    const val IMAGE = "image"
    const val SCAN = "scan"

    fun resolve(kind: String?, extension: String?): String {
        val k = kind?.trim()?.lowercase().orEmpty()
        val e = extension?.trim()?.lowercase()?.removePrefix(".").orEmpty()
        fun byName(v: String): String? = when (v) {
            "pdf" -> PDF
            "word", "doc", "docx", "rtf" -> WORD
            "excel", "xls", "xlsx", "csv" -> EXCEL
            "text", "txt", "text_extract" -> TEXT
            "image", "jpg", "jpeg", "png", "webp" -> IMAGE
            "ppt", "scan_ppt", "ppt_scan" -> "scan_ppt"
            "whiteboard", "scan_whiteboard", "whiteboard_scan" -> "scan_whiteboard"
            "handwriting", "scan_handwriting", "handwriting_scan" -> "scan_handwriting"
            DocumentType.HANDWRITING_REMOVAL -> DocumentType.HANDWRITING_REMOVAL
            else -> null
        }
        // A kind that names a scan type or handwriting removal always wins; otherwise the
        // extension decides, then the kind, then "scan". For example, kind "scan_ppt" with
        // extension "pdf" gives "scan_ppt", kind "pdf" with ".DOCX" gives "word", and two empty
        // inputs give "scan".
        return byName(k)?.takeIf { it.startsWith("scan_") || it == DocumentType.HANDWRITING_REMOVAL } ?: byName(e) ?: byName(k) ?: SCAN
    }

    fun resolveType(kind: String?, extension: String?): String = resolve(kind, extension)
}
