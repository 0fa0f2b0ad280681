/*
 * Applies each spec list emitted by a flow to the ID-photo edit activity. It stores the list,
 * refreshes the category and picks a spec from the current photo when none is selected. It then
 * highlights and shows the selected spec. It keeps no state of its own; the activity and its view
 * model hold all of it.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集规格列表变化并更新适配器
 */
class SpecListEmitter(
    private val activity: IdPhotoEditActivity,
) : FlowCollector<List<IdPhotoSpec>> {

    override suspend fun emit(value: List<IdPhotoSpec>) {
        updateSpecs(value)
    }

    private suspend fun updateSpecs(specs: List<IdPhotoSpec>) {
        activity.storeSpecs(specs)
        // The category is refreshed after the new specs are stored, so it reads the current list.
        activity.updateSpecCategory(activity.specCategoryId())
        // A default is only picked when nothing is selected yet, so a user choice survives list
        // refreshes.
        if (activity.viewModel.selectedSpec.value == null) {
            // For example, a photo whose specId converts to 7 picks the first spec with id 7, so
            // with duplicate ids the earliest wins. Nothing is picked while no photo is loaded
            // yet.
            val photo = activity.viewModel.currentPhoto.value
            // The photo's specId is matched by id; if it is missing or matches no spec, nothing is
            // selected.
            val picked = photo?.specId?.toInt()?.let { specId ->
                specs.firstOrNull { it.id == specId }
            }
            if (picked != null) {
                activity.viewModel.selectSpec(picked)
            }
        }
        // Read again after selectSpec, so a just-picked spec is also highlighted and shown.
        activity.viewModel.selectedSpec.value?.let { spec ->
            activity.specAdapter.setSelectedId(spec.id)
            activity.showSelectedSpec(spec)
        }
    }
}
