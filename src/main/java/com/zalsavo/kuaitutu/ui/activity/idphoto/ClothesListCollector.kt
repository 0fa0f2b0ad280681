/*
 * Pushes each emitted clothes list into the activity's clothesAdapter. It then reapplies the view
 * model's selected clothes id to that adapter.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoClothes
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集服装列表变化并更新适配器
 */
class ClothesListCollector(
    private val activity: IdPhotoEditActivity,
) : FlowCollector<List<IdPhotoClothes>> {

    override suspend fun emit(value: List<IdPhotoClothes>) {
        updateClothes(value)
    }

    private suspend fun updateClothes(clothes: List<IdPhotoClothes>) {
        activity.clothesAdapter.submitList(clothes)
        // The selection is set after submitList. A null id leaves the adapter's current selection
        // unchanged.
        val selectedId = activity.viewModel.selectedClothesId.value
        if (selectedId != null) {
            activity.clothesAdapter.setSelectedId(selectedId)
        }
    }
}
