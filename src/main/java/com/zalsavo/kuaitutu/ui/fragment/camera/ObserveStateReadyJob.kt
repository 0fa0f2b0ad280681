/*
 * Watches the camera preview flag and focuses on the guide frame each time it becomes true.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class ObserveStateReadyJob(private val fragment: IdCardScanFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs until the flow completes or the calling scope is cancelled.
        fragment.viewModel.cameraManager.isPreviewing.collectLatest { ready ->
            if (ready) {
                fragment.focusOnGuideFrameLocation()
            }
        }
    }
}
