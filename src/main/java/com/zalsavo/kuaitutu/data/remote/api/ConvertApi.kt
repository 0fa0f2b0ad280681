/*
 * Declares the server-side document conversions. A caller starts one with a POST, and when it gets
 * a taskId instead of a downloadUrl, it polls getTaskStatus with that id.
 */
package com.zalsavo.kuaitutu.data.remote.api

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.ConvertDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** Server conversions: each answers a finished downloadUrl or a taskId whose status is polled. */
interface ConvertApi {
    @POST("convert/pdf-to-word")
    suspend fun convertPdfToWord(@Header("Authorization") authorization: String, @Body request: ConvertDto.PdfToWordRequest): Response<ApiResponse<ConvertDto.ConvertResponse>>

    @POST("convert/pdf-to-excel")
    suspend fun convertPdfToExcel(@Header("Authorization") authorization: String, @Body request: ConvertDto.PdfToExcelRequest): Response<ApiResponse<ConvertDto.ConvertResponse>>

    /**
     * Word to PDF has its own answer type, WordToPdfResponse, unlike the two PDF conversions.
     */
    @POST("convert/word-to-pdf")
    suspend fun convertWordToPdf(@Header("Authorization") authorization: String, @Body request: ConvertDto.WordToPdfRequest): Response<ApiResponse<ConvertDto.WordToPdfResponse>>

    /**
     * Answers the same ConvertResponse shape as the PDF conversions, so polled results are read
     * the same way.
     */
    @GET("convert/tasks/{taskId}")
    suspend fun getTaskStatus(@Header("Authorization") authorization: String, @Path("taskId") taskId: String): Response<ApiResponse<ConvertDto.ConvertResponse>>
}
