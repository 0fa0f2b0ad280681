package com.zalsavo.kuaitutu.ui.fragment.camera

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ExamObserveStateLauncher(
    private val fragment: ExamEraseFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            // Every emission refreshes the page mode UI and capture controls
            fragment.viewModel.stateFlow().collectLatest {
                fragment.updatePageModeUIFor(
                    fragment.isPageModeIndicatorReady() && fragment.isPageModeApplied()
                )

                // Set only after the first update, so the first emission always passes false and
                // later ones reflect whether page mode is applied.
                fragment.setPageModeIndicatorReady(true)
                fragment.refreshCaptureControlsFor()
            }
        }
    }
}
