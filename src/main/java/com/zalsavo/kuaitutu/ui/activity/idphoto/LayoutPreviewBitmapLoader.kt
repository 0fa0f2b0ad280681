/*
 * Builds the layout preview Bitmap from photoUrl. OSSManager is asked for a signed URL for it, and
 * Glide then downloads whichever URL results.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.core.manager.OSSManager
import kotlinx.coroutines.CoroutineScope

class LayoutPreviewBitmapLoader(
    private val activity: IdPhotoExportActivity,
    private val photoUrl: String
) : suspend (CoroutineScope) -> Bitmap {
    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        val ossManager = OSSManager.getInstance(activity)
        // Glide's get() blocks the calling thread until the bitmap is decoded and throws if
        // loading fails, so this must not run on the main thread.
        return ossManager.getSignedUrl(photoUrl)
            // Falls back to the original URL when no signed URL is available
            .let { it ?: photoUrl }
            .let { url ->
                Glide.with(activity.applicationContext)
                    .asBitmap()
                    .load(url)
                    .submit()
                    .get()
            }
    }
}
