/*
 * Reports this device's push token to the backend and manages it there: registering it,
 * unregistering it, switching push on or off, and listing the user's devices. Each public suspend
 * function runs on the IO dispatcher. The three token-bound calls check privacy consent, then a
 * stored JWT, then the push SDK's device token, and return Result.failure at the first missing one
 * without any network call. Requests carry the JWT as a Bearer header through one shared
 * deviceApi, and a call succeeds only when the HTTP status is successful and the body's success
 * flag is true. Only registration retries; the others try once and turn any thrown exception into
 * a failure Result.
 */
package com.zalsavo.kuaitutu.data.repository

import android.content.Context
import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.DeviceDto
import com.zalsavo.kuaitutu.util.DeviceInfoHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.push.umeng.UmengClient

/**
 * 设备仓库
 *
 * 职责：
 * 1. 注册设备Token到后端
 * 2. 从友盟SDK获取DeviceToken并上报
 * 3. 采集设备信息(model、osVersion)
 * 4. 注销设备Token
 * 5. 更新推送状态
 */
class DeviceRepository(private val context: Context) {

    companion object {
        private const val TAG = "DeviceRepository"

        // 重试策略：最多3次，间隔依次为1秒、2秒
        private const val MAX_RETRY_COUNT = 3
        /**
         * Base delay that is multiplied by the attempt number, so the wait grows with each failed
         * attempt.
         */
        private const val RETRY_DELAY_MS = 1000L
    }

    /**
     * Fetched once when the repository is built and reused by every request it sends.
     */
    private val deviceApi = RetrofitClient.getInstance().deviceApi

    // ==================== Public API ====================

    /**
     * 注册设备Token
     * 从友盟SDK获取DeviceToken并上报到后端
     *
     * @return Result<RegisterResponse> 注册结果
     */
    suspend fun registerDevice(): Result<DeviceDto.RegisterResponse> = withContext(Dispatchers.IO) {
        Log.i(TAG, "[PushToken] registerDevice 开始")
        // 检查用户是否已同意隐私协议
        if (!AuthTokenStore.isPrivacyAgreed(context)) {
            Log.w(TAG, "[PushToken] 跳过注册: 用户未同意隐私协议")
            return@withContext Result.failure(Exception("用户未同意隐私协议"))
        }

        // 获取JWT
        val jwt = AuthTokenStore.getJwt(context)
        if (jwt.isNullOrEmpty()) {
            Log.w(TAG, "[PushToken] 跳过注册: 用户未登录(无JWT)")
            return@withContext Result.failure(Exception("用户未登录"))
        }

        // 获取友盟DeviceToken
        val deviceToken = UmengClient.getDeviceToken()
        if (deviceToken.isNullOrEmpty()) {
            Log.w(TAG, "[PushToken] 跳过注册: 友盟DeviceToken尚未就绪(等待异步回调补注册)")
            return@withContext Result.failure(Exception("DeviceToken为空"))
        }

        // Device details are collected here, after all preconditions have passed, so they are only
        // gathered when a request will really be sent.
        val request = buildRegisterRequest(deviceToken)
        val authHeader = "Bearer $jwt"

        Log.i(
            TAG,
            "[PushToken] 准备注册: umengToken=${deviceToken.take(12)}..., " +
                "platform=${request.platform}, model=${request.deviceModel}, appVersion=${request.appVersion}"
        )

        // Keeps the error from the most recent failed attempt, so the final failure reports why
        // the last try failed rather than the first.
        var lastException: Exception? = null
        for (i in 1..MAX_RETRY_COUNT) {
            try {
                Log.i(TAG, "[PushToken] 调用 /device/register，第 $i 次")
                val response = deviceApi.registerDevice(authHeader, request)
                // A 2xx status alone is not enough: the body's success flag must also be true, so
                // a 200 reply with success=false is treated as a failure and retried.
                if (response.isSuccessful && response.body()?.success == true) {
                    val d = response.body()?.data
                    Log.i(
                        TAG,
                        "[PushToken] ✅ 落库成功: 服务端记录id=${d?.id}, platform=${d?.platform}, status=${d?.status}"
                    )
                    return@withContext Result.success(d!!)
                }
                // The server's own message is preferred; the HTTP code is used only when the body
                // or its message is absent.
                val msg =
                    response.body()?.message ?: "注册设备失败: HTTP ${response.code()}"
                Log.w(TAG, "[PushToken] ❌ 服务端返回失败: HTTP ${response.code()}, message=$msg")
                lastException = Exception(msg)
            } catch (e: Exception) {
                Log.e(TAG, "[PushToken] ❌ 请求异常 (第 $i 次): ${e.message}")
                lastException = e
            }

            // No wait follows the last attempt, so a full failure returns right after the third
            // try instead of sleeping for nothing.
            if (i < MAX_RETRY_COUNT) {
                // Attempt 1 fails and waits 1×1000 = 1000 ms; attempt 2 fails and waits 2×1000 =
                // 2000 ms; attempt 3 then ends the loop, for at most 3000 ms of waiting.
                delay(i * RETRY_DELAY_MS)
            }
        }

        // Every failed pass sets lastException, so this returns the last attempt's error.
        Result.failure(lastException ?: Exception("注册设备失败"))
    }

