/*
 * Suspends collecting the view model's currentMode, handing each emitted mode to a fresh
 * CameraModeCollector.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.flow.collectLatest

class CameraFlowCollector(private val activity: UnifiedCameraActivity) {
    suspend operator fun invoke() {
        activity.viewModel.currentMode.collectLatest { CameraModeCollector(activity).invoke(it) }
    }
}
