/*
 * Suspends while collecting the view model's uiStateFlow, passing every state to a
 * UiStateCollector for this activity.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import kotlinx.coroutines.CoroutineScope

class UiStateFlowCollectAction(
    private val activity: IdPhotoExportActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.uiStateFlow.collect(UiStateCollector(activity))
    }
}
