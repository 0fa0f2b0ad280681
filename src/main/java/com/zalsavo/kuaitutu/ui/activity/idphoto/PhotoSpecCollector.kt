/*
 * Reacts to each photo emission by seeding the activity's spec once and then refreshing both
 * preview and info.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import com.zalsavo.kuaitutu.data.remote.dto.IdPhoto
import kotlinx.coroutines.flow.FlowCollector

class PhotoSpecCollector(
    private val activity: IdPhotoExportActivity
) : FlowCollector<IdPhoto?> {
    override suspend fun emit(value: IdPhoto?) {
        // A null photo is ignored, leaving the screen unchanged.
        if (value != null) {
            // Only the first photo seen sets currentSpec, so later emissions keep any spec already
            // set.
            if (activity.currentSpec == null) {
                activity.currentSpec = value.spec
            }
            activity.refreshPreview()
            activity.refreshInfo()
        }
    }
}
