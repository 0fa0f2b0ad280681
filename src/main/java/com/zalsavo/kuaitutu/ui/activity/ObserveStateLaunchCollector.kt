/*
 * Launches two child coroutines in the given scope: one collects scan-only mode, the other runs
 * ObserveVisibilityState; invoke itself never suspends.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ObserveStateLaunchCollector(private val activity: UnifiedCameraActivity) {
    operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            ViewModelStateFlowCollector(activity).invoke()
        }
        scope.launch(block = ObserveVisibilityState(activity))
    }
}
