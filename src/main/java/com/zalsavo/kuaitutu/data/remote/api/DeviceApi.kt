/*
 * Declares the push-device calls; each needs the user's Authorization header, and its envelope
 * code tells success apart from a rejection by the server.
 */
package com.zalsavo.kuaitutu.data.remote.api

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.DeviceDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

/** Push devices of the logged-in user. */
interface DeviceApi {
    @POST("devices/register")
    suspend fun registerDevice(@Header("Authorization") authorization: String, @Body request: DeviceDto.RegisterRequest): Response<ApiResponse<DeviceDto.RegisterResponse>>

    /**
     * Answers ApiResponse<Any>, so only the code and message carry meaning.
     */
    @POST("devices/unregister")
    suspend fun unregisterDevice(@Header("Authorization") authorization: String, @Body request: DeviceDto.UnregisterRequest): Response<ApiResponse<Any>>

    /**
     * Changes the push status of a registered device with a PUT; like unregister, the result has
     * no typed payload.
     */
    @PUT("devices/push-status")
    suspend fun updatePushStatus(@Header("Authorization") authorization: String, @Body request: DeviceDto.UpdatePushStatusRequest): Response<ApiResponse<Any>>

    @GET("devices")
    suspend fun getDeviceList(@Header("Authorization") authorization: String): Response<ApiResponse<DeviceDto.DeviceListResponse>>
}
