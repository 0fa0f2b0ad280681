/*
 * Wraps the document API's create-from-files call as a suspend function object, so it can be
 * passed as a coroutine block whose CoroutineScope receiver becomes its first parameter.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesRequest
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesResponse
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

class CreateDocumentsFromFilesCoroutine(
    private val coordinator: PdfSignShareImportCoordinator,
    private val authHeader: String,
    private val request: CreateFromFilesRequest,
) : suspend (CoroutineScope) -> Response<ApiResponse<CreateFromFilesResponse>> {
    /**
     * The scope is ignored, and the raw Retrofit Response is returned as is, so callers must check
     * success and body themselves.
     */
    override suspend fun invoke(scope: CoroutineScope): Response<ApiResponse<CreateFromFilesResponse>> =
        coordinator.documentApi.createFromFiles(authHeader, request)
}
