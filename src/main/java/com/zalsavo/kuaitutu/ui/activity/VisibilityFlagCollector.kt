package com.zalsavo.kuaitutu.ui.activity

import android.view.View

/**
 * The QR flag is read once per emission, so its own changes alone do not update the switch.
 */
class VisibilityFlagCollector(private val activity: UnifiedCameraActivity) {
    operator fun invoke(isScanOnlyFlag: Boolean) {
        // The mode switch is hidden while in scan-only mode or while a QR code is being processed
        val shouldHide = isScanOnlyFlag || activity.viewModel.isQrProcessing.value
        activity.binding.modeSwitchContainer.visibility = if (shouldHide) View.GONE else View.VISIBLE
    }
}
