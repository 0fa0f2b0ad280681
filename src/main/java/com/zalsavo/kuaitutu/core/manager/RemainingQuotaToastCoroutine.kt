/*
 * Shows the quota's name and displayRemaining count in a floating toast; consumeQuotaCoroutine
 * calls it on the main thread.
 */
package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto.FeatureQuota
import com.zalsavo.kuaitutu.util.FloatingToast

/**
 * 显示剩余配额弹窗（协程版）
 */
fun remainingQuotaToastCoroutine(context: Context, quota: FeatureQuota) {
    val message = "${quota.name}剩余${quota.displayRemaining}次"
    FloatingToast.makeText(
        context.applicationContext,
        message,
        0
    ).show()
}
