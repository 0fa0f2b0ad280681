/*
 * Decodes the image at a content Uri as a suspending coroutine block.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import kotlinx.coroutines.CoroutineScope

class LoadBitmapCoroutine(
    private val activity: ImageProcessActivity,
    private val uri: Uri
) : suspend (CoroutineScope) -> Bitmap? {
    /**
     * Null when no stream opens or decoding fails; use closes the stream either way.
     */
    override suspend fun invoke(scope: CoroutineScope): Bitmap? =
        activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
}
