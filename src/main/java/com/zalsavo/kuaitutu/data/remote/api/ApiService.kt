/*
 * Declares the reporting calls and the user-detail lookup; the three suspend calls return a
 * Response, so callers check both the HTTP status and the envelope code.
 */
package com.zalsavo.kuaitutu.data.remote.api

import com.zalsavo.kuaitutu.data.remote.dto.ApiCallReportBatchRequest
import com.zalsavo.kuaitutu.data.remote.dto.ApiCallReportResponse
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.ClientLogDto
import com.zalsavo.kuaitutu.data.remote.dto.UserDto
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** Reporting endpoints (API-call telemetry, client logs, purchase behaviour) and the user detail. */
interface ApiService {
    /**
     * Sent without an Authorization header, so reports go out whether or not anyone is logged in.
     */
    @POST("api-calls/report/batch")
    suspend fun reportBatch(@Body request: ApiCallReportBatchRequest): Response<ApiResponse<ApiCallReportResponse>>

    @POST("client-logs")
    suspend fun postClientLog(@Header("Authorization") authorization: String?, @Body request: ClientLogDto.ReportRequest): Response<ApiResponse<Any>>

    @POST("client-logs/purchase-behavior")
    suspend fun postPurchaseBehavior(@Header("Authorization") authorization: String?, @Body request: ClientLogDto.PurchaseBehaviorRequest): Response<ApiResponse<Any>>

    /**
     * Returns a Call rather than suspending: the caller must execute it off the main thread or
     * enqueue it, and enqueued callbacks arrive on the main thread.
     */
    @GET("user/detail")
    fun getUserDetail(@Header("Authorization") authorization: String): Call<ApiResponse<UserDto.UserDetailResponse>>
}
