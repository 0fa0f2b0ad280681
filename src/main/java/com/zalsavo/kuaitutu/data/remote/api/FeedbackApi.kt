/*
 * Declares the feedback calls. Only submitFeedback suspends. The rest return a Call that the
 * caller must execute off the main thread or enqueue, and enqueued callbacks arrive on the main
 * thread.
 */
package com.zalsavo.kuaitutu.data.remote.api

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.FeedbackDto
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface FeedbackApi {
    @GET("feedback")
    fun getFeedbackList(@Header("Authorization") authorization: String): Call<ApiResponse<List<FeedbackDto.DetailResponse>>>

    /**
     * The only feedback call without an Authorization header, so the types can be listed with no
     * token at hand.
     */
    @GET("feedback/types")
    fun getFeedbackTypes(): Call<ApiResponse<List<FeedbackDto.FeedbackType>>>

    @POST("feedback")
    suspend fun submitFeedback(@Header("Authorization") authorization: String, @Body request: FeedbackDto.SubmitRequest): Response<ApiResponse<FeedbackDto.SubmitResponse>>

    @GET("feedback/{id}")
    fun getFeedbackDetail(@Header("Authorization") authorization: String, @Path("id") id: Long): Call<ApiResponse<FeedbackDto.DetailResponse>>

    /**
     * markReplyRead, markResolved and followUp each answer a DetailResponse for the id in the
     * path, the same type that getFeedbackDetail returns.
     */
    @POST("feedback/{id}/read")
    fun markReplyRead(@Header("Authorization") authorization: String, @Path("id") id: Long): Call<ApiResponse<FeedbackDto.DetailResponse>>

    @POST("feedback/{id}/resolve")
    fun markResolved(@Header("Authorization") authorization: String, @Path("id") id: Long): Call<ApiResponse<FeedbackDto.DetailResponse>>

    @POST("feedback/{id}/follow-up")
    fun followUp(@Header("Authorization") authorization: String, @Path("id") id: Long, @Body request: FeedbackDto.FollowUpRequest): Call<ApiResponse<FeedbackDto.DetailResponse>>

    @GET("feedback/unread-replies")
    fun getUnreadReplies(@Header("Authorization") authorization: String): Call<ApiResponse<FeedbackDto.UnreadReplyResponse>>
}
