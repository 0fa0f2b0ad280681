/*
 * Declares the PDF editor calls on one document, addressed by a string docId: load its editable
 * state, save it back with a PUT, and ask the server to detect stamps. RetrofitClient has no named
 * getter for this interface, but create(PdfEditorApi::class.java) gives its cached instance.
 */
package com.zalsavo.kuaitutu.data.remote.api

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.PdfDetectStampsData
import com.zalsavo.kuaitutu.data.remote.dto.PdfDetectStampsRequest
import com.zalsavo.kuaitutu.data.remote.dto.PdfEditDocumentResponse
import com.zalsavo.kuaitutu.data.remote.dto.PdfEditSaveRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface PdfEditorApi {
    @GET("pdf-editor/documents/{docId}")
    suspend fun loadDocument(@Header("Authorization") auth: String, @Path("docId") docId: String): Response<ApiResponse<PdfEditDocumentResponse>>

    /**
     * Saving answers ApiResponse<Any>, so only the code and message show whether it took.
     */
    @PUT("pdf-editor/documents/{docId}")
    suspend fun saveDocument(@Header("Authorization") auth: String, @Path("docId") docId: String, @Body body: PdfEditSaveRequest): Response<ApiResponse<Any>>

    @POST("pdf-editor/documents/{docId}/detect-stamps")
    suspend fun detectStamps(@Header("Authorization") auth: String, @Path("docId") docId: String, @Body body: PdfDetectStampsRequest): Response<ApiResponse<PdfDetectStampsData>>
}
