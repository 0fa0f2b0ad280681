/*
 * Keeps the FeatureFlags.AUTO_RENEWAL_DEMO switch in step with a remote config list and mirrors it
 * into SharedPreferences. applyCachedFlags loads the last stored result synchronously.
 * refreshAsync fetches on an IO coroutine and, only on success, overwrites both the flag and the
 * cache. Calling applyCachedFlags first and then refreshAsync keeps the cached value until the
 * network answer arrives. A failed fetch leaves both the flag and the cache unchanged.
 */
package com.zalsavo.kuaitutu.core

import android.content.Context
import android.util.Log
import app.remote.api.FeatureFlagApi
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 远端配置拉取 + 本地缓存。
 *
 * 配置项：
 *   - `configKey = "auto_renewal_demo"`，`configValue` 字符串 "true"/"false"，缺省视为 true
 *   - 远端列表里没有该配置项时视为 false
 */
object RemoteFeatureFlagsManager {

    private const val PREFS_NAME = "remote_feature_flags"
    private const val KEY_AUTO_RENEWAL_DEMO = "auto_renewal_demo"
    /**
     * Written together with the flag value so a cached false can be told apart from never having
     * fetched.
     */
    private const val KEY_AUTO_RENEWAL_DEMO_HAS_CACHE = "auto_renewal_demo_has_cache"

    private const val CONFIG_KEY_AUTO_RENEWAL_DEMO = "auto_renewal_demo"

    /**
     * SupervisorJob keeps one failed child from cancelling the scope for later refreshes.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** 异步拉取远端开关，应用到 [FeatureFlags] 并写回缓存；失败只记日志 */
    fun refreshAsync(context: Context) {
        val appContext = context.applicationContext
        scope.launch {
            try {
                fetchAndApply(appContext)
            } catch (e: Throwable) {
                Log.w("RemoteFeatureFlags", "refresh failed: ${e.message}")
            }
        }
    }

    /** 应用本地缓存的开关（同步）；没有缓存时不改动 */
    fun applyCachedFlags(context: Context) {
        val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_AUTO_RENEWAL_DEMO_HAS_CACHE, false)) {
            FeatureFlags.AUTO_RENEWAL_DEMO = prefs.getBoolean(KEY_AUTO_RENEWAL_DEMO, true)
            Log.d("RemoteFeatureFlags", "applyCachedFlags: AUTO_RENEWAL_DEMO=${FeatureFlags.AUTO_RENEWAL_DEMO}")
        }
    }

    private suspend fun fetchAndApply(appContext: Context) {
        val api = RetrofitClient.getInstance().create(FeatureFlagApi::class.java)
        val resp = api.getFeatureFlags("android")
        if (!resp.isSuccessful) {
            Log.w("RemoteFeatureFlags", "fetch http ${resp.code()}")
            return
        }
        val body = resp.body()
        // A null body also fails this check because null != 0, and past it body is smart-cast to
        // non-null.
        if (body?.code != 0) {
            Log.w("RemoteFeatureFlags", "fetch business code=${body?.code} msg=${body?.message}")
            return
        }
        val items = body.data?.items ?: emptyList()
        val item = items.firstOrNull { it.configKey == CONFIG_KEY_AUTO_RENEWAL_DEMO }
        val autoRenewalDemo = if (item != null) parseBoolean(item.configValue) else false

        FeatureFlags.AUTO_RENEWAL_DEMO = autoRenewalDemo
        // apply() persists asynchronously, and the in-memory flag is already set above.
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_AUTO_RENEWAL_DEMO, autoRenewalDemo)
            .putBoolean(KEY_AUTO_RENEWAL_DEMO_HAS_CACHE, true)
            .apply()

        Log.d("RemoteFeatureFlags", "fetch ok: AUTO_RENEWAL_DEMO=$autoRenewalDemo (items=${items.size})")
    }

    /** 远端值可能为 "true"/"false"/0/1，统一成布尔 */
    private fun parseBoolean(raw: Any?): Boolean = when (raw) {
        // For strings, only "false" in any case, "0" and blank text give false, so "1", "yes" or
        // "True" give true. Numbers go through toInt first, so 0.5 becomes 0 and gives false.
        null -> true
        is Boolean -> raw
        is Number -> raw.toInt() != 0
        is String -> !(raw.equals("false", ignoreCase = true) ||
                raw.isBlank() || raw == "0")
        else -> true
    }
}