    /**
     * 注销设备Token
     *
     * @return Result<Unit> 注销结果
     */
    suspend fun unregisterDevice(): Result<Unit> = withContext(Dispatchers.IO) {
        // 检查用户是否已同意隐私协议
        if (!AuthTokenStore.isPrivacyAgreed(context)) {
            Log.w(TAG, "注销设备Token跳过: 用户未同意隐私协议")
            return@withContext Result.failure(Exception("用户未同意隐私协议"))
        }

        // 获取JWT
        val jwt = AuthTokenStore.getJwt(context)
        if (jwt.isNullOrEmpty()) {
            Log.w(TAG, "注销设备Token失败: 用户未登录")
            return@withContext Result.failure(Exception("用户未登录"))
        }

        // 获取友盟DeviceToken
        val deviceToken = UmengClient.getDeviceToken()
        if (deviceToken.isNullOrEmpty()) {
            Log.w(TAG, "注销设备Token失败: DeviceToken为空")
            return@withContext Result.failure(Exception("DeviceToken为空"))
        }

        try {
            // Unlike registration, this request is sent once with no retry, and the caller decides
            // whether to try again.
            val request = DeviceDto.UnregisterRequest(deviceToken = deviceToken)
            val authHeader = "Bearer $jwt"
            val response = deviceApi.unregisterDevice(authHeader, request)

            if (response.isSuccessful && response.body()?.success == true) {
                Log.i(TAG, "设备Token注销成功")
                return@withContext Result.success(Unit)
            } else {
                val errorMsg = response.body()?.message ?: "注销设备失败: ${response.code()}"
                Log.w(TAG, "注销设备Token失败: $errorMsg")
                return@withContext Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            Log.e(TAG, "注销设备Token异常: ${e.message}")
            return@withContext Result.failure(e)
        }
    }

    /**
     * 更新推送状态
     *
     * @param enabled 是否启用推送
     * @return Result<Unit> 更新结果
     */
    suspend fun updatePushStatus(enabled: Boolean): Result<Unit> = withContext(Dispatchers.IO) {
        // 检查用户是否已同意隐私协议
        if (!AuthTokenStore.isPrivacyAgreed(context)) {
            return@withContext Result.failure(Exception("用户未同意隐私协议"))
        }

        // 获取JWT
        val jwt = AuthTokenStore.getJwt(context)
        if (jwt.isNullOrEmpty()) {
            return@withContext Result.failure(Exception("用户未登录"))
        }

        // 获取友盟DeviceToken
        val deviceToken = UmengClient.getDeviceToken()
        if (deviceToken.isNullOrEmpty()) {
            return@withContext Result.failure(Exception("DeviceToken为空"))
        }

        try {
            val request =
                DeviceDto.UpdatePushStatusRequest(deviceToken = deviceToken, pushEnabled = enabled)
            val authHeader = "Bearer $jwt"
            val response = deviceApi.updatePushStatus(authHeader, request)

            if (response.isSuccessful && response.body()?.success == true) {
                Log.i(TAG, "推送状态更新成功: enabled=$enabled")
                return@withContext Result.success(Unit)
            } else {
                // As with the other calls, the server message wins over the generic text built
                // from the HTTP code.
                val errorMsg = response.body()?.message ?: "更新推送状态失败: ${response.code()}"
                Log.w(TAG, errorMsg)
                return@withContext Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            Log.e(TAG, "更新推送状态异常: ${e.message}")
            return@withContext Result.failure(e)
        }
    }

    /**
     * 获取设备列表
     *
     * @return Result<DeviceListResponse> 设备列表
     */
    suspend fun getDeviceList(): Result<DeviceDto.DeviceListResponse> =
        withContext(Dispatchers.IO) {
            // Only login is required here: the list belongs to the account, so neither privacy
            // consent nor the local push token is checked.
            val jwt = AuthTokenStore.getJwt(context)
            if (jwt.isNullOrEmpty()) {
                return@withContext Result.failure(Exception("用户未登录"))
            }

            try {
                val authHeader = "Bearer $jwt"
                val response = deviceApi.getDeviceList(authHeader)

                if (response.isSuccessful && response.body()?.success == true) {
                    val data = response.body()?.data
                    Log.d(TAG, "获取设备列表成功: ${data?.total} 个设备")
                    return@withContext Result.success(data!!)
                } else {
                    // Unlike the other calls, any server message is ignored and the error carries
                    // only the HTTP code.
                    val errorMsg = "获取设备列表失败: ${response.code()}"
                    Log.w(TAG, errorMsg)
                    return@withContext Result.failure(Exception(errorMsg))
                }
            } catch (e: Exception) {
                Log.e(TAG, "获取设备列表异常: ${e.message}")
                return@withContext Result.failure(e)
            }
        }

    // ==================== Private Helper Methods ====================

    /**
     * 构建注册请求
     */
    private fun buildRegisterRequest(deviceToken: String): DeviceDto.RegisterRequest {
        // One snapshot from DeviceInfoHelper fills all device fields, and its deviceId is sent in
        // the androidId field.
        val info = DeviceInfoHelper.collect(context)
        return DeviceDto.RegisterRequest(
            deviceToken = deviceToken,
            platform = info.platform,
            deviceModel = info.deviceModel,
            osVersion = info.osVersion,
            appVersion = info.appVersion,
            androidId = info.deviceId
        )
    }
}
