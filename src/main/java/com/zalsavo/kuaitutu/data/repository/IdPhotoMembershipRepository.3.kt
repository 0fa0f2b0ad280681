package com.zalsavo.kuaitutu.data.repository

import android.content.Context
import android.util.Log
import app.remote.api.IdPhotoApi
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
        private const val CACHE_EXPIRE_TIME = 5 * 60 * 1000L // 5分钟缓存

        @Volatile
        private var instance: IdPhotoMembershipRepository? = null

        fun getInstance(context: Context): IdPhotoMembershipRepository {
            return instance ?: synchronized(this) {
                // Double-checked locking: the volatile read skips the lock once set; the second
                // null check inside the lock stops two threads from each building an instance.
                // Only the application context is kept, so no Activity is held by the singleton.
                instance ?: IdPhotoMembershipRepository(context.applicationContext).also { instance = it }
            }
        }
    }

    internal val appContext = context.applicationContext

    // API 实例（懒加载）
    internal val idPhotoApi: IdPhotoApi by lazy(IdPhotoApiProvider)

    // 缓存
    internal var cachedSummary: IdPhotoMembershipDto.MembershipSummary? = null
    internal var cachedPlans: List<IdPhotoMembershipDto.MembershipPlan>? = null
    /**
     * Benefits are cached per photo id, each with its own fetch time in benefitsFetchTime; both
     * maps must be changed together.
     */
    internal val cachedBenefits = mutableMapOf<Int, IdPhotoMembershipDto.PhotoBenefitState>()

    // 缓存时间戳
    internal var summaryFetchTime: Long = 0
    internal var plansFetchTime: Long = 0
    internal var benefitsFetchTime: MutableMap<Int, Long> = mutableMapOf()

    /**
     * 获取照片的会员权益
     */
    suspend fun getPhotoBenefits(
        photoId: Int,
        forceRefresh: Boolean = false
    ): Result<IdPhotoMembershipDto.PhotoBenefitState> =
        withContext(Dispatchers.IO, GetPhotoBenefitsContinuation(forceRefresh, this, photoId))

    /**
     * 获取会员套餐列表
     */
    suspend fun getMembershipPlans(
        forceRefresh: Boolean = false
    ): Result<List<IdPhotoMembershipDto.MembershipPlan>> =
        withContext(Dispatchers.IO, MembershipPlansLoader(forceRefresh, this))

    /**
     * 获取会员状态汇总
     */
    suspend fun getMembershipSummary(
        forceRefresh: Boolean = false
    ): Result<IdPhotoMembershipDto.MembershipSummary> =
        withContext(Dispatchers.IO, GetMembershipSummaryContinuation(forceRefresh, this))

    /**
     * Returns the cached value even if expired; no freshness check is made here.
     */
    fun getCachedBenefits(photoId: Int): IdPhotoMembershipDto.PhotoBenefitState? = cachedBenefits[photoId]

    fun getCachedSummary(): IdPhotoMembershipDto.MembershipSummary? = cachedSummary

    fun invalidateBenefitCache(photoId: Int) {
        cachedBenefits.remove(photoId)
        benefitsFetchTime.remove(photoId)
    }

    fun invalidateSummaryCache() {
        cachedSummary = null
        summaryFetchTime = 0
    }

    fun invalidatePlansCache() {
        cachedPlans = null
        plansFetchTime = 0
    }

    /**
     * 强制刷新后检查照片的指定权益
     */
    suspend fun checkBenefit(
        photoId: Int,
        benefitKey: IdPhotoMembershipDto.BenefitKey
    ): IdPhotoMembershipDto.BenefitPayload? {
        // Always bypasses the cache, so the answer reflects the server state; returns null on
        // failure or when the key is absent.
        val result = getPhotoBenefits(photoId, forceRefresh = true)
        return result.getOrNull()?.benefits?.get(benefitKey)
    }

    /**
     * Fetch time 0 makes any cache entry stale, which is why the invalidate methods reset it to 0.
     * Example: fetched at 1,000,000 ms, valid until just before 1,300,000 ms.
     */
    internal fun isCacheValid(fetchTime: Long): Boolean {
        return System.currentTimeMillis() - fetchTime < CACHE_EXPIRE_TIME
    }

    fun clearCache() {
        cachedSummary = null
        summaryFetchTime = 0
        cachedPlans = null
        plansFetchTime = 0
        cachedBenefits.clear()
        benefitsFetchTime.clear()
        Log.d(TAG, "会员权益缓存已清除")
    }
}
