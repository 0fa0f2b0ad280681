/*
 * Resolves one feature quota from three sources: the cachedQuotas map, a remote fetchQuota call
 * made with a bearer token, or createDefaultQuota. A null documentId means a plain quota check,
 * which reads the cache, stores fresh results and falls back to the cached or default quota on a
 * failed response or an exception. A non-null documentId bypasses the cache and returns those
 * failures as Result.failure. A blank or missing token returns the default quota in both modes.
 */
package com.zalsavo.kuaitutu.data.repository

import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto

/**
 * 检查配额（带本地缓存）
 *
 * 逻辑：
 * 1. 如果有有效缓存，直接返回
 * 2. 如果没有缓存或强制刷新，从远程 API 获取
 * 3. 远程失败时：
 *    - 如果是查询导出次数（documentId != null），返回错误
 *    - 其他功能（documentId == null），使用缓存或默认配额
 *
 * @param forceRefresh 是否强制刷新（忽略缓存）
 * @param featureKey 功能Key
 * @param documentId 文档ID（null 表示检查配额，非 null 表示查询该文档导出次数）
 * @return 配额信息（成功）或错误（查询导出次数失败时）
 */
suspend fun FeatureQuotaRepository.checkQuotaCoroutine(
    featureKey: FeatureQuotaDto.FeatureKey,
    forceRefresh: Boolean = false,
    documentId: String? = null
): Result<FeatureQuotaDto.FeatureQuota> {
    // 1. 检查本地缓存（仅当 documentId == null 时使用缓存，查询导出次数每次都要联网）
    if (documentId == null && !forceRefresh && isCacheValid()) {
        // A cache hit needs both a valid cache and an entry for this key; a missing entry falls
        // through to the network.
        val cached = cachedQuotas[featureKey]
        if (cached != null) {
            Log.d("FeatureQuotaRepository", "使用缓存配额: $featureKey -> allowed=${cached.allowed}")
            return Result.success(cached)
        }
    }

    // 2. 从远程 API 获取（无 token 时返回默认配额）
    val context = appContext
    val token = AuthTokenStore.getToken(context)
    if (token.isNullOrBlank()) {
        return Result.success(createDefaultQuota(featureKey))
    }

    return try {
        val response = quotaApi.fetchQuota(
            authHeader = "Bearer $token",
            featureKey = featureKey.key,
            documentId = documentId
        )
        // Success needs both an HTTP 2xx status and body code 0, so a 200 response with code 1
        // goes to the error branch.
        if (response.isSuccessful && response.body()?.code == 0) {
            val quota = response.body()?.data?.toFeatureQuota()
            if (quota != null) {
                // 只有非导出次数查询才更新缓存
                if (documentId == null) {
                    cachedQuotas[featureKey] = quota
                }
                Log.d("FeatureQuotaRepository", "配额检查成功: $featureKey -> allowed=${quota.allowed}, remaining=${quota.remaining}")
                Result.success(quota)
            } else {
                // Empty data is a failure in both modes and is not replaced by the cache.
                Result.failure(Exception("配额数据为空"))
            }
        } else {
            Log.e("FeatureQuotaRepository", "配额检查失败: ${response.code()} - ${response.body()?.message}")

            // 查询导出次数失败时，返回错误
            if (documentId != null) {
                Result.failure(Exception(response.body()?.message ?: "获取导出次数失败"))
            } else {
                // 其他功能使用缓存或默认配额
                val fallbackQuota = cachedQuotas[featureKey] ?: createDefaultQuota(featureKey)
                Result.success(fallbackQuota)
            }
        }
    } catch (e: Exception) {
        Log.e("FeatureQuotaRepository", "配额检查网络异常", e)

        // 查询导出次数时，网络异常直接返回错误
        if (documentId != null) {
            Result.failure(e)
        } else {
            // 其他功能使用缓存或默认配额
            val fallbackQuota = cachedQuotas[featureKey] ?: createDefaultQuota(featureKey)
            Result.success(fallbackQuota)
        }
    }
}
