/*
 * Coroutine body that collects the view model's beautyParams flow with a BeautyParamsCollector.
 * The scope argument is not used.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import kotlinx.coroutines.CoroutineScope

/**
 * 收集美颜参数变化并应用
 */
class BeautyParamsFlowJob(
    private val activity: IdPhotoEditActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.beautyParams.collect(BeautyParamsCollector(activity))
    }
}
