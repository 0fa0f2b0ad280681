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
            fragment.viewModel.cameraReady.collectLatest {
                // The shutter is enabled only when permission is granted and the camera is bound.
                fragment.shutterEnabled = fragment.cameraPermissionGranted && fragment.cameraBound
                fragment.cameraReady = true
                fragment.updateShutterButton()
            }
        }
        scope.launch {
            // collectLatest cancels unfinished handling when a newer image list arrives.
            fragment.viewModel.capturedImages.collectLatest {
                fragment.handleCapturedImages(it)
            }
        }
    }
}
