/*
 * Applies each spec from a flow to the activity, skipping null: the spec is shown, then marked as
 * selected in the spec adapter.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec
import kotlinx.coroutines.flow.FlowCollector

class SpecAdapterEmitter(
    private val activity: IdPhotoEditActivity
) : FlowCollector<IdPhotoSpec?> {
    override suspend fun emit(value: IdPhotoSpec?) {
        handleSpec(value)
    }

    private fun handleSpec(spec: IdPhotoSpec?) {
        if (spec == null) return

        activity.showSpec(spec)
        activity.specAdapter.setSelectedId(spec.id)
    }
}
