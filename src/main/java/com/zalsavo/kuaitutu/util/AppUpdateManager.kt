/*
 * Checks a remote endpoint for a newer app version, at most once an hour unless forced, and
 * decides whether an update prompt should appear. checkUpdate runs on the IO dispatcher and reads
 * a last-check timestamp from private SharedPreferences. It skips the network while that timestamp
 * is fresh, and it writes a new timestamp only after a fully successful response. Every skip or
 * failure returns null rather than throwing. shouldShowUpdateDialog takes a returned response and
 * compares it with the single ignored version kept in the same preferences file, which
 * saveIgnoredVersion and clearIgnoredVersion manage.
 */
package com.zalsavo.kuaitutu.util

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.AppUpdateDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * App Update Manager - 版本检查管理器
 * 提供版本检查、缓存管理和用户偏好记录
 */
object AppUpdateManager {

    private const val TAG = "AppUpdateManager"

    // 缓存键
    private const val PREF_NAME = "app_update_prefs"
    /**
     * Both keys share one preferences file; the last-check time is stored as epoch milliseconds.
     */
    private const val KEY_LAST_CHECK_TIME = "last_check_time"
    private const val KEY_IGNORED_VERSION = "ignored_version"

    // 缓存时间：1小时 (毫秒)
    private const val CACHE_DURATION = 60 * 60 * 1000L

