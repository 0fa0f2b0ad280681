/*
 * Copies picked gallery images into cache as a suspend block, then hands the resulting paths to
 * the scan fragment.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.content.Context
import android.net.Uri
import com.zalsavo.kuaitutu.util.PhotoPickerHelper
import kotlinx.coroutines.CoroutineScope

class GalleryImportCoroutine(
    private val fragmentContext: Context,
    private val uris: List<Uri>,
    private val fragment: DocumentScanFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val paths = PhotoPickerHelper.copyUrisToCache(fragmentContext, uris)
        // Called only after copying has returned.
        fragment.handleGalleryImagePaths(paths)
    }
}
