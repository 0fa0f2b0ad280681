package com.zalsavo.kuaitutu.ui.activity.idphoto

import kotlinx.coroutines.CoroutineScope

/** Observer coroutine body: collects the selected clothes id and passes it to [ClothesSelectionEmitter]. */
class SelectedIdCollector(
    private val activity: IdPhotoEditActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the scope is cancelled, forwarding every selected id, null included.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.selectedIds.collect(ClothesSelectionEmitter(activity))
    }
}
