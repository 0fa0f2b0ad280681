package com.zalsavo.kuaitutu.ui.fragment.camera

import android.content.Context
import android.net.Uri
import com.zalsavo.kuaitutu.util.PhotoPickerHelper
import kotlinx.coroutines.CoroutineScope

/** Copies the picked gallery image into the cache and hands its local path on for processing. */
class PickGalleryImage(
    private val fragmentContext: Context,
    private val uri: Uri,
    private val fragment: WatermarkRemoveFragment
) : suspend (CoroutineScope) -> Unit {

    /**
     * Only the single picked uri is copied, so at most one path comes back.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val localPaths = PhotoPickerHelper.copyUrisToCache(fragmentContext, listOf(uri))
        // If the copy yields no path, processing is skipped silently and nothing reaches the
        // fragment.
        val localPath = localPaths.firstOrNull() ?: return
        fragment.processAndUpload(localPath)
    }
}
