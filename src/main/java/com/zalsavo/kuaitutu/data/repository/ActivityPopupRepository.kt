/*
 * Fetches popups for a screen position from the remote API and drops the ones a local record says
 * were already shown. getPopupsToShow runs on the IO dispatcher, sends the stored token as a
 * bearer header, retries some failed calls, and passes each returned item through shouldShow and
 * matchFrequency. recordShown writes marks into a private SharedPreferences file that those checks
 * read later, so a caller should call it once a popup is actually displayed. Both the current and
 * the older key layouts are read, but only the current layout is written.
 */
package com.zalsavo.kuaitutu.data.repository

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.ActivityPopupDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ActivityPopupRepository(private val context: Context) {

    private val gson: Gson by lazy(GsonFactory)
    private val api = RetrofitClient.getInstance().createActivityPopupApi()
    private val prefs by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Returns null when no token is stored or the token is blank, so the request then carries no
     * Authorization value; a token abc becomes "Bearer abc".
     */
    private fun buildAuthorization(): String? = AuthTokenStore.getToken(context)?.takeIf { it.isNotBlank() }?.let { "Bearer $it" }

    /**
     * 拉取指定位置可展示的弹窗，失败时按可重试状态码重试，结果按 showFrequency 在本地过滤。
     */
    suspend fun getPopupsToShow(position: String = POSITION_HOME): List<ActivityPopupDto.PopupItem> =
        withContext(Dispatchers.IO) {
            val authorization = buildAuthorization()
            // Allows up to three attempts. A success returns at once, so later attempts run only
            // after a retryable failure or an exception.
            repeat(MAX_FETCH_ATTEMPTS) { index ->
                val attempt = index + 1
                try {
                    Log.d("yyy", "yyy ActivityPopup/repo request: position=$position, osType=android, hasAuthorization=${authorization != null}, attempt=$attempt")
                    val response = api.fetchPopups(
                        position = position,
                        osType = "android",
                        authorization = authorization
                    )
                    if (response.isSuccessful) {
                        val body = response.body()
                        Log.d(TAG, "ActivityPopupApi/full success: attempt=$attempt, httpCode=${response.code()}, body=${gson.toJson(body)}")
                        // A successful response with a null body, data or list counts as zero
                        // popups rather than a failure, and it is not retried.
                        val list = body?.data?.list
                            ?: emptyList()
                        Log.d(TAG, "获取到 ${list.size} 个弹窗, position=$position, hasAuthorization=${authorization != null}")
                        Log.d("yyy", "yyy ActivityPopup/repo raw: position=$position, osType=android, httpCode=${response.code()}, total=${list.size}, hasAuthorization=${authorization != null}")
                        list.forEachIndexed { idx, item ->
                            Log.d(
                                "yyy",
                                "yyy popup[$idx]: id=${item.id}, title=${item.title}, position=${item.position}, targetUser=${item.targetUser}, showFrequency=${item.showFrequency}, linkType=${item.linkType}"
                            )
                        }
                        // Only items with one of the two pay link types get a payment trace line.
                        // This check only adds logs and removes no item.
                        list.forEachIndexed { idx, item ->
                            if (item.linkType == "pay_with_agreement" || item.linkType == "pay_without_agreement") {
                                Log.d(TAG, "PopupPayTrace/repo[$idx]: ${item.paymentTraceSummary()}")
                                if (item.hasSuspiciousEmptyPaymentConfigOverride()) {
                                    Log.w(TAG, "PopupPayTrace/repo suspicious: 空 paymentConfig 覆盖了 actionConfig, popupId=${item.id}")
                                }
                            }
                        }
                        val filtered = list.filter { shouldShow(it) }
                        Log.d(TAG, "获取弹窗过滤完成: position=$position, total=${list.size}, filtered=${filtered.size}")
                        Log.d("yyy", "yyy ActivityPopup/repo filtered: position=$position, total=${list.size}, filtered=${filtered.size}")
                        return@withContext filtered
                    }
                    // Reading the error body can throw. runCatching turns that into null so the
                    // failure path still reaches its retry decision.
                    val errorBody = runCatching { response.errorBody()?.string() }.getOrNull()
                    Log.w(TAG, "ActivityPopupApi/full failure: attempt=$attempt, position=$position, httpCode=${response.code()}, message=${response.message()}, errorBody=$errorBody")
                    // For example, a 503 on attempt 1 waits 1200 ms and tries again, while a 404
                    // returns an empty list at once. On the third attempt no code is retried.
                    if (attempt < MAX_FETCH_ATTEMPTS && shouldRetry(response.code())) {
                        Log.w(TAG, "获取弹窗失败，准备重试: position=$position, attempt=$attempt")
                        delay(RETRY_DELAY_MS)
                    } else {
                        Log.w(TAG, "获取弹窗失败: position=$position, ${response.code()} ${response.message()}")
                        return@withContext emptyList()
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "获取弹窗异常: position=$position, attempt=$attempt", e)
                    if (attempt < MAX_FETCH_ATTEMPTS) {
                        delay(RETRY_DELAY_MS)
                    } else {
                        return@withContext emptyList()
                    }
                }
            }
            emptyList()
        }

    /**
     * 按 showFrequency 判断弹窗是否可展示。
     */
    private fun shouldShow(popup: ActivityPopupDto.PopupItem): Boolean {
        if (!matchFrequency(popup.id, popup.showFrequency)) {
            Log.d(TAG, "弹窗 ${popup.id} 不满足展示频率: ${popup.showFrequency}")
            Log.d("yyy", "yyy ActivityPopup/repo filtered_out: popupId=${popup.id}, reason=showFrequency, showFrequency=${popup.showFrequency}")
            return false
        }
        return true
    }

    /**
     * Marks are keyed by popup id. For id 42 with "once" the key is popup_shown_42, and with
     * "once_per_day" it is popup_shown_42_ followed by today's yyyy-MM-dd string. Other
     * frequencies write nothing, though apply is still called. apply writes to disk
     * asynchronously, but this prefs instance sees the mark immediately.
     */
    fun recordShown(popup: ActivityPopupDto.PopupItem) {
        val editor = prefs.edit()
        when (popup.showFrequency) {
            "once" -> editor.putString(buildShownOnceKey(popup.id), SHOWN_MARK)
            "once_per_day" -> {
                val today = todayDateString()
                editor.putString(buildShownDayKey(popup.id, today), SHOWN_MARK)
            }
        }
        editor.apply()
        Log.d(TAG, "记录弹窗 ${popup.id} 已展示, frequency=${popup.showFrequency}")
    }

    /**
     * "every_time" and any unrecognised frequency string pass, so a popup with a frequency value
     * not handled here shows on every fetch.
     */
    private fun matchFrequency(popupId: Long, frequency: String): Boolean = when (frequency) {
        "once_per_day" -> {
            val shown = hasShownToday(popupId)
            Log.d("yyy", "yyy ActivityPopup/repo frequency: popupId=$popupId, frequency=$frequency, hasShownToday=$shown")
            !shown
        }
        "once" -> {
            val shown = hasShownOnce(popupId)
            Log.d("yyy", "yyy ActivityPopup/repo frequency: popupId=$popupId, frequency=$frequency, hasShownOnce=$shown")
            !shown
        }
        "every_time" -> true
        else -> true
    }

    /**
     * A day mark matches only the current date string, so a popup shown yesterday passes again
     * after local midnight.
     */
    private fun hasShownToday(popupId: Long): Boolean {
        val today = todayDateString()
        val keyDay = buildShownDayKey(popupId, today)
        if (prefs.contains(keyDay)) return true
        // 兼容旧版本（曾用 popup_shown_day_{popupId} 只存一个日期）
        return prefs.getString("$LEGACY_KEY_SHOWN_DAY_PREFIX$popupId", null) == today
    }

    /**
     * A mark under either the current key or the older once-prefix key counts as shown. The stored
     * value itself is not checked.
     */
    private fun hasShownOnce(popupId: Long): Boolean =
        prefs.contains(buildShownOnceKey(popupId)) || prefs.contains("$LEGACY_KEY_SHOWN_ONCE_PREFIX$popupId")

    /**
     * The date uses the device's default time zone. Locale.ROOT keeps the digits ASCII, so keys
     * that are written and read match across locale changes.
     */
    private fun todayDateString(): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date())

    private fun buildShownDayKey(popupId: Long, date: String): String =
        "${KEY_SHOWN_PREFIX}${popupId}_$date"

    private fun buildShownOnceKey(popupId: Long): String =
        "${KEY_SHOWN_PREFIX}$popupId"

    /**
     * Server errors 500–599, 408 and 429 are retried. Every other code ends the fetch with an
     * empty list.
     */
    private fun shouldRetry(code: Int): Boolean =
        code in 500..599 || code == 408 || code == 429

    companion object {
        private const val TAG = "ActivityPopupRepo"
        /**
         * With RETRY_DELAY_MS between attempts, a fetch that fails every time waits 2 × 1200 =
         * 2400 ms in total, plus the request time.
         */
        private const val MAX_FETCH_ATTEMPTS = 3
        private const val RETRY_DELAY_MS = 1200L
        private const val PREFS_NAME = "activity_popup_prefs"
        const val POSITION_HOME = "home"
        const val POSITION_SHARE = "share"
        private const val SHOWN_MARK = "1"
        private const val KEY_SHOWN_PREFIX = "popup_shown_"
        private const val LEGACY_KEY_SHOWN_DAY_PREFIX = "popup_shown_day_"
        private const val LEGACY_KEY_SHOWN_ONCE_PREFIX = "popup_shown_once_"
    }
}
