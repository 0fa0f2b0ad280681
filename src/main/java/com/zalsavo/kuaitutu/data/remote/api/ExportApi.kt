/*
 * Declares the share and export calls, together with the answer types they use. There are two
 * families of calls. createShare and createExport take the document id in the path. share and
 * export post to flat paths with an X-Device-Id header and answer the smaller
 * EnhancedShareResponse and PublicExportResponse.
 */
package com.zalsavo.kuaitutu.data.remote.api

import app.remote.api.ExportRequest
import app.remote.api.ExportResponse
import app.remote.api.ShareRequest
import app.remote.api.ShareResponse
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** One public share link of a document. */
data class ShareItem(
    val id: String = "",
    val documentId: String? = null,
    val shareUrl: String? = null,
    val hasPassword: Boolean = false,
    val expireAt: String? = null,
    val maxViewCount: Int? = null,
    val viewCount: Int = 0,
    val createdAt: String? = null
)

/**
 * Gson builds these classes through the no-argument constructor Kotlin generates when every
 * parameter has a default, so missing fields keep their defaults and an absent items list reads as
 * empty.
 */
data class ShareListResponse(val items: List<ShareItem> = emptyList())

/** Answer of the device-bound share call: the link and how long it lives. */
data class EnhancedShareResponse(val shareId: String = "", val shareUrl: String? = null, val password: String? = null, val expireAt: String? = null)

/** Answer of the device-bound export call: the export and its file. */
data class PublicExportResponse(val exportId: String = "", val format: String? = null, val fileUrl: String? = null)

/** Exports of a document and its public share links. */
interface ExportApi {
    @POST("documents/{documentId}/shares")
    suspend fun createShare(@Header("Authorization") authorization: String, @Path("documentId") documentId: String, @Body request: ShareRequest): Response<ApiResponse<ShareResponse>>

    @GET("shares")
    suspend fun getShares(@Header("Authorization") authorization: String): Response<ApiResponse<ShareListResponse>>

    /**
     * shareId is the id of a ShareItem from getShares.
     */
    @DELETE("shares/{shareId}")
    suspend fun deleteShare(@Header("Authorization") authorization: String, @Path("shareId") shareId: String): Response<ApiResponse<Any>>

    @POST("documents/{documentId}/exports")
    suspend fun createExport(@Header("Authorization") authorization: String, @Path("documentId") documentId: String, @Body request: ExportRequest): Response<ApiResponse<ExportResponse>>

    /**
     * The device id goes in a header, not the body; the body is the same ShareRequest that
     * createShare takes.
     */
    @POST("shares")
    suspend fun share(@Header("Authorization") authorization: String, @Header("X-Device-Id") deviceId: String, @Body request: ShareRequest): Response<ApiResponse<EnhancedShareResponse>>

    @POST("exports")
    suspend fun export(@Header("Authorization") authorization: String, @Header("X-Device-Id") deviceId: String, @Body request: ExportRequest): Response<ApiResponse<PublicExportResponse>>
}
