/*
 * Wraps `activity.prepareTextExtraction()` in a suspend function object that runs it through
 * `FeatureQuotaManager.runWithQuota` under the `TEXT_EXTRACT` quota key, passing the activity's
 * fragment manager.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.core.manager.FeatureQuotaManager
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto
import kotlinx.coroutines.CoroutineScope

/**
 * @Description 从当前图片提取文字（协程方法）
 */
class ExtractTextFromImageCoroutine(
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        FeatureQuotaManager.runWithQuota(
            activity,
            FeatureQuotaDto.FeatureKey.TEXT_EXTRACT,
            activity.supportFragmentManager,
            action = { activity.prepareTextExtraction() }
        )
    }
}
