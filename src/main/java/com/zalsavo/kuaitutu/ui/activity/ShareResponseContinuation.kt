/*
 * Wraps one share-creation request as a suspend function object: invoking it asks shareApi to
 * create a PDF share for a cloud document from an earlier export.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import app.remote.api.ShareRequest
import app.remote.api.ShareResponse
import retrofit2.Response

class ShareResponseContinuation(
    private val activity: PdfEditActivity,
    private val authHeader: String,
    private val cloudDocumentId: String,
    private val exportId: Long,
    private val normalizedPassword: String?
) : suspend () -> Response<ApiResponse<ShareResponse>> {

    /**
     * The numeric exportId is sent as a string, and a null normalizedPassword is passed through
     * unchanged.
     */
    override suspend fun invoke(): Response<ApiResponse<ShareResponse>> = activity.shareApi.createShare(
        authHeader,
        cloudDocumentId,
        ShareRequest(exportId.toString(), "pdf", "30d", normalizedPassword)
    )
}
