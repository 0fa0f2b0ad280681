/*
 * Singleton repository that fetches membership data from the remote ID-photo API and keeps it in
 * memory: an account summary, a list of plans, and a benefit state for each photo. Each fetch
 * works the same way. A fresh cached value is returned unless forceRefresh is set; otherwise the
 * stored token is read and sent as a Bearer header. A good response is stored with the current
 * time. A failed response or an exception falls back to any cached value, whatever its age. The
 * summary call also fills the plans cache, and each invalidate method clears a value together with
 * its timestamp.
 */
package com.zalsavo.kuaitutu.data.repository

import android.content.Context
import android.util.Log
import app.remote.api.IdPhotoApi
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoMembershipDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 证件照会员权益数据仓库
 * 负责获取和缓存会员权益数据
 */
class IdPhotoMembershipRepository private constructor(private val context: Context) {

    companion object {
        private const val TAG = "IdPhotoMembershipRepo"
        /**
         * 5 × 60 × 1000 = 300,000 ms, the maximum age isCacheValid accepts.
         */
        private const val CACHE_EXPIRE_TIME = 5 * 60 * 1000L // 5分钟缓存

        /**
         * Volatile so the instance written inside the synchronized block is seen by threads that
         * read it without the lock.
         */
        @Volatile
        private var instance: IdPhotoMembershipRepository? = null

        /**
         * The first null check avoids locking once the instance exists; the second check inside
         * synchronized stops two threads from each building an instance. Only the application
         * context is kept, so a passed-in Activity is not retained.
         */
        fun getInstance(context: Context): IdPhotoMembershipRepository {
            return instance ?: synchronized(this) {
                instance ?: IdPhotoMembershipRepository(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * Passed to AuthTokenStore.getToken on every network fetch.
     */
    internal val appContext = context.applicationContext

    // API 实例（懒加载）
    internal val idPhotoApi: IdPhotoApi by lazy(IdPhotoApiProvider)

    // 缓存
    internal var cachedSummary: IdPhotoMembershipDto.MembershipSummary? = null
    /**
     * Filled by getMembershipSummary when its response carries a non-empty plan list.
     */
    internal var cachedPlans: List<IdPhotoMembershipDto.MembershipPlan>? = null
    /**
     * Keyed by photo ID and kept in step with benefitsFetchTime; both are removed together by
     * invalidateBenefitCache and cleared together by clearCache.
     */
    internal val cachedBenefits = mutableMapOf<Int, IdPhotoMembershipDto.PhotoBenefitState>()

    // 缓存时间戳
    internal var membershipCacheTime: Long = 0
    /**
     * A value of 0 always reads as expired, because currentTimeMillis() - 0 is far above 300,000.
     */
    internal var plansCacheTime: Long = 0
    internal var benefitsFetchTime: MutableMap<Int, Long> = mutableMapOf()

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
            // A missing timestamp defaults to 0, which forces a network fetch.
            val fetchTime = benefitsFetchTime[photoId] ?: 0L
            if (isCacheValid(fetchTime)) {
                // The containsKey check above ensures the entry is present here.
                return@withContext Result.success(cachedBenefits[photoId]!!)
            }
        }

        val token = AuthTokenStore.getToken(appContext)
        // A null or blank token fails before any request is made, and cached data is not consulted
        // on this path.
        if (token.isNullOrBlank()) {
            return@withContext Result.failure(Exception("用户未登录"))
        }

        try {
            val response = idPhotoApi.getPhotoBenefits("Bearer $token", photoId)

            // Success needs both an HTTP 2xx status and a body code of 0. A 200 response with any
            // other code takes the failure branch.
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

                // Returns the cached entry even if it is older than five minutes, so callers
                // cannot tell stale data from fresh data.
                val cached = cachedBenefits[photoId]
                if (cached != null) {
                    Result.success(cached)
                } else {
                    Result.failure(Exception(response.body()?.message ?: "获取照片权益失败"))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取照片权益网络异常", e)

            // Network errors use the same stale-cache fallback as API errors.
            val cached = cachedBenefits[photoId]
            if (cached != null) {
                Result.success(cached)
            } else {
                Result.failure(e)
            }
        }
    }

    /**
     * 获取会员套餐列表
     */
    suspend fun getMembershipPlans(
        forceRefresh: Boolean = false
    ): Result<List<IdPhotoMembershipDto.MembershipPlan>> =
        withContext(Dispatchers.IO, MembershipPlansLoader(forceRefresh, this))

    /**
     * Reads the summary from the plans endpoint, whose payload carries both membership and plans.
     */
    suspend fun getMembershipSummary(
        forceRefresh: Boolean = false
    ): Result<IdPhotoMembershipDto.MembershipSummary> = withContext(Dispatchers.IO) {
        // 检查缓存
        if (!forceRefresh && cachedSummary != null && isCacheValid(membershipCacheTime)) {
            // Cached summary is returned only while isCacheValid(membershipCacheTime) holds and
            // forceRefresh is false; any other case goes to the network.
            return@withContext Result.success(cachedSummary!!)
        }

        // 获取 Token
        val token = AuthTokenStore.getToken(appContext)
        if (token.isNullOrBlank()) {
            return@withContext Result.failure(Exception("用户未登录"))
        }

        try {
            val response = idPhotoApi.getMembershipPlans("Bearer $token")

            if (response.isSuccessful && response.body()?.code == 0) {
                val data = response.body()?.data
                val summary = data?.membership

                if (summary != null) {
                    // 缓存到内存
                    cachedSummary = summary
                    membershipCacheTime = System.currentTimeMillis()

                    // 同时缓存套餐列表
                    if (data.plans.isNotEmpty()) {
                        cachedPlans = data.plans
                        plansCacheTime = System.currentTimeMillis()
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
                if (cached != null) {
                    Result.success(cached)
                } else {
                    Result.failure(Exception(response.body()?.message ?: "获取会员概况失败"))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取会员概况网络异常", e)

            val cached = cachedSummary
            if (cached != null) {
                Result.success(cached)
            } else {
                Result.failure(e)
            }
        }
    }

    /** The benefit keys the membership summary grants. */
    suspend fun getEntitlements(forceRefresh: Boolean = false): Result<List<IdPhotoMembershipDto.BenefitKey>> =
        getMembershipSummary(forceRefresh).map { it.benefitKeys }

    /**
     * Returns whatever is stored, with no age check and no network call.
     */
    fun getCachedBenefits(photoId: Int): IdPhotoMembershipDto.PhotoBenefitState? = cachedBenefits[photoId]

    fun getCachedSummary(): IdPhotoMembershipDto.MembershipSummary? = cachedSummary

    /**
     * Removing the timestamp as well means the next getPhotoBenefits call fetches from the
     * network.
     */
    fun invalidateBenefitCache(photoId: Int) {
        cachedBenefits.remove(photoId)
        benefitsFetchTime.remove(photoId)
    }

    fun invalidateSummaryCache() {
        cachedSummary = null
        membershipCacheTime = 0
    }

    fun invalidatePlansCache() {
        cachedPlans = null
        plansCacheTime = 0
    }

    /**
     * 强制刷新后检查照片的指定权益
     */
    suspend fun checkBenefit(
        photoId: Int,
        benefitKey: IdPhotoMembershipDto.BenefitKey
    ): IdPhotoMembershipDto.BenefitPayload? {
        // Skips the cache check, but a failed fetch can still yield an old cached entry through
        // the fallback. The result is null if there is no benefit state or the key is absent from
        // it.
        val result = getPhotoBenefits(photoId, forceRefresh = true)
        return result.getOrNull()?.benefits?.get(benefitKey)
    }

    internal fun isCacheValid(fetchTime: Long): Boolean {
        // Example: fetched at 1,000,000. At 1,250,000 the difference is 250,000, so the cache is
        // valid. At 1,300,000 the difference is 300,000, which is not less than the limit, so it
        // has expired.
        return System.currentTimeMillis() - fetchTime < CACHE_EXPIRE_TIME
    }

    /**
     * Resets all three caches and their timestamps, so every following call goes to the network.
     */
    fun clearCache() {
        cachedSummary = null
        membershipCacheTime = 0
        cachedPlans = null
        plansCacheTime = 0
        cachedBenefits.clear()
        benefitsFetchTime.clear()
        Log.d(TAG, "会员权益缓存已清除")
    }
}
