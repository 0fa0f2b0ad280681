/*
 * Writes diagnostic logs under one fixed tag: printSessionInfo reads login state and stored user
 * fields from AuthTokenStore, and printApiError logs a caller's tag, code and message. Both hold
 * no state and may be called in any order.
 */
package com.zalsavo.kuaitutu.util

import android.content.Context
import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore

/**
 * 调试助手工具类
 * 帮助诊断 token 和 API 问题
 */
object DebugHelper {
    private const val TAG = "KTT_DEBUG"

    /**
     * 打印当前会话信息
     */
    fun printSessionInfo(context: Context) {
        Log.d(TAG, "========== Session Info ==========")
        Log.d(TAG, "Is Logged In: ${AuthTokenStore.isLoggedIn(context)}")
        // 只输出 token 长度，不输出 token 内容
        Log.d(TAG, "Token: ${AuthTokenStore.getToken(context)?.let { "(${it.length} chars)" }}")
        Log.d(TAG, "User ID: ${AuthTokenStore.getUserId(context)}")
        Log.d(TAG, "Phone: ${AuthTokenStore.getPhone(context)}")
        Log.d(TAG, "Nickname: ${AuthTokenStore.getNickname(context)}")
        Log.d(TAG, "==================================")
    }

    /**
     * 打印 API 错误详情
     */
    fun printApiError(tag: String, code: Int, message: String, error: Throwable? = null) {
        Log.e(TAG, "========== API Error ==========")
        Log.e(TAG, "Tag: $tag")
        Log.e(TAG, "Code: $code")
        Log.e(TAG, "Message: $message")
        // With no Throwable only tag, code and message are logged; otherwise its message is logged
        // under TAG, while printStackTrace sends the trace to standard error.
        if (error != null) {
            Log.e(TAG, "Exception: ${error.message}")
            error.printStackTrace()
        }
        Log.e(TAG, "===============================")
    }
}
