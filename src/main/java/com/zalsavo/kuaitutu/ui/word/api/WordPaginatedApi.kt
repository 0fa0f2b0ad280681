package com.zalsavo.kuaitutu.ui.word.api

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedDocument
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedPage
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** 分页编辑接口：读取、解析 Word 文件、保存、重新分页、导出 .docx。 */
interface WordPaginatedApi {
    @GET("word-paginated/documents/{docId}")
    suspend fun getPaginatedDocument(@Header("Authorization") auth: String, @Path("docId") docId: String): Response<ApiResponse<WordPaginatedResult>>

    @POST("word-paginated/documents/{docId}/parse")
    suspend fun parsePaginatedDocument(@Header("Authorization") auth: String, @Path("docId") docId: String): Response<ApiResponse<WordPaginatedResult>>

    @PUT("word-paginated/documents/{docId}")
    suspend fun savePaginatedDocument(
        @Header("Authorization") auth: String,
        @Path("docId") docId: String,
        @Body body: WordPaginatedSaveRequest,
    ): Response<ApiResponse<WordPaginatedResult>>

    @POST("word-paginated/documents/{docId}/repaginate")
    suspend fun repaginateDocument(@Header("Authorization") auth: String, @Path("docId") docId: String): Response<ApiResponse<WordPaginatedResult>>

    @POST("word-paginated/documents/{docId}/export")
    suspend fun exportDocument(@Header("Authorization") auth: String, @Path("docId") docId: String): Response<ApiResponse<WordPaginatedResult>>
}

data class WordPaginatedSaveRequest(val document: WordPaginatedDocument)

/** 各接口的 data：读取/解析给 document，保存给 jsonUrl，重新分页给 pages，导出给 fileUrl。 */
data class WordPaginatedResult(
    val document: WordPaginatedDocument? = null,
    val jsonUrl: String? = null,
    val pages: List<WordPaginatedPage>? = null,
    val fileUrl: String? = null,
)
