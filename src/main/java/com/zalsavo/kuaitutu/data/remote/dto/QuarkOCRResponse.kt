/*
 * Parses the OCR service's answer into lines of text, each with an optional score. Also holds the
 * signed header set used to call the service.
 */
package com.zalsavo.kuaitutu.data.remote.dto

/** One recognised text line of the OCR service. */
data class QuarkOCRInfo(val text: String? = null, val score: Double? = null)

/**
 * Callers reading text must check both this list and QuarkOCRResponse.ocrInfo, and either one may
 * be null.
 */
data class QuarkOCRData(val ocrInfo: List<QuarkOCRInfo>? = null)

/** The OCR service's answer; its lines come under data.ocrInfo or at the top level. */
data class QuarkOCRResponse(val code: String? = null, val message: String? = null, val data: QuarkOCRData? = null, val ocrInfo: List<QuarkOCRInfo>? = null)

/** A signed request header set for the OCR service. */
data class SignatureData(
    val apiUrl: String = "",
    val clientId: String = "",
    val reqId: String = "",
    val signMethod: String = "",
    val signNonce: String = "",
    val timestamp: String = "",
    val signature: String = ""
)
