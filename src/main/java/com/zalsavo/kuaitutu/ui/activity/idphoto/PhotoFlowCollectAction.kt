/*
 * Suspends while collecting the view model's photoSpecFlow, handing every emitted value to a
 * PhotoSpecCollector bound to this activity.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import kotlinx.coroutines.CoroutineScope

class PhotoFlowCollectAction(
    private val activity: IdPhotoExportActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.photoSpecFlow.collect(PhotoSpecCollector(activity))
    }
}
