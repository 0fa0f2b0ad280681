/*
 * Turns a path string into a Bitmap, choosing the source by prefix: remote URL, content URI or
 * local file. Each branch hands the actual download or decoding to the owning export activity. Any
 * thrown error is logged with a masked path and becomes null.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.util.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope
import java.io.File

class BitmapFromPathLoader(
    private val path: String,
    private val activity: DocumentExportActivity,
    private val forceRefresh: Boolean
) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        return runCatching {
            when {
                // The "http" prefix also matches "https" URLs, compared case-insensitively.
                path.startsWith("http", ignoreCase = true) -> loadFromRemoteUrl()
                path.startsWith("content://", ignoreCase = true) -> loadFromContentUri()
                else -> loadFromFile()
            }
        }.onFailure { throwable ->
            Log.e(
                "DocumentExportActivity",
                "loadBitmapFromPath failure: ${AnalyticsLogger.maskUrl(path)}",
                throwable
            )
        }.getOrNull()
    }

    private suspend fun loadFromRemoteUrl(): Bitmap? {
        val ossManager: OSSManager = activity.ossManager
        var targetUrl = path
        // Only URLs the manager reports as private are signed; all others are loaded exactly as
        // given.
        if (ossManager.isPrivateOssUrl(path)) {
            // Falls back to the unsigned URL when signing fails
            try {
                targetUrl = ossManager.signUrl(path, forceRefresh = forceRefresh)
            } catch (e: Exception) {
                Log.e("DocumentExportActivity", "签名 URL 失败: " + e.message)
            }
        }
        return activity.loadFromUrl(targetUrl)
    }

    private fun loadFromContentUri(): Bitmap? {
        val uri = Uri.parse(path)
        // A null stream from the resolver yields null without decoding, and use closes the stream
        // after its bytes are read.
        return activity.contentResolver.openInputStream(uri)?.use { activity.decodeBytes(it.readBytes()) }
    }

    private fun loadFromFile(): Bitmap? {
        val file = File(path)
        // A missing file returns null directly rather than throwing, so it is never logged as a
        // failure.
        return if (file.exists()) {
            activity.decodeFile(file)
        } else {
            null
        }
    }
}
