/*
 * Uses the context given at construction, not the fragment's own, and runs on the caller's
 * dispatcher; the copied paths go to the handwriting fragment's handleGalleryImagePaths.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.content.Context
import android.net.Uri
import com.zalsavo.kuaitutu.util.PhotoPickerHelper
import kotlinx.coroutines.CoroutineScope

class HandwritingGalleryImportCoroutine(
    private val fragmentContext: Context,
    private val uris: List<Uri>,
    private val fragment: HandwritingScanFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Uris are copied to cache first, so the fragment only receives local file paths.
        val paths = PhotoPickerHelper.copyUrisToCache(fragmentContext, uris)
        fragment.handleGalleryImagePaths(paths)
    }
}
