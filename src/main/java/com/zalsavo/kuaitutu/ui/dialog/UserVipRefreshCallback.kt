/*
 * Retrofit callback that passes a refreshed user detail to saveUserDetail and otherwise only logs.
 * Success needs all four checks: HTTP success, a non-null body, API code 0 and non-null data. Any
 * other response, or a transport failure, leaves nothing saved and triggers no retry.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.content.Context
import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.UserDto
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserVipRefreshCallback(
    private val context: Context
) : Callback<ApiResponse<UserDto.UserDetailResponse>> {
    override fun onResponse(
        call: Call<ApiResponse<UserDto.UserDetailResponse>>,
        response: Response<ApiResponse<UserDto.UserDetailResponse>>
    ) {
        val body = response.body()
        val data = body?.data

        if (response.isSuccessful && body != null && body.code == 0 && data != null) {
            Log.d("WelcomePaymentDialog", "优惠弹窗刷新用户详情成功: vipLevel=${data.vipLevel}, vipExpireAt=${data.vipExpireAt}, userId=${data.id}")
            AuthTokenStore.LocalDocumentCacheChecker.saveUserDetail(context, data)
        } else {
            Log.w("WelcomePaymentDialog", "优惠弹窗刷新用户详情失败: httpCode=${response.code()}, apiCode=${body?.code}, message=${body?.message}")
        }
    }

    override fun onFailure(
        call: Call<ApiResponse<UserDto.UserDetailResponse>>,
        t: Throwable
    ) {
        // Network errors and failures while processing the response arrive here instead of
        // onResponse.
        Log.e("WelcomePaymentDialog", "优惠弹窗刷新用户详情请求失败: ${t.message}", t)
    }
}
