/*
 * Downloads a URL into the activity's cache directory as a timestamped file with the given
 * extension, logging start, HTTP failure, finish and exceptions. The URL goes through the
 * activity's resolver before the request is built. The call runs synchronously on the calling
 * coroutine, and any failure yields null instead of an exception.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.util.AnalyticsLogger
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request

class DownloadFileToCache(
    private val extension: String,
    private val url: String,
    private val activity: DocumentConvertActivity
) : suspend (CoroutineScope) -> File? {

    override suspend fun invoke(scope: CoroutineScope): File? {
        return try {
            AnalyticsLogger.logEvent("convert.download.start", "extension=$extension, ${AnalyticsLogger.sanitizeUrl(url)}")
            val request = Request.Builder()
                .url(activity.resolveDownloadUrl(url))
                .build()

            // execute blocks until the response arrives, and use closes the response on every
            // path, including the early null return.
            activity.httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    AnalyticsLogger.logWarning(
                        "convert.download.httpFailed",
                        "extension=$extension, http=${response.code}, ${AnalyticsLogger.sanitizeUrl(url)}"
                    )
                    return null
                }
                val file = File(activity.cacheDir, "download_${System.currentTimeMillis()}.$extension")
                // When the body is null nothing is written and no file is created, so the check
                // below yields null.
                response.body?.byteStream()?.use { input ->
                    FileOutputStream(file).use { output ->
                        input.copyTo(output)
                    }
                }
                // A missing or empty file counts as failure, but the log still describes the file
                // that was attempted.
                val result = file.takeIf { it.exists() && it.length() > 0 }
                AnalyticsLogger.logEvent(
                    "convert.download.finish",
                    "extension=$extension, success=${result != null}, ${AnalyticsLogger.describeFile(result ?: file)}"
                )
                result
            }
        } catch (e: Exception) {
            // Resolver, network and I/O errors all end here and return null.
            AnalyticsLogger.logException(
                "convert.download.exception",
                "extension=$extension, ${AnalyticsLogger.sanitizeUrl(url)}",
                e
            )
            null
        }
    }
}
