/*
 * Copies picked gallery images into cache files and queues each resulting path on the fragment as
 * a pending image.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.content.Context
import android.net.Uri
import com.zalsavo.kuaitutu.util.PhotoPickerHelper
import kotlinx.coroutines.CoroutineScope

class GalleryMultipleCoroutine(
    private val fragmentContext: Context,
    private val uris: List<Uri>,
    private val fragment: ExamEraseFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val paths = PhotoPickerHelper.copyUrisToCache(
            fragmentContext,
            uris
        )

        // Paths are queued in the order the helper returns them. An empty list queues nothing, and
        // the scope argument is unused.
        paths.forEach { path ->
            fragment.addPendingImage(path)
        }
    }
}
