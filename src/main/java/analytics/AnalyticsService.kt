/*
 * Sends analytics events to the Umeng SDK only after privacy consent and Umeng readiness are
 * confirmed, adding common user, device and session fields to each event's parameters. track
 * merges those fields with the caller's parameters and forwards purchase-flow events to
 * EventReporter with the raw values. It then sends string-converted values to MobclickAgent.
 * trackPageEnter and trackPageLeave are paired through a per-page counter guarded by a lock, so
 * onPageEnd is issued only for a page that had a counted start. SDK exceptions are caught here and
 * not passed on to callers.
 */
package analytics

import android.content.Context
import android.os.Build
import android.util.Log
import com.zalsavo.kuaitutu.core.manager.EventReporter
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.umeng.analytics.MobclickAgent
import java.util.UUID
import app.push.umeng.UmengClient

/**
 * 统一的数据埋点服务
 * 使用方法：直接调用 AnalyticsService.track()、AnalyticsService.trackPageEnter() 等方法
 */
object AnalyticsService {

    private const val TAG = "AnalyticsService"
    /**
     * track also sends event ids in this set to EventReporter.reportPurchaseBehavior, in addition
     * to Umeng.
     */
    private val purchaseBehaviorEvents = setOf(
        "pay_paywall_view",
        "pay_plan_select",
        "pay_purchase_click",
        "pay_purchase_success",
        "pay_purchase_fail",
        "pay_purchase_cancel",
        "pay_retain_popup",
        "pay_convert_popup",
        "pay_convert_banner"
    )
    
    // 当前会话ID（简单实现，可根据需求优化）
    private var sessionId: String = UUID.randomUUID().toString()
    private val pageTrackingLock = Any()
    /**
     * Counts open page starts per page id; it is read and written only inside
     * synchronized(pageTrackingLock), and an entry is removed when its count would fall to zero.
     */
    private val activePageCounts = mutableMapOf<String, Int>()
    
    /**
     * 重置会话ID（可在用户重新打开应用时调用）
     */
    fun resetSession() {
        // Events built after this call carry the new id in session_id and in purchase reports.
        sessionId = UUID.randomUUID().toString()
        if (isDebugEnabled()) {
            Log.d(TAG, "Session reset: $sessionId")
        }
    }

    /**
     * 获取当前会话ID
     */
    fun getSessionId(): String = sessionId
    
    /**
     * 上报事件（核心方法）
     * 
     * @param context 应用上下文
     * @param eventId 事件ID（必须在 Umeng 后台配置）
     * @param params 事件参数（可选，会自动与通用参数合并）
     * 
     * 示例：
     * AnalyticsService.track(context, "user_login", mapOf("login_type" to "wechat"))
     * AnalyticsService.track(context, "music_play", mapOf("music_id" to "123", "duration" to 60000))
     */
    fun track(context: Context, eventId: String, params: Map<String, Any>? = null) {
        // Returns silently when consent or Umeng readiness is missing, so such events are dropped
        // rather than queued.
        if (!canTrack(context, "track:$eventId")) return
        // 合并通用参数和事件参数
        val allParams = buildAllParams(context, params)
        
        if (isDebugEnabled()) {
            Log.d(TAG, "Track Event: $eventId")
            Log.d(TAG, "Params: $allParams")
        }
        
        // 转换为 String 类型（Umeng 要求）
        val stringParams = allParams.mapValues { (_, value) ->
            when (value) {
                is Boolean -> if (value) "1" else "0"
                is Number -> value.toString()
                else -> value.toString()
            }
        }
        
        // Receives allParams with their original types (Boolean, Long), not the string map, and
        // runs before the Umeng call, so it still happens if that call fails.
        if (eventId in purchaseBehaviorEvents) {
            EventReporter.reportPurchaseBehavior(context, eventId, sessionId, allParams)
        }

        try {
            // 上报到 Umeng
            MobclickAgent.onEvent(context, eventId, stringParams)
        } catch (e: Exception) {
            if (isDebugEnabled()) {
                Log.e(TAG, "Failed to track event: $eventId", e)
            }
        }
    }

    /**
     * Consent is checked first, so AuthTokenStore init and the Umeng readiness check are never
     * reached before the user accepts; any exception from these checks counts as not trackable.
     */
    private fun canTrack(context: Context, scene: String): Boolean {
        return try {
            if (!AuthTokenStore.getPrivacyAccepted(context)) {
                if (isDebugEnabled()) {
                    Log.d(TAG, "Skip analytics before privacy consent: $scene")
                }
                return false
            }
            AuthTokenStore.initIfNeeded(context.applicationContext)
            // Umeng readiness is read from the push client's enabled flag; false here also blocks
            // trackCount and trackPageEnter.
            val enabled = UmengClient.isPushEnabled()
            if (!enabled && isDebugEnabled()) {
                Log.d(TAG, "Skip analytics before Umeng init: $scene")
            }
            enabled
        } catch (e: Exception) {
            if (isDebugEnabled()) {
                Log.e(TAG, "Failed to check analytics availability: $scene", e)
            }
            false
        }
    }
    
    /**
     * 构建包含通用参数和事件参数的完整参数Map
     */
    private fun buildAllParams(context: Context, eventParams: Map<String, Any>?): Map<String, Any> {
        val commonParams = buildCommonParams(context)
        return if (eventParams != null) {
            // With Map plus, event params win on a key clash; for example, a caller-supplied
            // "user_id" replaces the common one.
            commonParams + eventParams
        } else {
            commonParams
        }
    }
    
