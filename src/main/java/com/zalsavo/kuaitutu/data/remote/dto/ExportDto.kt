/*
 * Reads a document's generated formats and the PDF-OCR export. DocumentFormatsResponse keeps
 * formats in a map keyed by type and offers both a list view and a lookup of a single URL.
 */
package com.zalsavo.kuaitutu.data.remote.dto

/** Document formats and the PDF-OCR export. */
class ExportDto {
    data class DocumentFormatInfo(
        val formatType: String = "",
        val fileUrl: String? = null,
        val fileSize: Long = 0,
        val updatedAt: String? = null
    )

    /** Answer of GET documents/{id}/formats: the formats keyed by type. */
    data class DocumentFormatsResponse(val formats: Map<String, DocumentFormatInfo>? = null) {
        /**
         * Fills an empty formatType from its map key. For example, {"pdf": {fileUrl: "a.pdf"}}
         * yields formatType "pdf". A null map gives an empty list.
         */
        fun toFormatList(): List<DocumentFormatInfo> =
            formats.orEmpty().map { (type, info) -> if (info.formatType.isEmpty()) info.copy(formatType = type) else info }

        /**
         * Returns null when formats is null, when the type is absent, or when its fileUrl is null.
         */
        fun getFormatUrl(formatType: String): String? = formats?.get(formatType)?.fileUrl
    }

    data class PdfOcrExportRequest(val imageUrls: List<String>? = null, val language: String? = null)

    data class PdfOcrExportResponse(
        val pageCount: Int = 0,
        val pdfBase64: String? = null,
        val pdfUrl: String? = null
    )
}
