package com.zalsavo.kuaitutu.data.remote.api

import com.zalsavo.kuaitutu.data.remote.dto.ActivityPopupDto
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Fetches the popups for one screen position and OS type; callers check both the HTTP status and
 * the envelope code, since the answer is an ApiResponse inside a Retrofit Response.
 */
interface ActivityPopupApi {
    /** The authorization is optional: logged-out users get the popups aimed at everyone. */
    @GET("activity-popups")
    suspend fun fetchPopups(
        @Query("position") position: String,
        @Query("osType") osType: String,
        @Header("Authorization") authorization: String?
    ): Response<ApiResponse<ActivityPopupDto.PopupListResponse>>
}
