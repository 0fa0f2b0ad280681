/*
 * Collects the camera manager's flash mode and refreshes the flash button icon for each emitted
 * mode.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ObserveFlashState(
    private val activity: UnifiedCameraActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends while collecting; any mode other than FLASH_ON selects the off icon.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 补光灯逻辑
        activity.viewModel.cameraManager.flashMode.collectLatest { mode ->
            flash_icon_updater(activity, mode == app.camera.CameraConstants.FLASH_ON)
        }
    }
}
