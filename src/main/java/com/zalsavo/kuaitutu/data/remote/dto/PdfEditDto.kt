/*
 * Shapes of the PDF editor calls: stamp detection on one page, the annotations already in the PDF,
 * and the editor document. The document is loaded and saved as a raw Gson JsonObject, so its
 * fields need no model here.
 */
package com.zalsavo.kuaitutu.data.remote.dto

import com.google.gson.JsonObject

data class PdfEditRectDto(val x: Double = 0.0, val y: Double = 0.0, val width: Double = 0.0, val height: Double = 0.0)

/** A stamp found on a PDF page, with its cut-out and the patch that covers it. */
data class PdfDetectedStampDto(
    val id: String = "",
    val pageIndex: Int = 0,
    val bounds: PdfEditRectDto? = null,
    val stampUrl: String? = null,
    val patchUrl: String? = null
)

/**
 * Asks for the stamps on one page. pageIndex defaults to 0.
 */
data class PdfDetectStampsRequest(val pageIndex: Int = 0)

data class PdfDetectStampsData(val pageIndex: Int = 0, val stamps: List<PdfDetectedStampDto> = emptyList())

/** An annotation already in the PDF. */
data class PdfNativeAnnotationDto(
    val id: String = "",
    val type: String? = null,
    val pageIndex: Int = 0,
    val bounds: PdfEditRectDto? = null
)

/** The editor's document (a JSON tree the editor reads and writes as is). */
data class PdfEditDocumentResponse(val document: JsonObject? = null)

data class PdfEditSaveRequest(val document: JsonObject? = null)
