package com.zalsavo.kuaitutu.ui.fragment

import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.FeedbackDto
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

/**
 * Marks one feedback item resolved; the authorization string is passed through as given.
 */
class FeedbackResolveCall(
    private val authorization: String,
    private val feedbackId: Long
) : suspend (CoroutineScope) -> Response<ApiResponse<FeedbackDto.DetailResponse>> {

    /**
     * execute() is Retrofit's blocking call, so this must be invoked on a background dispatcher,
     * never the main thread; HTTP errors come back in the Response.
     */
    override suspend fun invoke(scope: CoroutineScope): Response<ApiResponse<FeedbackDto.DetailResponse>> {
        return RetrofitClient.getInstance()
            .feedbackApi
            .markResolved(authorization, feedbackId)
            .execute()
    }
}
