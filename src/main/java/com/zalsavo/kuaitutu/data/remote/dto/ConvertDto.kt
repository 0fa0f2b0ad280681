/*
 * Request and answer shapes for the server's PDF-to-Word, PDF-to-Excel and Word-to-PDF
 * conversions. Each request names its source file by URL. Every answer field is nullable, so
 * callers must cope with any of them being missing.
 */
package com.zalsavo.kuaitutu.data.remote.dto

/** Server-side conversions between PDF, Word and Excel. */
class ConvertDto {
    data class PdfToWordRequest(
        val pdfUrl: String = "",
        val documentId: String? = null,
        val mode: String? = null,
        val password: String? = null,
        val language: String? = null
    )

    data class PdfToExcelRequest(val pdfUrl: String = "", val documentId: String? = null, val password: String? = null)

    /**
     * Unlike the two PDF requests, documentId here is a Long rather than a String.
     */
    data class WordToPdfRequest(val wordUrl: String = "", val documentId: Long? = null)

    /** A conversion answer: a finished file's downloadUrl, or a taskId to poll. */
    data class ConvertResponse(
        val success: Boolean? = null,
        val taskId: String? = null,
        val status: String? = null,
        val downloadUrl: String? = null,
        val message: String? = null
    )

    data class WordToPdfResponse(
        val success: Boolean? = null,
        val taskId: String? = null,
        val status: String? = null,
        val downloadUrl: String? = null
    )
}
