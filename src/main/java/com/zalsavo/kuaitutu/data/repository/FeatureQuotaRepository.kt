/*
 * Keeps an in-memory, per-feature cache of usage quotas backed by FeatureQuotaApi, shared through
 * the single instance that getInstance hands out. Every network method first reads the token from
 * AuthTokenStore and sends it as a Bearer header on the IO dispatcher. A response counts as good
 * only when the HTTP call succeeds and the body code is 0. fetchAllQuotas replaces the whole
 * cache, while batchCheckQuotas, checkQuota and consumeQuota merge entries into it. isCacheValid
 * uses lastFetchTime to decide when checkQuota may answer from the cache, and every failure comes
 * back as Result.failure instead of being thrown.
 */
package com.zalsavo.kuaitutu.data.repository

import android.content.Context
import android.util.Log
import app.remote.api.FeatureQuotaApi
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * ============================================================================
 * 文件名：FeatureQuotaRepository.kt
 * 功能说明：功能配额管理仓库 - 管理用户的各项功能使用配额
 * 
 * 核心功能：
 * - 获取/缓存所有功能的配额信息
 * - 检查功能是否可用及剩余次数
 * - 消耗配额
 * - 获取月度统计数据
 * - 批量检查配额状态
 * 
 * 缓存策略：
 * - 内存缓存 + 5分钟过期时间
 * - 单例模式
 * 
 * 依赖关系：
 * - FeatureQuotaApi：配额 API 接口
 * - AuthTokenStore：认证令牌存储
 * 
 * ============================================================================
 */

class FeatureQuotaRepository private constructor(private val context: Context) {

    /**
     * Used only for token lookups; holding the application context keeps the long-lived singleton
     * from pinning an Activity.
     */
    internal val appContext: Context = context.applicationContext

    /**
     * Built on the first network call rather than at construction.
     */
    internal val quotaApi: FeatureQuotaApi by lazy {
        FeatureQuotaApiFactory()
    }

    /**
     * One entry per feature; calls made with a documentId never write here, so every entry
     * describes the feature as a whole.
     */
    internal val cachedQuotas = ConcurrentHashMap<FeatureQuotaDto.FeatureKey, FeatureQuotaDto.FeatureQuota>()
    /**
     * Zero means nothing has been fetched, which isCacheValid always treats as expired; clearCache
     * resets it to zero.
     */
    private var lastFetchTime = 0L

    internal fun isCacheValid(): Boolean {
        // Example: after a fetch at 1,000,000 ms, a check at 1,250,000 gives 250,000 < 300,000, so
        // the cache is valid; at 1,300,000 the difference equals the limit and it has expired.
        return System.currentTimeMillis() - lastFetchTime < CACHE_EXPIRE_TIME
    }

    /**
     * 获取月度功能使用统计数据
     */
    suspend fun getMonthlyStats(): Result<FeatureQuotaDto.MonthlyStatsResponse> = withContext(Dispatchers.IO) {
        val token = AuthTokenStore.getToken(appContext)
        // A missing or blank token fails at once, without a network call.
        if (token.isNullOrBlank()) {
            return@withContext Result.failure(Exception("用户未登录"))
        }
        try {
            val response = quotaApi.getMonthlyStats("Bearer $token")

            // Code 0 with null data is still a failure, but with its own message, separate from
            // server errors.
            if (response.isSuccessful && response.body()?.code == 0) {
                val data = response.body()?.data
                if (data != null) {
                    return@withContext Result.success(data)
                }
                return@withContext Result.failure(Exception("统计数据为空"))
            }

            val errorMsg = response.body()?.message ?: "获取月度统计失败"
            Result.failure(Exception(errorMsg))
        } catch (e: Exception) {
            Log.e(TAG, "获取月度统计网络异常", e)
            Result.failure(e)
        }
    }

