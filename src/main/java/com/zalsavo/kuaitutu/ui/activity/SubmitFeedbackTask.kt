/*
 * Wraps a feedback submission as a suspend function over CoroutineScope and returns the raw
 * Retrofit Response for callers to inspect.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.FeedbackDto
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

/**
 * 提交反馈请求并同步返回响应.
 */
class SubmitFeedbackTask(
    private val activity: FeedbackActivity,
    private val token: String,
    private val request: FeedbackDto.SubmitRequest
) : suspend (CoroutineScope) -> Response<ApiResponse<FeedbackDto.SubmitResponse>> {
    /**
     * The scope is unused; the "Bearer " prefix is added here, so pass the token without it.
     */
    override suspend fun invoke(scope: CoroutineScope): Response<ApiResponse<FeedbackDto.SubmitResponse>> =
        activity.feedbackApi.submitFeedback("Bearer $token", request)
}
