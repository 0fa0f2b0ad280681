/*
 * Wraps the result activity's saveToGallery so it can run as a suspend block, passing its Boolean
 * through unchanged.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

class SaveToAlbumCoroutine(
    private val activity: HandwritingRemovalResultActivity,
    private val bitmap: Bitmap
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return activity.saveToGallery(bitmap)
    }
}
