/*
 * Starts one collector of the exam fragment's page-mode flag inside the given scope and returns
 * once it is launched. Callers invoke it like a function through the operator invoke, though it
 * does not extend a function type.
 */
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
            fragment.viewModel.isMultiPageMode.collectLatest {
                fragment.updatePageModeUI(
                    fragment.pageModeIndicatorReady && fragment.hasAppliedPageModeState
                )

                // Set only after the first update, so the first emission always passes false and
                // later ones reflect whether page mode is applied.
                fragment.pageModeIndicatorReady = true
                // Runs after the flag update, on every emission.
                fragment.updateCaptureControlsVisibility()
            }
        }
    }
}
