/*
 * Collects isScanOnlyMode until cancelled, passing each flag to VisibilityFlagCollector, which
 * shows or hides the mode switch.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.flow.collectLatest

class ViewModelStateFlowCollector(private val activity: UnifiedCameraActivity) {
    suspend operator fun invoke() {
        activity.viewModel.isScanOnlyMode.collectLatest { VisibilityFlagCollector(activity).invoke(it) }
    }
}
