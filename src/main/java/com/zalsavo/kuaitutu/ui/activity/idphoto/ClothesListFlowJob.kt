/*
 * Coroutine body that collects the view model's clothesList flow with a ClothesListCollector. The
 * scope argument is not used.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import kotlinx.coroutines.CoroutineScope

/**
 * 收集服装列表变化
 */
class ClothesListFlowJob(
    private val activity: IdPhotoEditActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.clothesList.collect(ClothesListCollector(activity))
    }
}
