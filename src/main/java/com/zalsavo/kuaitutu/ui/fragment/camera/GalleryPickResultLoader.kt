/*
 * Copies picked gallery URIs into the cache inside a suspend function value, then hands the copies
 * to the fragment.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.content.Context
import android.net.Uri
import com.zalsavo.kuaitutu.util.PhotoPickerHelper
import kotlinx.coroutines.CoroutineScope

/**
 * 从相册选图：将所选 content:// 图片复制到缓存后交给 fragment 处理。
 */
class GalleryPickResultLoader(
    private val fragmentContext: Context,
    private val uris: List<Uri>,
    private val fragment: PptScanFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The copy finishes before the fragment is called.
        val picked = PhotoPickerHelper.copyUrisToCache(fragmentContext, uris)
        // The fragment receives only what copyUrisToCache returned, not the original URIs.
        fragment.onImagesPicked(picked)
    }
}
