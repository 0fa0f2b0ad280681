/*
 * Produces a shareable URI for the result screen's bitmap, doing blocking file I/O inside the
 * suspend call.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.FileOutputStream

// Writes the bitmap as a JPEG into the cache and returns a content URI for sharing.
class SaveShareImageCoroutine(
    private val activity: HandwritingRemovalResultActivity,
    private val bitmap: Bitmap
) : suspend (CoroutineScope) -> Uri {
    override suspend fun invoke(scope: CoroutineScope): Uri {
        val cacheDir = File(activity.cacheDir, "share")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // The millisecond timestamp gives each share a new file name, so earlier files are kept.
        val shareFile = File(cacheDir, "share_${System.currentTimeMillis()}.jpg")
        // use closes the stream even if compress throws; quality is 95 of 100.
        FileOutputStream(shareFile).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
        }
        // The authority must match a FileProvider covering this directory, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(
            activity,
            "${activity.packageName}.fileprovider",
            shareFile
        )
    }
}
