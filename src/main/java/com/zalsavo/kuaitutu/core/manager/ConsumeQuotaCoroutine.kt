/*
 * Consumes count units of a feature's quota through the repository and, on success, optionally
 * shows the remaining-quota toast, then hands a limited quota that has reached zero or below to
 * onExhausted. Both of these steps run on the main thread. Failures are only logged, and nothing
 * is returned to the caller.
 */
package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import android.util.Log
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto.FeatureKey
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto.FeatureQuota
import com.zalsavo.kuaitutu.data.repository.FeatureQuotaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 消耗配额（协程版）
 */
suspend fun consumeQuotaCoroutine(
    context: Context,
    featureKey: FeatureKey,
    count: Int,
    documentId: String,
    showToast: Boolean,
    onExhausted: ((FeatureQuota) -> Unit)?
) {
    // Result's onSuccess and onFailure are inline, so the suspending withContext calls inside them
    // are allowed.
    FeatureQuotaRepository.getInstance(context)
        .consumeQuota(featureKey, count, documentId)
        .onSuccess { quota ->
            Log.d("FeatureQuotaManager", "配额消耗成功: $featureKey")
            
            // 显示剩余配额弹窗
            if (showToast) {
                withContext(Dispatchers.Main) {
                    remainingQuotaToastCoroutine(context, quota)
                }
            }
            
            // 检查配额是否用尽
            if (!quota.unlimited && quota.remaining <= 0) {
                // With a null onExhausted, no thread switch happens; remaining 0 triggers it, and
                // an unlimited quota never does.
                onExhausted?.let { callback ->
                    withContext(Dispatchers.Main) {
                        exhaustedQuotaCallbackCoroutine(callback, quota)
                    }
                }
            }
        }
        .onFailure { error ->
            Log.w("FeatureQuotaManager", "配额消耗失败: $featureKey, ${error.message}")
        }
}
