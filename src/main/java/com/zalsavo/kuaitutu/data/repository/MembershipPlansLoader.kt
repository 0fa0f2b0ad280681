/*
 * Loads membership purchase plans, using cache fields and timestamps kept on the shared
 * IdPhotoMembershipRepository. Valid cached plans are returned unless forceRefresh is set.
 * Otherwise a stored token is required and the API is called; a successful result updates the plan
 * cache and, when present, the membership summary cache.
 */
package com.zalsavo.kuaitutu.data.repository

import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoMembershipDto
import kotlinx.coroutines.CoroutineScope

/**
 * 拉取证件照购买方案：缓存有效时直接返回缓存，请求失败时回退到已有缓存。
 */
class MembershipPlansLoader(
    private val forceRefresh: Boolean,
    private val repository: IdPhotoMembershipRepository,
) : suspend (CoroutineScope) -> Result<List<IdPhotoMembershipDto.MembershipPlan>> {

    override suspend fun invoke(scope: CoroutineScope): Result<List<IdPhotoMembershipDto.MembershipPlan>> {
        // A null cache or forceRefresh goes to the network; a stale cache is still kept as a
        // fallback.
        if (!forceRefresh && repository.cachedPlans != null) {
            if (repository.isCacheValid(repository.plansCacheTime)) {
                return Result.success(repository.cachedPlans!!)
            }
        }

        val token = AuthTokenStore.getToken(repository.appContext)
        // Without a token this fails even when stale cached plans exist.
        if (token.isNullOrBlank()) {
            return Result.failure(Exception("用户未登录"))
        }

        return try {
            val response = repository.idPhotoApi.getMembershipPlans("Bearer $token")
            val body = response.body()
            // HTTP success alone is not enough; the body code must also be 0.
            if (response.isSuccessful && body?.code == 0) {
                val data = body?.data
                // Missing data or plans is cached and returned as an empty list.
                val plans = data?.plans ?: emptyList()
                data?.membership?.let {
                    repository.cachedSummary = it
                    repository.membershipCacheTime = System.currentTimeMillis()
                }
                repository.cachedPlans = plans
                repository.plansCacheTime = System.currentTimeMillis()
                Log.d("IdPhotoMembershipRepo", "证件照购买方案获取成功: count=${plans.size}")
                Result.success(plans)
            } else {
                Log.e("IdPhotoMembershipRepo", "获取证件照购买方案失败: ${response.code()} - ${body?.message}")
                // Any cached plans, stale or not, are returned as success instead of the error.
                repository.cachedPlans?.let { Result.success(it) } ?: Result.failure(Exception(body?.message ?: "获取证件照购买方案失败"))
            }
        } catch (e: Exception) {
            Log.e("IdPhotoMembershipRepo", "获取证件照购买方案网络异常", e)
            repository.cachedPlans?.let { Result.success(it) } ?: Result.failure(e)
        }
    }
}
