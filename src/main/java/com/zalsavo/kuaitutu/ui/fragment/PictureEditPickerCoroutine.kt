/*
 * Copies one picked image URI into the cache and opens the image editor on the copied path,
 * running as a suspend lambda given a coroutine scope.
 */
package com.zalsavo.kuaitutu.ui.fragment

import android.net.Uri

import com.zalsavo.kuaitutu.ui.activity.ImageEditorActivity
import com.zalsavo.kuaitutu.util.PhotoPickerHelper

import kotlinx.coroutines.CoroutineScope

class PictureEditPickerCoroutine(
    private val fragment: ToolFragment,
    private val uri: Uri
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val paths = PhotoPickerHelper.copyUrisToCache(fragment.requireContext(), listOf(uri))
        // An empty result means nothing was copied, so no editor opens.
        val path = paths.firstOrNull() ?: return
        fragment.startActivity(
            ImageEditorActivity.intentFor(fragment.requireContext(), path)
        )
    }
}
