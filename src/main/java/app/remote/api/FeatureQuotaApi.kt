/*
 * Suspend Retrofit calls for feature quotas. All of them send the caller's Authorization header,
 * and the single-feature calls name the feature by key in the path.
 */
package app.remote.api

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Feature quotas: read, check (optionally for one document's exports) and consume. */
interface FeatureQuotaApi {
    @GET("quotas")
    suspend fun getAllQuotas(@Header("Authorization") authHeader: String): Response<ApiResponse<FeatureQuotaDto.AllQuotasResponse>>

    /**
     * With documentId null, the parameter is omitted, so the quota is read without a document
     * scope.
     */
    @GET("quotas/{featureKey}")
    suspend fun fetchQuota(
        @Header("Authorization") authHeader: String,
        @Path("featureKey") featureKey: String,
        @Query("documentId") documentId: String? = null
    ): Response<ApiResponse<FeatureQuotaDto.QuotaItem>>

    /**
     * Replies in the same AllQuotasResponse shape as getAllQuotas, so both replies can be read by
     * one code path.
     */
    @POST("quotas/batch-check")
    suspend fun batchCheck(@Header("Authorization") authHeader: String, @Body request: FeatureQuotaDto.BatchCheckRequest): Response<ApiResponse<FeatureQuotaDto.AllQuotasResponse>>

    /**
     * Replies with a QuotaItem, the same type that fetchQuota returns.
     */
    @POST("quotas/{featureKey}/consume")
    suspend fun consumeQuota(
        @Header("Authorization") authHeader: String,
        @Path("featureKey") featureKey: String,
        @Body request: FeatureQuotaDto.ConsumeQuotaRequest
    ): Response<ApiResponse<FeatureQuotaDto.QuotaItem>>

    @GET("quotas/monthly-stats")
    suspend fun getMonthlyStats(@Header("Authorization") authHeader: String): Response<ApiResponse<FeatureQuotaDto.MonthlyStatsResponse>>
}
