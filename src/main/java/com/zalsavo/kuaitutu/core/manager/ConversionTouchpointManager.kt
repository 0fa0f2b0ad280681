/*
 * Holds process-wide state that screens share for conversion prompts: a once-per-process
 * cold-launch count, two public flags and a cached user-detail response. Cold launches are counted
 * through ConversionFrequencyStore under the key "cold_launch", and coldLaunchCount reads that
 * same key back. fetchUserDetail returns the cache while it is fresh for the same user. Otherwise
 * it calls the API asynchronously and refreshes the cache on success. invalidateCache makes the
 * next fetch go to the network.
 */
package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.UserDto
import com.zalsavo.kuaitutu.util.ConversionFrequencyStore
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 转化触达点管理：维护跨页面共享的状态（冷启动计数、弹窗标记、用户详情缓存等）。
 */
object ConversionTouchpointManager {

    private const val TAG = "ConversionTouchpoint"

    /** 用户详情缓存 5 分钟。 */
    private const val CACHE_TTL_MS = 5 * 60 * 1000L

    /** 单进程内冷启动只计数一次。 */
    @Volatile
    private var coldLaunchCounted = false

    /** 扫描保存后是否有待处理的转化触发。 */
    @Volatile
    var pendingScanSavedTrigger: Boolean = false

    /** 本次会话内是否已显示过转化弹窗。 */
    @Volatile
    var conversionPopupShownThisSession: Boolean = false

    // ─── 用户详情缓存 ──────────────────────────────────────────────────
    @Volatile private var cachedUserId: Long = 0L
    /**
     * These three fields are written together only in the success callback, and each is read on
     * its own in fetchUserDetail.
     */
    @Volatile private var cachedDetail: UserDto.UserDetailResponse? = null
    @Volatile private var cachedAtElapsed: Long = 0L

    fun coldLaunchCount(context: Context): Int {
        return ConversionFrequencyStore.counter(context, "cold_launch")
    }

    /**
     * 拉取用户详情，5 分钟内且用户未变时复用缓存；请求失败时回调原缓存。
     */
    fun fetchUserDetail(
        context: Context,
        force: Boolean = false,
        callback: (UserDto.UserDetailResponse?) -> Unit
    ) {
        val appContext = context.applicationContext
        val token = AuthTokenStore.getAccessToken(appContext)
        // With no access token nothing is requested, and the callback gets null rather than any
        // cached detail.
        if (token.isNullOrBlank()) {
            callback(null)
            return
        }
        val userId = AuthTokenStore.getUserId(appContext)
        val cached = cachedDetail
        // Cache hit example: data cached at elapsed 100000 ms and read at 350000 ms gives an age
        // of 250000, under the 300000 TTL, so the cache is reused. Elapsed time is used, so
        // wall-clock changes do not affect expiry.
        if (!force && cached != null && cachedUserId == userId &&
            SystemClock.elapsedRealtime() - cachedAtElapsed < CACHE_TTL_MS
        ) {
            callback(cached)
            return
        }
        // The call runs asynchronously, so the callback fires later from Retrofit's callback and
        // not before fetchUserDetail returns.
        RetrofitClient.getInstance().apiService.getUserDetail("Bearer $token")
            .enqueue(object : Callback<ApiResponse<UserDto.UserDetailResponse>> {
                override fun onResponse(
                    call: Call<ApiResponse<UserDto.UserDetailResponse>>,
                    response: Response<ApiResponse<UserDto.UserDetailResponse>>
                ) {
                    val body = response.body()
                    // An HTTP success alone is not enough: the body must also carry code 0 and
                    // non-null data.
                    if (response.isSuccessful && body != null && body.code == 0 && body.data != null) {
                        cachedDetail = body.data
                        cachedAtElapsed = SystemClock.elapsedRealtime()
                        cachedUserId = userId
                        callback(body.data)
                    } else {
                        Log.w(TAG, "fetch user detail failed: code=${body?.code}, message=${body?.message}")
                        // Falls back to the snapshot taken before the request, which may be null.
                        callback(cached)
                    }
                }

                override fun onFailure(call: Call<ApiResponse<UserDto.UserDetailResponse>>, t: Throwable) {
                    Log.w(TAG, "fetch user detail error", t)
                    callback(cached)
                }
            })
    }

    /**
     * cachedUserId is kept, but a null cachedDetail already forces the next non-forced fetch to
     * hit the network.
     */
    fun invalidateCache() {
        cachedDetail = null
        cachedAtElapsed = 0L
    }

    /** Home 进入即计数（每进程仅一次）。 */
    fun onHomeColdLaunch(context: Context) {
        if (coldLaunchCounted) return
        // The flag is set before the login check, so a logged-out first Home entry uses up this
        // process's only chance to count.
        coldLaunchCounted = true
        // 未登录时不计数。
        if (!AuthTokenStore.isLoggedIn(context)) return
        val total = ConversionFrequencyStore.incrementCounter(
            context, "cold_launch"
        )
        Log.d(TAG, "cold launch counted: $total")
    }

    /**
     * 计算 VIP 剩余时间（毫秒，最小为 0）；无到期时间时返回 null。
     */
    fun remainingMillis(detail: UserDto.UserDetailResponse): Long? {
        val deadline = detail.vipExpiryDeadline ?: return null
        // Example: a deadline 5000 ms in the past gives -5000, which is clamped to 0.
        return (deadline - System.currentTimeMillis()).coerceAtLeast(0L)
    }
}
