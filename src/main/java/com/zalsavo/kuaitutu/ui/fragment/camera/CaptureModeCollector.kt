/*
 * Forwards each value of the view model's capture-mode flag to the ID-card fragment's
 * updateCaptureMode, suspending for as long as the scope that launched it lives.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class CaptureModeCollector(private val fragment: IdCardScanFragment) : suspend (CoroutineScope) -> Unit {
    /**
     * collectLatest cancels any still-running applyCaptureMode when the flag flips again, so only
     * the newest mode is applied.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // ====== 📷 拍照流程切换 ======
        fragment.viewModel.isInCaptureMode.collectLatest { isInCapture ->
            fragment.updateCaptureMode(isInCapture)
        }
    }
}
