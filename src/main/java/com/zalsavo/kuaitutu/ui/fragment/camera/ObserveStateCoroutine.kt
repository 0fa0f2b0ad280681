/*
 * Launches two collectors in the caller's scope, so invoke returns at once while they keep the
 * fragment's page-mode and page-list UI in step with its view model.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ObserveStateCoroutine(
    private val fragment: HandwritingScanFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch {
            // The emitted value is not used; each emission re-applies the page mode UI.
            fragment.viewModel.isMultiPageMode.collectLatest {
                // The first emission always passes false; later ones pass true once the indicator
                // is ready.
                fragment.updatePageModeUI(
                    fragment.hasAppliedPageModeState && fragment.pageModeIndicatorReady
                )
                fragment.hasAppliedPageModeState = true

                fragment.updateRightButtonVisibility()
            }
        }
        scope.launch {
            fragment.viewModel.capturedImages.collectLatest {
                fragment.updateMultiPageUI(it)
            }
        }
    }
}
