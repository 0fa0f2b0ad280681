/*
 * Reloads every feature quota through the repository and logs either the returned keys or the
 * error message; the result is not passed back to the caller.
 */
package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import android.util.Log
import com.zalsavo.kuaitutu.data.repository.FeatureQuotaRepository

/**
 * 刷新所有配额（协程版）
 */
suspend fun refreshAllQuotasCoroutine(context: Context) {
    FeatureQuotaRepository.getInstance(context).fetchAllQuotas()
        .onSuccess { quotas ->
            Log.d("FeatureQuotaManager", "配额刷新成功: ${quotas.keys}")
        }
        .onFailure { error ->
            Log.w("FeatureQuotaManager", "配额刷新失败: ${error.message}")
        }
}
