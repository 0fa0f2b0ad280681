/*
 * Retrofit declarations for the cloud document calls, with the implementation supplied by a
 * Retrofit instance. Every call is a suspend function returning Response, so HTTP error statuses
 * come back for the caller to check, while network failures throw. Paths have no leading slash and
 * resolve under the base URL's path. The Authorization header is taken on each call as the full
 * header value.
 */
package app.remote.api

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.CreateFormatRequest
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesRequest
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesResponse
import com.zalsavo.kuaitutu.data.remote.dto.DocumentDto
import com.zalsavo.kuaitutu.data.remote.dto.DocumentListResponse
import com.zalsavo.kuaitutu.data.remote.dto.ExportDto
import com.zalsavo.kuaitutu.data.remote.dto.MoveDocumentRequest
import com.zalsavo.kuaitutu.data.remote.dto.UpdateDocumentRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** Cloud documents, their pages and their stored formats. */
interface DocumentApi {
    /**
     * A null assetKind leaves that parameter out of the query entirely; page and pageSize are
     * always sent.
     */
    @GET("documents")
    suspend fun getDocuments(
        @Header("Authorization") authorization: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("assetKind") assetKind: String? = null
    ): Response<ApiResponse<DocumentListResponse>>

    /**
     * Uses the same paging and optional filter as getDocuments, with the folder id placed in the
     * path.
     */
    @GET("folders/{folderId}/documents")
    suspend fun getFolderDocuments(
        @Header("Authorization") authorization: String,
        @Path("folderId") folderId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("assetKind") assetKind: String? = null
    ): Response<ApiResponse<DocumentListResponse>>

    @POST("documents/create-from-files")
    suspend fun createFromFiles(@Header("Authorization") authorization: String, @Body request: CreateFromFilesRequest): Response<ApiResponse<CreateFromFilesResponse>>

    @GET("documents/{id}")
    suspend fun getDocument(@Header("Authorization") authorization: String, @Path("id") id: String): Response<ApiResponse<DocumentDto>>

    /**
     * Typed as ApiResponse<Any>, so no field of the reply data is mapped to a type; the same holds
     * for delete and move.
     */
    @PUT("documents/{id}")
    suspend fun updateDocument(@Header("Authorization") token: String, @Path("id") id: String, @Body request: UpdateDocumentRequest): Response<ApiResponse<Any>>

    @DELETE("documents/{id}")
    suspend fun deleteDocument(@Header("Authorization") authorization: String, @Path("id") id: String): Response<ApiResponse<Any>>

    /**
     * The id is a Long here while other calls take a String; both expand to the same path text.
     */
    @PUT("documents/{id}/folder")
    suspend fun moveDocument(@Header("Authorization") authorization: String, @Path("id") id: Long, @Body request: MoveDocumentRequest): Response<ApiResponse<Any>>

    @GET("documents/{documentId}/formats")
    suspend fun getDocumentFormats(@Header("Authorization") authorization: String, @Path("documentId") documentId: String): Response<ApiResponse<ExportDto.DocumentFormatsResponse>>

    /**
     * createFormat and createDocumentFormat post to the same path; the second only adds a
     * formatType query parameter.
     */
    @POST("documents/{documentId}/formats")
    suspend fun createFormat(@Header("Authorization") authorization: String, @Path("documentId") documentId: String, @Body request: CreateFormatRequest): Response<ApiResponse<ExportDto.DocumentFormatInfo>>

    @POST("documents/{documentId}/formats")
    suspend fun createDocumentFormat(@Header("Authorization") authorization: String, @Path("documentId") documentId: String, @Query("formatType") formatType: String, @Body request: CreateFormatRequest): Response<ApiResponse<ExportDto.DocumentFormatInfo>>

    /**
     * Same path and body type as createFormat, sent as PUT.
     */
    @PUT("documents/{documentId}/formats")
    suspend fun updateDocumentFormat(@Header("Authorization") authorization: String, @Path("documentId") documentId: String, @Body request: CreateFormatRequest): Response<ApiResponse<ExportDto.DocumentFormatInfo>>

    /**
     * Unlike the three calls above, the format type is a path segment, and the call is a PUT.
     */
    @PUT("documents/{documentId}/formats/{formatType}/upload")
    suspend fun uploadFormat(
        @Header("Authorization") authorization: String,
        @Path("documentId") documentId: String,
        @Path("formatType") formatType: String,
        @Body request: CreateFormatRequest
    ): Response<ApiResponse<ExportDto.DocumentFormatInfo>>

    /**
     * The request and reply types are the OCR-export ones nested in ExportDto, not the format
     * types above.
     */
    @POST("documents/{documentId}/export/pdf-ocr")
    suspend fun exportPdfOcr(@Header("Authorization") authorization: String, @Path("documentId") documentId: String, @Body request: ExportDto.PdfOcrExportRequest): Response<ApiResponse<ExportDto.PdfOcrExportResponse>>
}
