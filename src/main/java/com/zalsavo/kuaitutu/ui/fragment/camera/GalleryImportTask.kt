package com.zalsavo.kuaitutu.ui.fragment.camera

import android.content.Context
import android.net.Uri
import com.zalsavo.kuaitutu.util.PhotoPickerHelper
import kotlinx.coroutines.CoroutineScope

/**
 * Copies the images picked from the gallery and hands the resulting list to the fragment.
 */
class GalleryImportTask(
    private val fragmentContext: Context,
    private val uris: List<Uri>,
    private val fragment: WhiteboardScanFragment
) : suspend (CoroutineScope) -> Unit {

    /**
     * The copy runs before the callback, so the fragment receives cached copies rather than the
     * picked uris.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val imported = PhotoPickerHelper.copyUrisToCache(fragmentContext, uris)
        fragment.handleGalleryImagePaths(imported)
    }
}
