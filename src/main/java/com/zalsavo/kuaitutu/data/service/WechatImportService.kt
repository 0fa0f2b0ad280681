/*
 * Opens the WeChat mini program import page for a chosen content type once the backend has issued
 * a handoff ticket. open checks that WeChat is installed and that a stored token exists. It then
 * requests a ticket asynchronously and builds the mini program path from the URL-encoded ticket
 * and the type. It records a pending session in WechatImportSession and sends the launch request.
 * Results from the network callback reach the caller through deliver, which runs the callback on
 * the main thread.
 */
package com.zalsavo.kuaitutu.data.service

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.AuthDto
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.net.URLEncoder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 微信导入编排服务。
 * - 获取 handoff ticket，构建带 ticket/type 参数的小程序路径
 * - 调用微信 SDK 打开导入落地页
 */
class WechatImportService(context: Context) {
    private companion object {
        const val TAG = "WechatImportService"
        const val MINI_PROGRAM_IMPORT_PATH =
            "pages/document/wechat-import/index"
    }

    private val appContext = context.applicationContext
    private val authApi = RetrofitClient.getInstance().createAuthApi()
    /**
     * The API object is created and registered once per service instance, so isWXAppInstalled and
     * sendReq below use an app that is already registered.
     */
    private val wechatApi: IWXAPI = WXAPIFactory.createWXAPI(appContext, "YOUR_WECHAT_APP_ID", true).also { api ->
        api.registerApp("YOUR_WECHAT_APP_ID")
    }
    /**
     * Main-looper handler that deliver uses when it is called from a non-main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 打开指定类型的微信导入流程。
     */
    fun open(contentType: WechatImportContentType, onComplete: (Result<Unit>) -> Unit) {
        // Both early failures are reported synchronously on the caller's thread, before any
        // network call.
        if (!wechatApi.isWXAppInstalled) {
            onComplete(Result.failure(IllegalStateException("请先安装微信")))
            return
        }

        val token = AuthTokenStore.readToken(appContext)
        if (token.isNullOrBlank()) {
            onComplete(Result.failure(IllegalStateException("请先登录")))
            return
        }

        authApi.createHandoffTicket("Bearer $token")
            .enqueue(object : Callback<ApiResponse<AuthDto.HandoffTicketResponse>> {
                override fun onResponse(
                    call: Call<ApiResponse<AuthDto.HandoffTicketResponse>>,
                    response: Response<ApiResponse<AuthDto.HandoffTicketResponse>>
                ) {
                    val body = response.body()
                    val ticket = body?.data?.ticket
                    // Any of a non-2xx HTTP status, a missing body, a nonzero business code or a
                    // blank ticket counts as failure; the server message is shown if present,
                    // otherwise the default text.
                    if (!response.isSuccessful || body == null || body.code != 0 || ticket.isNullOrBlank()) {
                        Log.e(TAG, "handoff ticket failed: http=${response.code()}, code=${body?.code}")
                        deliver(
                            onComplete,
                            Result.failure(IllegalStateException(body?.message ?: "获取微信导入凭证失败，请重试"))
                        )
                        return
                    }

                    // Encoding stops characters such as & or = in the ticket from splitting the
                    // query string; a ticket "a&b" becomes "a%26b".
                    val encodedTicket = URLEncoder.encode(ticket, Charsets.UTF_8.name())
                    val request = WXLaunchMiniProgram.Req().apply {
                        userName = "gh_000000000000"
                        path =
                            "$MINI_PROGRAM_IMPORT_PATH?ticket=$encodedTicket&type=${contentType.queryValue}"
                        // 正式版小程序
                        miniprogramType = 0
                    }
                    // The mark is written before sendReq, so a pending type is already stored when
                    // the launch goes out; if the SDK rejects the request, the mark is cleared
                    // again so no stale type can be consumed later.
                    WechatImportSession.markPending(appContext, contentType)
                    // Success is reported as soon as the SDK accepts the request; the import
                    // itself is not awaited.
                    val accepted = wechatApi.sendReq(request)
                    if (accepted) {
                        Log.d(TAG, "launch request accepted: type=${contentType.queryValue}")
                        deliver(onComplete, Result.success(Unit))
                    } else {
                        Log.e(TAG, "WeChat SDK rejected launch request: type=${contentType.queryValue}")
                        WechatImportSession.clear(appContext)
                        deliver(onComplete, Result.failure(IllegalStateException("打开微信导入失败，请重试")))
                    }
                }

                // Transport failures keep the original throwable as the cause; no session was
                // marked on this path, so nothing needs clearing.
                override fun onFailure(
                    call: Call<ApiResponse<AuthDto.HandoffTicketResponse>>,
                    error: Throwable
                ) {
                    Log.e(TAG, "handoff ticket request failed", error)
                    deliver(
                        onComplete,
                        Result.failure(IllegalStateException("打开微信导入失败，请检查网络", error))
                    )
                }
            })
    }

    /**
     * Invokes the callback directly when already on the main thread, otherwise posts it; from a
     * background thread the callback runs on a later main-loop turn.
     */
    private fun deliver(onComplete: (Result<Unit>) -> Unit, result: Result<Unit>) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onComplete(result)
        } else {
            mainHandler.post { onComplete(result) }
        }
    }
}
