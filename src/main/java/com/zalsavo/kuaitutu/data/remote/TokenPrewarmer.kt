/*
 * Reads the stored access token's exp and, when it is near expiry, blocks on the refresh endpoint
 * using the stored refresh token. A missing token, refresh token or readable exp skips refreshing.
 * Only a non-empty token is saved, and every failure is just logged.
 */
package com.zalsavo.kuaitutu.data.remote

import android.content.Context
import android.util.Base64
import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.AuthDto
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * JWT 预热续期：若 access token 快过期，主动 refresh 一次换新 token。
 *
 * 解码 token 的 exp，剩余有效期 < 阈值（7 天）就 refresh；续期失败时留给 401 兜底。
 */
object TokenPrewarmer {
    private const val TAG = "TokenPrewarmer"

    /** 剩余有效期小于该阈值就预热续期 */
    private val THRESHOLD_MS = TimeUnit.DAYS.toMillis(7)

    /** 解 JWT 的 exp（秒级 → 毫秒）；解不出返回 null */
    private fun parseJwtExpMillis(jwt: String): Long? {
        return try {
            val parts = jwt.split(".")
            if (parts.size < 2) return null
            var payload = parts[1]
            // Restores base64url padding. For example, a 22-char payload gives 22 % 4 = 2, so pad
            // = 2, while a multiple of 4 gives (4 - 0) % 4 = 0.
            val pad = (4 - payload.length % 4) % 4
            payload += "=".repeat(pad)
            val decoded = Base64.decode(payload, Base64.URL_SAFE)
            val json = String(decoded, Charsets.UTF_8)
            val exp = JSONObject(json).optLong("exp", 0L)
            // A missing or zero exp yields null, so no refresh is attempted.
            if (exp > 0L) exp * 1000 else null
        } catch (e: Exception) {
            null
        }
    }

    /** 同步调 refresh 接口（阻塞，应在 IO 线程调），成功则保存新 access token */
    fun prewarmIfNeeded(context: Context) {
        val token = AuthTokenStore.getAccessToken(context) ?: return
        val refreshToken = AuthTokenStore.getRefreshToken(context) ?: return
        val exp = parseJwtExpMillis(token) ?: return
        // An already expired token gives a negative remaining, which is below the threshold, so it
        // is refreshed too.
        val remaining = exp - System.currentTimeMillis()
        if (remaining >= THRESHOLD_MS) return

        Log.i(TAG, "access token 剩余 ${TimeUnit.MILLISECONDS.toHours(remaining)}h，预热续期")
        try {
            val resp = RetrofitClient.getInstance()
                .authApi
                .refreshToken(AuthDto.RefreshTokenRequest(refreshToken))
                .execute()
            val body: ApiResponse<AuthDto.RefreshTokenResponse>? = resp.body()
            // The body is kept only when the HTTP status is 2xx and the API code is 0.
            val newToken = body?.takeIf { resp.isSuccessful && it.code == 0 }?.data?.token
            if (!newToken.isNullOrEmpty()) {
                AuthTokenStore.saveAccessToken(context, newToken)
                Log.i(TAG, "预热续期成功")
            } else {
                Log.w(TAG, "预热续期失败: code=${body?.code ?: resp.code()}，留给 401 兜底")
            }
        } catch (e: Exception) {
            // Network and parse errors are caught here, so a failed prewarm never reaches the
            // caller.
            Log.w(TAG, "预热续期请求异常（非致命）: ${e.message}")
        }
    }
}
