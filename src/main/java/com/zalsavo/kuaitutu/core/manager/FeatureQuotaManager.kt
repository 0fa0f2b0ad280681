/*
 * Gates app features on VIP status, which AuthTokenStore is asked for on every call; nothing is
 * cached in this object. VIP users go to FeatureQuotaRepository for cached, checked or consumed
 * quotas. Other users get null, empty maps, failures or a placeholder paywall quota.
 * checkAndExecute is the main gate: it runs the allowed action for VIP users, does a server check
 * and deduction for document-scan exports that carry a document id, and otherwise hands the
 * paywall quota to onDenied or shows VipUpgradeDialog. The async helpers launch on new IO
 * coroutine scopes, so their callbacks run off the main thread.
 */
package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto.FeatureKey
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto.FeatureQuota
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto.MonthlyStatsResponse
import com.zalsavo.kuaitutu.data.repository.FeatureQuotaRepository
import com.zalsavo.kuaitutu.ui.dialog.VipUpgradeDialog
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 功能配额统一管理器
 */
object FeatureQuotaManager {

    private const val TAG = "FeatureQuotaManager"

    /**
     * 从本地缓存获取功能配额
     */
    fun getCachedQuota(context: Context, featureKey: FeatureKey): FeatureQuota? {
        // Non-VIP users get null even if the repository still holds entries, so callers can treat
        // null as no access.
        return if (AuthTokenStore.isVip(context)) {
            FeatureQuotaRepository.getInstance(context).getCachedQuota(featureKey)
        } else {
            null
        }
    }

    /**
     * 创建付费拦截配额模型
     */
    private fun createPaywallQuota(featureKey: FeatureKey): FeatureQuota {
        // Every flag is false and every count is zero, so any check against this quota denies. The
        // key is stored as its displayName.
        return FeatureQuota(
            featureKey = featureKey.displayName,
            enabled = false,
            dailyUsed = 0,
            dailyLimit = 0,
            dailyRemaining = 0,
            exportEnabled = false,
            monthlyExportCount = 0
        )
    }

    /**
     * 获取所有缓存的功能配额
     */
    fun getAllCachedQuotas(context: Context): Map<FeatureKey, FeatureQuota> {
        // Non-VIP users get an empty map rather than an error.
        return if (AuthTokenStore.isVip(context)) {
            FeatureQuotaRepository.getInstance(context).getAllCachedQuotas()
        } else {
            emptyMap()
        }
    }

    /**
     * 批量检查多个功能配额
     */
    suspend fun batchCheckQuotas(
        context: Context,
        featureKeys: List<FeatureKey>
    ): Result<Map<FeatureKey, FeatureQuota>> {
        // For non-VIP users this is a success holding an empty map, not a failure.
        return if (AuthTokenStore.isVip(context)) {
            FeatureQuotaRepository.getInstance(context).batchCheckQuotas(featureKeys)
        } else {
            Result.success(emptyMap())
        }
    }

    /**
     * 功能权限校验+付费拦截
     */
    suspend fun checkAndExecute(
        context: Context,
        featureKey: FeatureKey,
        fragmentManager: FragmentManager?,
        documentId: String? = null,
        onAllowed: suspend () -> Unit,
        onDenied: ((FeatureQuota) -> Unit)? = null
    ) {
        // 1. VIP用户直接放行
        if (AuthTokenStore.isVip(context)) {
            Log.d(TAG, "VIP用户，跳过付费拦截: $featureKey")
            onAllowed()
            return
        }

        // 2. 文档级导出需要做配额校验和扣减
        if (featureKey == FeatureKey.DOCUMENT_SCAN && !documentId.isNullOrBlank()) {
            // A success means the export was checked and one use deducted, so onAllowed runs
            // exactly once per success.
            val result = FeatureQuotaRepository.getInstance(context).checkQuota(featureKey, documentId = documentId)
            if (result.isSuccess) {
                Log.d(TAG, "文档导出次数校验并扣减成功: documentId=$documentId")
                onAllowed()
                return
            } else {
                // 检查失败，弹出升级弹窗
                Log.w(TAG, "文档导出次数校验失败: documentId=$documentId", result.exceptionOrNull())
                val fallbackQuota = createPaywallQuota(featureKey)
                // A caller's onDenied takes precedence. Otherwise the failure message decides
                // between the upgrade dialog (exhausted or upgrade wording) and a network toast; a
                // null message gives the toast.
                if (onDenied != null) {
                    onDenied(fallbackQuota)
                } else {
                    val message = result.exceptionOrNull()?.message
                    if (message?.contains("次数不足") == true || message?.contains("升级VIP") == true) {
                        // With a null fragmentManager nothing is shown.
                        fragmentManager?.let {
                            VipUpgradeDialog.newInstance().show(it, "VipUpgradeDialog")
                        }
                    } else {
                        // 网络或服务器异常，显示Toast而不是弹窗
                        FloatingToast.makeText(context, "导出次数校验失败，请检查网络后重试", Toast.LENGTH_SHORT).show()
                    }
                }
                // This return stops the generic paywall in step 3 from firing a second time.
                return
            }
        }

        // 3. 非VIP用户，直接弹出付费弹窗（不需要校验，使用假数据）
        Log.d(TAG, "非VIP用户，直接提示付费: $featureKey")
        // Reached by non-VIP users whose feature is not DOCUMENT_SCAN or whose documentId is null
        // or blank.
        val fallbackQuota = createPaywallQuota(featureKey)
        if (onDenied != null) {
            onDenied(fallbackQuota)
        } else {
            fragmentManager?.let {
                VipUpgradeDialog.newInstance().show(it, "VipUpgradeDialog")
            }
        }
    }

