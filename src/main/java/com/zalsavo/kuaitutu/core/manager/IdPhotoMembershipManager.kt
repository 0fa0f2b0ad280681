/*
 * Wraps IdPhotoMembershipRepository so screens can read ID-photo benefit state, membership summary
 * and plans, and can gate an action on a benefit check. checkAndExecute asks the repository for
 * one benefit and sends control to exactly one of onAllowed, onCreditConfirm or onPaywall, or to
 * none of them. Callers run their action from onAllowed, then call refreshAfterConsume so stale
 * repository data is dropped and refetched in the background. Every method gets the repository
 * from getInstance(context); the object holds no state of its own.
 */
package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import android.util.Log
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoMembershipDto
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoMembershipDto.BenefitKey
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoMembershipDto.BenefitPayload
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoMembershipDto.MembershipPlan
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoMembershipDto.MembershipSummary
import com.zalsavo.kuaitutu.data.repository.IdPhotoMembershipRepository
import kotlinx.coroutines.launch

/**
 * 证件照会员管理器 — 权益检查与执行编排
 *
 * 统一处理：权益检查 → 动作执行 / 付费引导。
 */
object IdPhotoMembershipManager {

    private const val TAG = "IdPhotoMembershipMgr"

    // ============================================
    // 获取
    // ============================================

    /**
     * 获取 photoId 对应的权益状态
     *
     * @return PhotoBenefitState，null 表示加载失败
     */
    suspend fun getPhotoBenefits(
        context: Context,
        photoId: Int,
        forceRefresh: Boolean = false,
    ): IdPhotoMembershipDto.PhotoBenefitState? {
        val repo = IdPhotoMembershipRepository.getInstance(context)
        // A failed Result becomes null, so callers cannot tell a network error from any other
        // failure.
        return repo.getPhotoBenefits(photoId, forceRefresh).getOrNull()
    }

    /**
     * 清除权益相关缓存
     */
    fun clearCache(context: Context) {
        IdPhotoMembershipRepository.getInstance(context).clearCache()
    }

    // ============================================
    // 核心：检查权益并执行动作
    // ============================================

    /**
     * 检查权益通过后执行动作
     *
     * @param context Android Context
     * @param photoId 证件照 ID
     * @param benefitKey 要使用的权益
     * @param onAllowed 权益允许时执行的动作
     * @param onPaywall 权益不足时回调，传入推荐的 skuCode（可能为 null）
     * @param onCreditConfirm 可选：需要消耗确认时回调（credit 类型）
     */
    suspend fun checkAndExecute(
        context: Context,
        photoId: Int,
        benefitKey: BenefitKey,
        onAllowed: suspend (BenefitPayload) -> Unit,
        onPaywall: ((recommendedSkuCode: String?) -> Unit)? = null,
        onCreditConfirm: ((displayTimesRemaining: Int?) -> Unit)? = null,
    ) {
        val repo = IdPhotoMembershipRepository.getInstance(context)

        // 先拿权益状态
        val result = repo.checkBenefit(photoId, benefitKey)

        // A failed check never reaches the branches below. With onPaywall set it gets null and
        // onAllowed is not called. Without onPaywall the action runs on a payload built here.
        if (result == null) {
            Log.e(TAG, "获取权益状态失败: photoId=$photoId, benefitKey=$benefitKey")
            // 有 paywall 回调时交给它处理
            onPaywall?.invoke(null)
            // 如果没有 paywall 回调，默认放行
            if (onPaywall == null) {
                // The payload is allowed and of the "entitlement" type with no paywall data.
                // Nothing in it comes from the server.
                val payload = BenefitPayload(true, "entitlement", null, 0, paywall = null)
                onAllowed(payload)
            }
            return
        }

        // 1. allowed && consume_type == "entitlement" → 放行
        if (result.allowed && result.isEntitlement) {
            Log.d(TAG, "权益放行(entitlement): $benefitKey")
            onAllowed(result)
            return
        }

        // 2. allowed && consume_type == "monthly_quota" → 放行
        if (result.allowed && result.isMonthlyQuota) {
            Log.d(TAG, "权益放行(monthly_quota): $benefitKey, remaining=${result.monthlyQuota?.remaining}")
            onAllowed(result)
            return
        }

        // 3. allowed && consume_type == "credit" → 兼容分支
        if (result.allowed && result.isCredit) {
            Log.d(TAG, "权益需消耗确认(credit,兼容): $benefitKey, times=${result.displayTimesRemaining()}")
            // When a confirm callback is given, onAllowed is not called here. The caller must run
            // the action itself after the user confirms.
            if (onCreditConfirm != null) {
                onCreditConfirm(result.displayTimesRemaining())
            } else {
                // 没有确认回调时直接放行
                onAllowed(result)
            }
            return
        }

        // 4. 其余情况 → 不放行，回调 paywall 推荐的 SKU
        Log.d(TAG, "权益需付费(paywall): $benefitKey, sku=${result.recommendedSkuCode}")
        // With no onPaywall callback a denied check does nothing: no action runs and no signal
        // reaches the caller.
        onPaywall?.invoke(result.recommendedSkuCode)
        // 没有 paywall 回调时不放行
    }

