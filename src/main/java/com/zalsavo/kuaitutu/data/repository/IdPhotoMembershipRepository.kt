package com.zalsavo.kuaitutu.data.repository

import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoMembershipDto
import app.remote.api.IdPhotoApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IdPhotoMembershipRepository(private val idPhotoApiDelegate: IdPhotoApi) {

    private val cachedBenefits = mutableMapOf<Int, IdPhotoMembershipDto.PhotoBenefitState>()

    private val benefitsFetchTime = mutableMapOf<Int, Long>()

    suspend fun getMembershipSummary(
        forceRefresh: Boolean = false
    ): Result<IdPhotoMembershipDto.MembershipSummary> = withContext(Dispatchers.IO) {
        // 检查缓存
        if (!forceRefresh && cachedSummary != null && isCacheValid(summaryFetchTime)) {
            // Cached summary is returned only while isCacheValid(summaryFetchTime) holds and
            // forceRefresh is false; any other case goes to the network.
            return@withContext Result.success(cachedSummary!!)
        }

        // 获取 Token
        val token = AuthTokenStore.getToken(appContext)
        if (token.isNullOrBlank()) {
            return@withContext Result.failure(Exception("用户未登录"))
        }

        try {
            val response = idPhotoApiDelegate.getMembershipPlans("Bearer $token")

            // Success needs both an HTTP 2xx and a body code of 0; a 200 with a nonzero code is
            // treated as a failure and falls back to the cache.
            if (response.isSuccessful && response.body()?.code == 0) {
                val data = response.body()?.data
                val summary = data?.membership

                if (summary != null) {
                    // 缓存到内存
                    cachedSummary = summary
                    summaryFetchTime = System.currentTimeMillis()

                    // 同时缓存套餐列表
                    if (data.plans.isNotEmpty()) {
                        cachedPlans = data.plans
                        plansFetchTime = System.currentTimeMillis()
                    }

                    Log.d(TAG, "会员概况获取成功: isMember=${summary.isMember}, credits=${summary.creditRemaining}, generateAllowed=${summary.generateAccess?.allowed}, benefits=${summary.benefitKeys}")
                    Result.success(summary)
                } else {
                    Result.failure(Exception("会员数据为空"))
                }
            } else {
                Log.e(TAG, "获取会员概况失败: ${response.code()} - ${response.body()?.message}")

                // 失败时尝试返回内存缓存
                val cached = cachedSummary
                // On a failed response any cached summary is returned, even one past its validity
                // window, so callers may get stale data without an error.
                if (cached != null) {
                    Result.success(cached)
                } else {
                    Result.failure(Exception(response.body()?.message ?: "获取会员概况失败"))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取会员概况网络异常", e)

            val cached = cachedSummary
            // Network exceptions fall back the same way; the exception only surfaces when nothing
            // was ever cached.
            if (cached != null) {
                Result.success(cached)
            } else {
                Result.failure(e)
            }
        }
    }

    /**
     * 获取照片权益状态
     *
     * @param photoId 照片 ID
     * @param forceRefresh 是否强制刷新
     * @return 照片权益状态
     */
    suspend fun getPhotoBenefits(
        photoId: Int,
        forceRefresh: Boolean = false
    ): Result<IdPhotoMembershipDto.PhotoBenefitState> = withContext(Dispatchers.IO) {
        // 检查缓存是否有效
        if (!forceRefresh && cachedBenefits.containsKey(photoId)) {
            // A missing fetch time counts as 0L, which makes the entry look as old as possible
            // rather than fresh.
            val fetchTime = benefitsFetchTime[photoId] ?: 0L
            if (isCacheValid(fetchTime)) {
                // The map lookup is non-null here because containsKey was checked above and
                // entries are only ever added, never removed.
                return@withContext Result.success(cachedBenefits[photoId]!!)
            }
        }

        val token = AuthTokenStore.getToken(appContext)
        if (token.isNullOrBlank()) {
            return@withContext Result.failure(Exception("用户未登录"))
        }

        try {
            val response = idPhotoApiDelegate.getPhotoBenefits("Bearer $token", photoId)

            if (response.isSuccessful && response.body()?.code == 0) {
                val benefits = response.body()?.data
                if (benefits != null) {
                    // 缓存到内存
                    cachedBenefits[photoId] = benefits
                    benefitsFetchTime[photoId] = System.currentTimeMillis()

                    Log.d(TAG, "照片权益获取成功: photoId=$photoId, credits=${benefits.creditRemaining}")
                    Result.success(benefits)
                } else {
                    Result.failure(Exception("权益数据为空"))
                }
            } else {
                Log.e(TAG, "获取照片权益失败: ${response.code()} - ${response.body()?.message}")

                // The fallback ignores the entry's age, so a stale per-photo state is returned
                // rather than an error.
                val cached = cachedBenefits[photoId]
                if (cached != null) {
                    Result.success(cached)
                } else {
                    Result.failure(Exception(response.body()?.message ?: "获取照片权益失败"))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取照片权益网络异常", e)

            val cached = cachedBenefits[photoId]
            if (cached != null) {
                Result.success(cached)
            } else {
                Result.failure(e)
            }
        }
    }

}
