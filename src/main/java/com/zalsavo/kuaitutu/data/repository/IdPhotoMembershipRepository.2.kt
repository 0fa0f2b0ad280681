package com.zalsavo.kuaitutu.data.repository

import android.content.Context
import app.remote.api.IdPhotoApi
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoMembershipDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 证件照会员购买仓库。
 * 负责拉取证件照会员购买方案，并缓存结果。
 */
class IdPhotoMembershipRepository(
    internal val appContext: Context
) {
    /**
     * Null until the first successful fetch; an empty list after a success still counts as cached,
     * so it is served on later calls.
     */
    internal var cachedPlans: List<IdPhotoMembershipDto.MembershipPlan>? = null
    internal var cachedSummary: IdPhotoMembershipDto.MembershipSummary? = null
    /**
     * Updated only when a response carries a membership summary; plansCacheTime is tracked
     * separately.
     */
    internal var membershipCacheTime: Long = 0
    internal var plansCacheTime: Long = 0

    /**
     * The API is created on first use, so building the repository makes no network client.
     */
    internal val idPhotoApi: IdPhotoApi by lazy(IdPhotoApiProvider)

    /** 是否可以使用本地缓存数据。 */
    internal fun isCacheValid(cacheTime: Long) = BenefitViewCacheRepository.isAnyValid(
        listOf(
            BenefitViewCacheRepository.ID_PHOTO_PLANS_DOMAIN,
            BenefitViewCacheRepository.ID_PHOTO_HOME_DOMAIN,
        ),
        cacheTime,
    )

    /**
     * 获取证件照购买方案。
     * @param forceRefresh 强制从服务端刷新。
     */
    suspend fun getMembershipPlans(forceRefresh: Boolean): Result<List<IdPhotoMembershipDto.MembershipPlan>> =
        withContext(Dispatchers.IO, MembershipPlansLoader(forceRefresh, this))
}
