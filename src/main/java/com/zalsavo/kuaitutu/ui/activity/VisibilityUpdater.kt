package com.zalsavo.kuaitutu.ui.activity

import android.view.View

internal fun visibility_updater(activity: UnifiedCameraActivity, is_qr_processing: Boolean) {
    // For example, processing false with scan-only false shows the bar; if either is true, the bar
    // is hidden.
    val show_tips = !is_qr_processing && !activity.viewModel.isScanOnlyMode.value
    activity.binding.modeSwitchContainer.visibility = if (show_tips) View.VISIBLE else View.GONE
}