    /**
     * 批量检查功能配额
     */
    suspend fun batchCheckQuotas(
        featureKeys: List<FeatureQuotaDto.FeatureKey>
    ): Result<Map<FeatureQuotaDto.FeatureKey, FeatureQuotaDto.FeatureQuota>> = withContext(Dispatchers.IO) {
        val token = AuthTokenStore.getToken(appContext)
        if (token.isNullOrBlank()) {
            return@withContext Result.failure(Exception("用户未登录"))
        }
        try {
            val request = FeatureQuotaDto.BatchCheckRequest(
                featureKeys = featureKeys.map { it.key }
            )
            
            val response = quotaApi.batchCheck("Bearer $token", request)

            if (response.isSuccessful && response.body()?.code == 0) {
                // A null data payload becomes an empty map, and the call still succeeds.
                val result = response.body()?.data?.toMap() ?: emptyMap()
                // Merges rather than replaces, so cached features that are not in this batch keep
                // their old entries.
                cachedQuotas.putAll(result)
                // Restarts the expiry window for every cached entry, including ones this batch did
                // not touch.
                lastFetchTime = System.currentTimeMillis()
                return@withContext Result.success(result)
            }

            val errorMsg = response.body()?.message ?: "批量检查配额失败"
            Result.failure(Exception(errorMsg))
        } catch (e: Exception) {
            Log.e(TAG, "批量检查配额网络异常", e)
            Result.failure(e)
        }
    }

    /**
     * 获取指定功能的缓存配额
     */
    fun getCachedQuota(featureKey: FeatureQuotaDto.FeatureKey): FeatureQuotaDto.FeatureQuota? {
        return cachedQuotas[featureKey]
    }

