/*
 * Copies one picked gallery image to cache, then passes its path to the fragment for processing
 * and detail navigation.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.content.Context
import android.net.Uri
import com.zalsavo.kuaitutu.util.PhotoPickerHelper
import kotlinx.coroutines.CoroutineScope

class GallerySingleCoroutine(
    private val fragmentContext: Context,
    private val uri: Uri,
    private val fragment: ExamEraseFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val paths = PhotoPickerHelper.copyUrisToCache(
            fragmentContext,
            listOf(uri)
        )
        // If copying yields no path, the call returns without processing or navigating. Only the
        // first path is used.
        val path = paths.firstOrNull() ?: return
        fragment.processAndNavigateToDetail(path)
    }
}
