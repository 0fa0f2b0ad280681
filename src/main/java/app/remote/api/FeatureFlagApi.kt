/*
 * Fetches the remote switches for one platform in a single call that, unlike the other APIs, sends
 * no Authorization header; the items list defaults to empty.
 */
package app.remote.api

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** One remote switch; configValue may come as a boolean, number or string. */
data class FeatureFlagItem(val configKey: String = "", val configValue: Any? = null)

data class FeatureFlagListResponse(val items: List<FeatureFlagItem> = emptyList())

interface FeatureFlagApi {
    @GET("feature-flags")
    suspend fun getFeatureFlags(@Query("platform") platform: String): Response<ApiResponse<FeatureFlagListResponse>>
}
