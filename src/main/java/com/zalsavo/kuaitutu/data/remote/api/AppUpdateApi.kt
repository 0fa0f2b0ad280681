/*
 * Asks the server whether a newer release exists; platform defaults to android, so Kotlin callers
 * pass only the current version.
 */
package com.zalsavo.kuaitutu.data.remote.api

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.AppUpdateDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface AppUpdateApi {
    @GET("app/update/check")
    suspend fun checkUpdate(
        @Query("currentVersion") currentVersion: String,
        @Query("platform") platform: String = "android"
    ): Response<ApiResponse<AppUpdateDto.CheckUpdateResponse>>
}