    companion object {
        private const val TAG = "FeatureQuotaRepository"
        /**
         * 300,000 ms, which is five minutes.
         */
        private const val CACHE_EXPIRE_TIME = 300_000L

        @Volatile
        private var instance: FeatureQuotaRepository? = null

        fun getInstance(context: Context): FeatureQuotaRepository {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second check inside the lock stops two threads from each building one.
            return instance ?: synchronized(this) {
                instance ?: FeatureQuotaRepository(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }

    /**
     * 获取并缓存所有功能的配额信息
     */
    suspend fun fetchAllQuotas(): Result<Map<FeatureQuotaDto.FeatureKey, FeatureQuotaDto.FeatureQuota>> = withContext(Dispatchers.IO) {
        val token = AuthTokenStore.getToken(appContext)
        if (token.isNullOrBlank()) {
            Log.d(TAG, "用户未登录，跳过配额获取")
            return@withContext Result.failure(Exception("用户未登录"))
        }
        try {
            val response = quotaApi.getAllQuotas("Bearer $token")

            if (response.isSuccessful && response.body()?.code == 0) {
                val quotasMap = response.body()?.data?.toMap() ?: emptyMap()
                
                // Clearing before putAll drops features that the server no longer returns.
                cachedQuotas.clear()
                cachedQuotas.putAll(quotasMap)
                lastFetchTime = System.currentTimeMillis()
                
                Log.d(TAG, "配额缓存已更新: ${quotasMap.keys}")
                return@withContext Result.success(quotasMap)
            }

            // The HTTP code appears only in the log; the caller gets the body message or the
            // default text.
            val errorMsg = "获取配额失败: ${response.code()} - ${response.body()?.message}"
            Log.e(TAG, errorMsg)
            Result.failure(Exception(response.body()?.message ?: "获取配额失败"))
        } catch (e: Exception) {
            Log.e(TAG, "获取配额网络异常", e)
            Result.failure(e)
        }
    }

    /**
     * 获取全部缓存的配额数据
     */
    fun getAllCachedQuotas(): Map<FeatureQuotaDto.FeatureKey, FeatureQuotaDto.FeatureQuota> {
        return cachedQuotas.toMap()
    }

    /**
     * 清除配额缓存
     */
    fun clearCache() {
        cachedQuotas.clear()
        lastFetchTime = 0L
        Log.d(TAG, "配额缓存已清除")
    }

    /**
     * 检查指定功能的配额可用性
     */
    suspend fun checkQuota(
        featureKey: FeatureQuotaDto.FeatureKey,
        documentId: String? = null,
        forceRefresh: Boolean = false
    ): Result<FeatureQuotaDto.FeatureQuota> = withContext(Dispatchers.IO) {
        val token = AuthTokenStore.getToken(appContext)
        if (token.isNullOrBlank()) {
            Log.d(TAG, "用户未登录，使用本地配额")
            // Unlike the other network methods, a user who is not logged in gets success here,
            // with an unlimited quota from createDefaultQuota.
            return@withContext Result.success(createDefaultQuota(featureKey))
        }
        try {
            // The cache is used only without forceRefresh, within the expiry window, and when this
            // key is present; otherwise the call falls through to the network.
            if (!forceRefresh && isCacheValid()) {
                cachedQuotas[featureKey]?.let { cached ->
                    Log.d(TAG, "使用缓存的配额: $featureKey, remaining=${cached.remaining}")
                    return@withContext Result.success(cached)
                }
            }

            val response = quotaApi.fetchQuota("Bearer $token", featureKey.key, documentId)

            if (response.isSuccessful && response.body()?.code == 0) {
                val quota = response.body()?.data?.toFeatureQuota()
                if (quota != null) {
                    // A result for a specific document is returned but not cached, so it cannot
                    // overwrite the feature-wide entry.
                    if (documentId == null) {
                        cachedQuotas[featureKey] = quota
                        lastFetchTime = System.currentTimeMillis()
                    }
                    return@withContext Result.success(quota)
                }
            }

            // Also reached when the body code is 0 but its data is null.
            val errorMsg = "检查配额失败: ${response.code()}"
            Log.e(TAG, errorMsg)
            Result.failure(Exception(response.body()?.message ?: "检查配额失败"))
        } catch (e: Exception) {
            Log.e(TAG, "检查配额网络异常", e)
            Result.failure(e)
        }
    }

    /**
     * 创建默认配额（无限制、可用）
     */
    internal fun createDefaultQuota(featureKey: FeatureQuotaDto.FeatureKey): FeatureQuotaDto.FeatureQuota {
        // isUnlimited is true, and limit and remaining are -1, so neither is a real count.
        return FeatureQuotaDto.FeatureQuota(
            label = featureKey.displayName,
            isUnlimited = true,
            used = 0,
            limit = -1,
            remaining = -1,
            canUse = true,
            tokenCost = 0
        )
    }

    /**
     * Asks the server to deduct count uses of the feature, optionally tied to a document, and
     * returns the quota the server reports afterwards.
     */
    suspend fun consumeQuota(
        featureKey: FeatureQuotaDto.FeatureKey,
        count: Int = 1,
        documentId: String? = null
    ): Result<FeatureQuotaDto.FeatureQuota> = withContext(Dispatchers.IO) {
        val token = AuthTokenStore.getToken(appContext)
        if (token.isNullOrBlank()) {
            Log.d(TAG, "用户未登录，跳过配额消耗")
            return@withContext Result.failure(Exception("用户未登录"))
        }
        try {
            // The extra field is sent only when a documentId is given.
            val extra = documentId?.let { FeatureQuotaDto.QuotaExtra(documentId = it) }
            val request = FeatureQuotaDto.ConsumeQuotaRequest(
                count = count,
                extra = extra
            )
            val response = quotaApi.consumeQuota("Bearer $token", featureKey.key, request)

            if (response.isSuccessful && response.body()?.code == 0) {
                val data = response.body()?.data
                val quota = data?.toFeatureQuota()
                
                if (quota != null) {
                    // Updates the entry but leaves lastFetchTime alone, so a consume does not
                    // extend the expiry window.
                    if (documentId == null) {
                        cachedQuotas[featureKey] = quota
                    }
                    Log.d(TAG, "配额消耗成功: $featureKey, remaining=${quota.remaining}")
                    return@withContext Result.success(quota)
                }
                return@withContext Result.failure(Exception("消耗结果为空"))
            }

            val errorMsg = "配额消耗失败: ${response.code()} - ${response.body()?.message}"
            Log.e(TAG, errorMsg)
            
            // A 403 on DOCUMENT_SCAN replaces the server's message with a fixed prompt; other
            // failures pass the body message through.
            if (response.code() == 403 && featureKey == FeatureQuotaDto.FeatureKey.DOCUMENT_SCAN) {
                return@withContext Result.failure(Exception("扫描次数不足，请邀请好友或开通会员"))
            }
            
            Result.failure(Exception(response.body()?.message ?: "配额消耗失败"))
        } catch (e: Exception) {
            Log.e(TAG, "配额消耗网络异常", e)
            Result.failure(e)
        }
    }
}
