/*
 * Invokes the exhausted callback with the quota on whatever thread the caller is using.
 */
package com.zalsavo.kuaitutu.core.manager

import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto.FeatureQuota

/**
 * 用尽配额回调（协程版）
 */
fun exhaustedQuotaCallbackCoroutine(
    onExhausted: (FeatureQuota) -> Unit,
    quota: FeatureQuota
) {
    onExhausted(quota)
}
