/*
 * Shapes the records that ApiService.reportBatch posts in one batch, each naming the call type,
 * its status and optional timing, error and document details; accepted in the answer is an integer
 * count.
 */
package com.zalsavo.kuaitutu.data.remote.dto

/** One reported API call (OCR, scan, convert) with its outcome. */
data class ApiCallReportRequest(
    val reqId: String? = null,
    val apiType: String = "",
    val functionOption: String? = null,
    val status: String = "",
    val responseTimeMs: Long? = null,
    val errorCode: String? = null,
    val errorMessage: String? = null,
    val documentId: Long? = null,
    val pageId: Long? = null
)

data class ApiCallReportBatchRequest(val reports: List<ApiCallReportRequest> = emptyList())

data class ApiCallReportResponse(val accepted: Int = 0)