    /**
     * 检查功能配额：VIP 向服务端查询；非 VIP（或查询失败）得到付费拦截配额，allowed 为 false。
     */
    suspend fun checkQuota(context: Context, featureKey: FeatureKey, documentId: String? = null): FeatureQuota {
        // A repository failure, such as a network error, also collapses into the paywall quota, so
        // callers cannot tell it apart from a denial.
        if (!AuthTokenStore.isVip(context)) return createPaywallQuota(featureKey)
        return FeatureQuotaRepository.getInstance(context).checkQuota(featureKey, documentId)
            .getOrElse { createPaywallQuota(featureKey) }
    }

    /**
     * 配额校验通过后执行 action；否则按 checkAndExecute 弹出付费拦截。The action charges its use itself (text
     * extraction once text was found), so one run spends the quota once.
     */
    suspend fun runWithQuota(
        context: Context,
        featureKey: FeatureKey,
        fragmentManager: FragmentManager?,
        documentId: String? = null,
        action: suspend () -> Unit
    ) = checkAndExecute(context, featureKey, fragmentManager, documentId, onAllowed = action)

    /**
     * 异步消费功能配额（不阻塞UI，后台静默执行）
     */
    fun consumeAsync(
        context: Context,
        featureKey: FeatureKey,
        count: Int = 1,
        documentId: String? = null,
        showToast: Boolean = false,
        onExhausted: ((FeatureQuota) -> Unit)? = null
    ) {
        // A non-VIP user with DOCUMENT_SCAN and documentId "doc1" passes through. A non-VIP user
        // with any other feature returns here without launching anything.
        if (!AuthTokenStore.isVip(context) && (featureKey != FeatureKey.DOCUMENT_SCAN || documentId.isNullOrBlank())) {
            Log.d(TAG, "非VIP用户已改为付费拦截，跳过配额消耗: $featureKey")
            return
        }
        // The scope is not tied to the caller, so the work outlives a closed screen. VIP status is
        // read again inside the coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            if (AuthTokenStore.isVip(context)) {
                FeatureQuotaRepository.getInstance(context).consumeQuota(featureKey, count, documentId).onSuccess { quota ->
                    // 消费成功后，如果次数为0，触发回调
                    if (quota.dailyRemaining <= 0 || quota.exportEnabled.not()) {
                        onExhausted?.invoke(quota)
                    }
                }
            } else {
                // 使用假数据模拟消费
                val fallbackQuota = createPaywallQuota(featureKey)
                // Non-VIP document exports never call the repository here; they are always
                // reported as exhausted.
                onExhausted?.invoke(fallbackQuota)
            }
        }
    }

    /**
     * 获取用户月度配额统计
     */
    suspend fun getMonthlyStats(context: Context): Result<MonthlyStatsResponse> {
        return if (AuthTokenStore.isVip(context)) {
            FeatureQuotaRepository.getInstance(context).getMonthlyStats()
        } else {
            // Non-VIP users get a failure here, unlike the empty successes elsewhere.
            Result.failure(IllegalStateException("非VIP用户无配额统计"))
        }
    }

    /**
     * 异步刷新所有配额缓存
     */
    fun refreshAllQuotasAsync(context: Context) {
        // Login is checked first, so a logged-out user's cache is left untouched by this method.
        if (!AuthTokenStore.isLoggedIn(context)) {
            Log.d(TAG, "用户未登录，跳过配额刷新")
            return
        }
        if (!AuthTokenStore.isVip(context)) {
            Log.d(TAG, "非VIP用户不再加载免费配额，清除本地缓存")
            // Clearing keeps later cache reads empty for non-VIP users.
            FeatureQuotaRepository.getInstance(context).clearCache()
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            refreshAllQuotasCoroutine(context)
        }
    }

    /**
     * 清除配额缓存
     */
    fun clearCache(context: Context) {
        // Clears the cache whatever the user's VIP or login state.
        FeatureQuotaRepository.getInstance(context).clearCache()
    }
}