    /**
     * 获取SharedPreferences
     */
    private fun getPrefs(context: Context): SharedPreferences {
        // Fetched on every call instead of cached, so any Context can be passed; MODE_PRIVATE
        // limits the file to this app.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 获取上次检查时间
     */
    private fun getLastCheckTime(context: Context): Long {
        // Defaults to 0 when nothing is stored, so the very first check always finds the cache
        // expired.
        return getPrefs(context).getLong(KEY_LAST_CHECK_TIME, 0L)
    }

    /**
     * 保存检查时间
     */
    private fun saveLastCheckTime(context: Context) {
        getPrefs(context).edit().putLong(KEY_LAST_CHECK_TIME, System.currentTimeMillis()).apply()
    }

    /**
     * 获取已忽略的版本号
     */
    fun getIgnoredVersion(context: Context): String? {
        // Returns null if no version has been ignored yet or after clearIgnoredVersion.
        return getPrefs(context).getString(KEY_IGNORED_VERSION, null)
    }

    /**
     * 保存已忽略的版本
     */
    fun saveIgnoredVersion(context: Context, version: String) {
        // Only one ignored version is kept, so saving a new one replaces the earlier one.
        getPrefs(context).edit().putString(KEY_IGNORED_VERSION, version).apply()
        Log.d(TAG, "保存忽略版本: $version")
    }

    /**
     * 清除忽略版本记录
     */
    fun clearIgnoredVersion(context: Context) {
        getPrefs(context).edit().remove(KEY_IGNORED_VERSION).apply()
        Log.d(TAG, "清除忽略版本记录")
    }

    /**
     * 检查缓存是否过期
     */
    private fun shouldCheckUpdate(context: Context): Boolean {
        val lastCheckTime = getLastCheckTime(context)
        val currentTime = System.currentTimeMillis()
        // The comparison is strict, so exactly one hour still counts as fresh: last check at
        // 1,000,000 ms and now 4,600,000 gives 3,600,000, which is not greater, so the check is
        // skipped. A negative difference is also skipped.
        return currentTime - lastCheckTime > CACHE_DURATION
    }

    /**
     * 执行版本检查
     * @param context Application context
     * @param forceCheck 是否强制检查（忽略缓存）
     * @return CheckUpdateResponse 或 null
     */
    suspend fun checkUpdate(
        context: Context,
        forceCheck: Boolean = false
    ): AppUpdateDto.CheckUpdateResponse? = withContext(Dispatchers.IO) {
        try {
            // 检查缓存
            if (!forceCheck && !shouldCheckUpdate(context)) {
                val lastCheckTime = getLastCheckTime(context)
                val elapsedMs = System.currentTimeMillis() - lastCheckTime
                // remainingMs is clamped to zero only for this log line.
                Log.d(
                    TAG,
                    "跳过检查：缓存未过期 lastCheckTime=$lastCheckTime, elapsedMs=$elapsedMs, remainingMs=${(CACHE_DURATION - elapsedMs).coerceAtLeast(0L)}"
                )
                // A throttled skip returns the same null as a failure; no earlier response is
                // stored or replayed.
                return@withContext null
            }

            // The installed version is sent to the server, and hasUpdate comes back in the
            // response; no version comparison happens locally.
            val currentVersion = getAppVersion(context)
            Log.d(TAG, "开始检查更新，baseUrl=https://api.sample-host.example/api/v1/, currentVersion=$currentVersion, forceCheck=$forceCheck")

            val api = RetrofitClient.getInstance().getAppUpdateApi()

            // 调用API
            val response = api.checkUpdate(
                currentVersion = currentVersion
            )

            Log.d(TAG, "更新接口 HTTP 返回: code=${response.code()}, success=${response.isSuccessful}")

            // HTTP success alone is not enough; the body must also carry business code 0 and
            // non-null data.
            if (response.isSuccessful) {
                val apiResponse = response.body()
                val data = apiResponse?.data

                Log.d(TAG, "更新接口业务返回: apiCode=${apiResponse?.code}, message=${apiResponse?.message}, hasData=${data != null}, hasUpdate=${data?.hasUpdate}, latest=${data?.latestVersion}, force=${data?.forceUpdate}")

                // 检查业务错误码
                if (apiResponse?.code == 0 && data != null) {
                    // 保存检查时间
                    saveLastCheckTime(context)
                    // The timestamp is saved only on this path, so a failed or erroring check
                    // leaves the throttle unchanged and the next call tries again.
                    Log.d(TAG, "检查完成: hasUpdate=${data.hasUpdate}, latestVersion=${data.latestVersion}")
                    data
                } else {
                    Log.e(TAG, "检查更新失败: code=${apiResponse?.code}, message=${apiResponse?.message}")
                    null
                }
            } else {
                Log.e(TAG, "检查更新失败: ${response.code()} ${response.message()}")
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "检查更新异常", e)
            // Any Exception from the request or the parsing is logged and turned into null.
            null
        }
    }

    /**
     * 判断是否应该显示更新弹窗
     * @param context Application context
     * @param updateInfo 检查结果
     * @return true 如果应该显示弹窗
     */
    fun shouldShowUpdateDialog(
        context: Context,
        updateInfo: AppUpdateDto.CheckUpdateResponse
    ): Boolean {
        // 没有更新，不显示
        if (!updateInfo.hasUpdate) {
            Log.d(TAG, "不显示更新弹窗：hasUpdate=false, latest=${updateInfo.latestVersion}")
            return false
        }

        // 强制更新，始终显示
        if (updateInfo.forceUpdate) {
            // A forced update returns before the ignored-version lookup, so ignoring that version
            // has no effect.
            Log.d(TAG, "显示更新弹窗：强制更新 latest=${updateInfo.latestVersion}")
            return true
        }

        // 检查是否忽略过该版本
        val ignoredVersion = getIgnoredVersion(context)
        Log.d(TAG, "检查是否显示更新弹窗：latest=${updateInfo.latestVersion}, ignoredVersion=$ignoredVersion")
        // This is plain string equality: ignoring "2.0" does not hide "2.0.1", and a null ignored
        // version never matches a non-null latest version.
        if (ignoredVersion == updateInfo.latestVersion) {
            Log.d(TAG, "用户已忽略版本: ${updateInfo.latestVersion}")
            return false
        }

        Log.d(TAG, "显示更新弹窗：普通更新 latest=${updateInfo.latestVersion}")
        return true
    }

    /**
     * 获取当前应用版本号
     */
    fun getAppVersion(context: Context): String {
        return try {
            val packageManager = context.packageManager
            val packageName = context.packageName
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // A null versionName and any lookup failure both fall back to the same literal.
            val versionName = packageInfo.versionName ?: "1.9.9"
            versionName
        } catch (e: Exception) {
            "1.9.9"
        }
    }
}