    /**
     * 构建通用参数Map
     */
    private fun buildCommonParams(context: Context): Map<String, Any> {
        // Each stored value is read in its own try, so a failing read falls back to its default
        // ("", false or "free") without losing the others.
        val userId = try {
            val userId = AuthTokenStore.getUserId(context)
            // A stored id of 0 or below is sent as an empty string.
            if (userId > 0L) userId.toString() else ""
        } catch (e: Exception) { "" }
        val isLoggedIn = try { AuthTokenStore.getHasToken(context) } catch (e: Exception) { false }
        val isVip = try { AuthTokenStore.getIsVip(context) } catch (e: Exception) { false }
        val vipLevel = try { mapVipLevel(AuthTokenStore.getVipType(context)) } catch (e: Exception) { "free" }
        
        // timestamp is taken at call time, and session_id reads the current sessionId, so a
        // resetSession between two events gives them different ids.
        return mapOf(
            "user_id" to userId,
            "is_logged_in" to isLoggedIn,
            "is_vip" to isVip,
            "vip_level" to vipLevel,
            "app_version" to "1.9.9",
            "os_version" to "Android ${Build.VERSION.RELEASE}",
            "device_model" to Build.MODEL,
            "session_id" to sessionId,
            "timestamp" to System.currentTimeMillis()
        )
    }
    
    /**
     * 映射VIP类型到 vip_level
     */
    private fun mapVipLevel(vipType: Int): String {
        // Unknown types, including 0 or negative values, map to "free", the same default used when
        // reading the type fails.
        return when (vipType) {
            1 -> "monthly"
            2 -> "yearly"
            3 -> "lifetime"
            else -> "free"
        }
    }
    
    /**
     * 检查是否启用调试日志
     */
    private fun isDebugEnabled(): Boolean {
        // Returning false stops every debug Log call in this object from running.
        return false // 可根据需要启用调试日志
    }
    
    /**
     * 上报计数事件（用于统计数量，如次数累计）
     * 
     * @param context 应用上下文
     * @param eventId 事件ID
     * 
     * 示例：
     * AnalyticsService.trackCount(context, "share_count")
     */
    fun trackCount(context: Context, eventId: String) {
        // Sends only the event id, without common or caller parameters.
        if (!canTrack(context, "trackCount:$eventId")) return
        if (isDebugEnabled()) {
            Log.d(TAG, "Track Count Event: $eventId")
        }
        try {
            MobclickAgent.onEvent(context, eventId)
        } catch (e: Exception) {
            if (isDebugEnabled()) {
                Log.e(TAG, "Failed to track count event: $eventId", e)
            }
        }
    }
    
    /**
     * 上报页面进入事件
     * 
     * @param context 应用上下文
     * @param pageId 页面ID
     * @param params 页面参数（可选）
     * 
     * 示例：
     * AnalyticsService.trackPageEnter(context, "page_home")
     * AnalyticsService.trackPageEnter(context, "page_selected", mapOf("tab_name" to "推荐"))
     */
    fun trackPageEnter(context: Context, pageId: String, params: Map<String, Any>? = null) {
        if (!canTrack(context, "pageEnter:$pageId")) return
        try {
            // If onPageStart throws, the counter is not incremented, so a later leave for this
            // page is skipped as unmatched.
            MobclickAgent.onPageStart(pageId)
        } catch (e: Exception) {
            if (isDebugEnabled()) {
                Log.e(TAG, "Failed to track page enter: $pageId", e)
            }
            return
        }
        // Counts repeated enters: two enters of "page_home" give 2, the first leave lowers it to
        // 1, the second removes the entry, and a third leave is ignored.
        synchronized(pageTrackingLock) {
            val currentCount = activePageCounts[pageId] ?: 0
            activePageCounts[pageId] = currentCount + 1
        }
        // The page id is also reported as an ordinary event through track, which repeats the
        // consent check and attaches the common params.
        track(context, pageId, params)
    }
    
    /**
     * 上报页面离开事件
     * 
     * @param pageId 页面ID
     * 
     * 示例：
     * AnalyticsService.trackPageLeave("page_home")
     */
    fun trackPageLeave(pageId: String) {
        // Here only the Umeng readiness flag is checked; the stored consent flag is not read,
        // because this method has no Context.
        if (!UmengClient.isPushEnabled()) {
            if (isDebugEnabled()) {
                Log.d(TAG, "Skip page leave before privacy consent or Umeng init: $pageId")
            }
            return
        }
        synchronized(pageTrackingLock) {
            val currentCount = activePageCounts[pageId] ?: 0
            if (currentCount <= 0) {
                if (isDebugEnabled()) {
                    Log.d(TAG, "Skip unmatched page leave: $pageId")
                }
                return
            }
            if (currentCount == 1) {
                activePageCounts.remove(pageId)
            } else {
                activePageCounts[pageId] = currentCount - 1
            }
        }
        // onPageEnd is called outside the lock, after the count has already been lowered.
        try {
            MobclickAgent.onPageEnd(pageId)
        } catch (e: Exception) {
            if (isDebugEnabled()) {
                Log.e(TAG, "Failed to track page leave: $pageId", e)
            }
        }
    }
}
