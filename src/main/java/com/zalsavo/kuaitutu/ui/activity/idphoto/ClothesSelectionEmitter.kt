/*
 * Forwards each clothes id selected in the view model, including null, to the activity's clothes
 * adapter as its selection.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import kotlinx.coroutines.flow.FlowCollector

class ClothesSelectionEmitter(
    private val activity: IdPhotoEditActivity
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        handleSelectedId(value)
    }

    private fun handleSelectedId(selectedId: Int?) {
        activity.clothesAdapter.setSelectedId(selectedId)
    }
}
