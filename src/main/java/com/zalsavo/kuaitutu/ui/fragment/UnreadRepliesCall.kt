package com.zalsavo.kuaitutu.ui.fragment

import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.FeedbackDto
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

class UnreadRepliesCall(
    private val authorization: String
) : suspend (CoroutineScope) -> Response<ApiResponse<FeedbackDto.UnreadReplyResponse>> {

    /**
     * Blocking execute(): invoke off the main thread. Network failures throw instead of returning
     * a Response, so callers must catch them.
     */
    override suspend fun invoke(scope: CoroutineScope): Response<ApiResponse<FeedbackDto.UnreadReplyResponse>> {
        return RetrofitClient.getInstance()
            .feedbackApi
            .getUnreadReplies(authorization)
            .execute()
    }
}
