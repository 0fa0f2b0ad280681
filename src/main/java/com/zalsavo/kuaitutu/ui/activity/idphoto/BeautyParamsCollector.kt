/*
 * Forwards each BeautyParams value emitted by a flow to the activity's applyBeauty, and suspends
 * the flow until that call returns.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import com.zalsavo.kuaitutu.data.remote.dto.BeautyParams
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集美颜参数变化并应用
 */
class BeautyParamsCollector(
    private val activity: IdPhotoEditActivity,
) : FlowCollector<BeautyParams> {

    /**
     * Runs once for each emitted value, in the order the values are emitted.
     */
    override suspend fun emit(value: BeautyParams) {
        applyBeautyParams(value)
    }

    private suspend fun applyBeautyParams(params: BeautyParams) {
        activity.applyBeauty(params)
    }
}
