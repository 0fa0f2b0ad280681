/*
 * Refreshes the ID-card fragment's capture hint whenever the view model's card side emits, until
 * the launching scope is cancelled.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class IdCardSideCollector(private val fragment: IdCardScanFragment) : suspend (CoroutineScope) -> Unit {
    /**
     * Each emission only triggers a hint refresh; the emitted side is ignored, so the fragment
     * reads the current side itself.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // ====== 🔄 拍摄面切换 ======
        fragment.viewModel.idCardSide.collectLatest { _ ->
            fragment.updateCaptureHint()
        }
    }
}
