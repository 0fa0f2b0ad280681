/*
 * Turns a path into a decoded Bitmap. Http(s) paths go through a temporary download and other
 * paths are read from disk, both capped at 2560. Any failure yields null.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import com.zalsavo.kuaitutu.data.service.BitmapDecodeService
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Loads a bitmap from a local path, or from a temporary download for http paths.
 */
class BitmapLoader(
    private val path: String,
    private val activity: DocumentConvertActivity
) : suspend (CoroutineScope) -> Bitmap? {

    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        return try {
            when {
                // The prefix test ignores case, so HTTP and https URLs both take the download
                // branch.
                path.startsWith("http", ignoreCase = true) -> {
                    val tempFile = activity.downloadToTempFile(path, "img") ?: return null
                    try {
                        BitmapDecodeService.decodeFile(tempFile, 2560)
                    } finally {
                        // The temp file is removed even when decoding throws, and a failed delete
                        // is ignored.
                        runCatching { tempFile.delete() }
                    }
                }
                else -> {
                    val localFile = File(path)
                    if (localFile.exists()) BitmapDecodeService.decodeFile(localFile, 2560) else null
                }
            }
        } catch (error: OutOfMemoryError) {
            null
        } catch (error: Exception) {
            null
        }
    }
}
