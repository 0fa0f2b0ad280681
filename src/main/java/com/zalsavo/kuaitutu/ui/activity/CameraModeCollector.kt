/*
 * Pushes each camera mode it receives to the activity's mode indicators.
 */
package com.zalsavo.kuaitutu.ui.activity

import app.camera.CameraMode

class CameraModeCollector(private val activity: UnifiedCameraActivity) {
    operator fun invoke(mode: CameraMode) {
        activity.updateModeIndicators(mode)
    }
}
