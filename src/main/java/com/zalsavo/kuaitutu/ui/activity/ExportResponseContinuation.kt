/*
 * Wraps one export-creation request as a suspend function object: invoking it asks the activity's
 * shareApi to create a PDF export of the given cloud document.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import app.remote.api.ExportRequest
import app.remote.api.ExportResponse
import retrofit2.Response

class ExportResponseContinuation(
    private val activity: PdfEditActivity,
    private val authHeader: String,
    private val cloudDocumentId: String
) : suspend () -> Response<ApiResponse<ExportResponse>> {

    /**
     * Each invocation issues a new request with the same auth header and document id.
     */
    override suspend fun invoke(): Response<ApiResponse<ExportResponse>> =
        activity.shareApi.createExport(authHeader, cloudDocumentId, ExportRequest("pdf"))
}
