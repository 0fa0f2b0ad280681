/*
 * Saves one bitmap to the gallery through the host activity, as a suspending block.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

class SaveImageCoroutine(
    private val activity: ImageProcessActivity,
    private val bitmap: Bitmap
) : suspend (CoroutineScope) -> Boolean {
    /**
     * Passes the activity's save result through unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean =
        activity.saveToGallery(bitmap)
}
