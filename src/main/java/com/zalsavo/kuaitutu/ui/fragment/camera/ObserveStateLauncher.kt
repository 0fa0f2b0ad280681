package com.zalsavo.kuaitutu.ui.fragment.camera

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Starts one collector per view-model flow that the whiteboard scan screen reacts to.
 */
class ObserveStateLauncher(
    private val fragment: WhiteboardScanFragment
) : suspend (CoroutineScope) -> Unit {

    /**
     * Each flow gets its own coroutine because collectLatest suspends until the flow ends, so a
     * second collector in the same coroutine would never start.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch {
            // The emitted value itself is not used; each emission re-evaluates the shutter state.
            fragment.viewModel.isMultiPageMode.collectLatest {
                // The indicator animates only once the first state is applied and the toggle is laid out.
                fragment.updatePageModeUI(fragment.hasAppliedPageModeState && fragment.pageModeIndicatorReady)
                fragment.hasAppliedPageModeState = true
                fragment.updateRightButtonVisibility()
            }
        }
        scope.launch {
            // collectLatest cancels unfinished handling when a newer image list arrives.
            fragment.viewModel.capturedImages.collectLatest {
                fragment.updateMultiPageUI(it)
            }
        }
    }
}
