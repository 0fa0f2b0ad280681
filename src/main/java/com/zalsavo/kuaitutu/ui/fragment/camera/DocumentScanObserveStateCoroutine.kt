/*
 * Launches two child coroutines in the given scope and returns at once, leaving them to run until
 * that scope is cancelled.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** DocumentScanFragment's state observer: page mode and captured pages, as [ObserveStateCoroutine] does for handwriting. */
class DocumentScanObserveStateCoroutine(
    private val fragment: DocumentScanFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch {
            fragment.viewModel.isMultiPageMode.collectLatest {
                // Passes true only after a first emission has been applied and the indicator is
                // ready, so the first emission always passes false.
                fragment.updatePageModeUI(fragment.hasAppliedPageModeState && fragment.pageModeIndicatorReady)
                fragment.hasAppliedPageModeState = true
                fragment.updateCaptureControlsVisibility()
            }
        }
        scope.launch {
            fragment.viewModel.capturedImages.collectLatest { fragment.updateMultiPageUI(it) }
        }
    }
}
