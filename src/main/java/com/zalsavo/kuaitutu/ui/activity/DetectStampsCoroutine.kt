/*
 * Asks the PDF API to detect stamps on one page of a document, run as a suspending function that
 * takes a coroutine scope, and turns any thrown exception into null.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.PdfDetectStampsData
import com.zalsavo.kuaitutu.data.remote.dto.PdfDetectStampsRequest
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

class DetectStampsCoroutine(
    private val coordinator: PdfEditStampDetectCoordinator,
    private val auth: String,
    private val docId: String,
    private val pageIndex: Int,
) : suspend (CoroutineScope) -> Response<ApiResponse<PdfDetectStampsData>>? {
    /**
     * Null means the request threw; a returned Response may still carry an HTTP error status, so
     * null does not mark every failure.
     */
    override suspend fun invoke(scope: CoroutineScope): Response<ApiResponse<PdfDetectStampsData>>? =
                    runCatching {
                        coordinator.repositories.pdfApi().detectStamps(
                            auth = auth,
                            docId = docId,
                            body = PdfDetectStampsRequest(pageIndex = pageIndex),
                        )
                    }.getOrNull()
}