    // ============================================
    // 刷新
    // ============================================

    /**
     * 获取会员摘要，null 表示加载失败
     */
    suspend fun getMembershipSummary(
        context: Context,
        forceRefresh: Boolean = false,
    ): MembershipSummary? {
        val repo = IdPhotoMembershipRepository.getInstance(context)
        return repo.getMembershipSummary(forceRefresh).getOrNull()
    }

    /**
     * 获取会员套餐，失败时返回空列表
     */
    suspend fun getMembershipPlans(
        context: Context,
        forceRefresh: Boolean = false,
    ): List<MembershipPlan> {
        val repo = IdPhotoMembershipRepository.getInstance(context)
        // A failure and a genuinely empty plan list both give an empty list.
        return repo.getMembershipPlans(forceRefresh).getOrNull() ?: emptyList()
    }

    /**
     * 权益消费后统一刷新
     * 调用方在 onAllowed 回调中尽可能快地更新 UI 后，
     * 再调用此方法在后台统一刷新。
     *
     * @param context Android Context
     * @param photoId 证件照 ID，<=0 时跳过 invalidateBenefitCache
     */
    fun refreshAfterConsume(context: Context, photoId: Int) {
        val repo = IdPhotoMembershipRepository.getInstance(context)
        // Only positive IDs have a per-photo benefit cache entry to drop. For example, photoId 0
        // skips straight to the summary and plans caches.
        if (photoId > 0) {
            repo.invalidateBenefitCache(photoId)
        }
        // Invalidation runs synchronously before the launch, so any read after this call cannot
        // get the pre-consume cache.
        repo.invalidateSummaryCache()
        repo.invalidatePlansCache()

        // 后台拉取最新状态，不阻塞当前流程
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
            // 预热：再拉一次，为下次操作准备好数据
            if (photoId > 0) {
                // The coroutine runs on a new IO scope that nothing holds or cancels. Results are
                // discarded and the calls run only for their effect on the repository. Plans are
                // invalidated but not refetched here.
                repo.getPhotoBenefits(photoId, forceRefresh = true)
            }
            repo.getMembershipSummary(forceRefresh = true)
        }
    }

    /** Reloads the summary and plans from the server, e.g. after a purchase. */
    suspend fun refresh(context: Context) {
        val repo = IdPhotoMembershipRepository.getInstance(context)
        // Both fetches run one after the other and their results are ignored. Per-photo benefit
        // caches are left untouched.
        repo.getMembershipSummary(forceRefresh = true)
        repo.getMembershipPlans(forceRefresh = true)
    }
}
