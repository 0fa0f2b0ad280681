/*
 * Collects the view model's loading flag and, for each value, either shows the loading animation
 * or hides it.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ObserveLoadingState(
    private val activity: UnifiedCameraActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.isLoading.collectLatest { is_loading ->
            loading_animation_updater(activity, is_loading)
        }
    }
}
