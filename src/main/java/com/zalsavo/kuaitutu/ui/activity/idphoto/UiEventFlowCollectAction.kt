/*
 * Suspends while collecting the view model's uiEventFlow, passing every event to an
 * ExportUiEventCollector for this activity.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import kotlinx.coroutines.CoroutineScope

class UiEventFlowCollectAction(
    private val activity: IdPhotoExportActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.uiEventFlow.collect(ExportUiEventCollector(activity))
    }
}
