/*
 * Downloads a conversion result into a convert_results folder under the app cache and returns the
 * saved file, or null. A single invoke call picks a signed URL for private OSS links and runs the
 * request synchronously on the manager's HTTP client. It then chooses the file extension from the
 * target format and checks the written file before returning it. Any exception is logged and
 * turned into null, so callers only ever see a file or null.
 */
package com.zalsavo.kuaitutu.core.manager

import android.util.Log
import com.zalsavo.kuaitutu.util.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import java.io.File

/**
 * Downloads a converted result into the cache directory, signing private OSS URLs first.
 * Yields null when the response fails or the saved file is missing or empty.
 */
class DownloadResultFile(
    private val taskId: String,
    private val targetFormat: String,
    private val resultUrl: String,
    private val manager: ConvertTaskManager
) : suspend (CoroutineScope) -> File? {

    override suspend fun invoke(scope: CoroutineScope): File? {
        return try {
            AnalyticsLogger.logEvent(
                eventName = "task.download.start",
                target = "${AnalyticsLogger.shortTaskId(taskId)}, targetFormat=$targetFormat, ${AnalyticsLogger.sanitizeUrl(resultUrl)}"
            )
            // Private OSS links are exchanged for a signed URL by the OSS manager, and any other
            // URL is fetched as given.
            val signedUrl = if (manager.ossManager.isPrivateOssUrl(resultUrl)) {
                manager.ossManager.resolveSignedUrl(resultUrl)
            } else resultUrl

            AnalyticsLogger.logEvent(
                eventName = "task.download.signed",
                target = "${AnalyticsLogger.shortTaskId(taskId)}, privateOss=${manager.ossManager.isPrivateOssUrl(resultUrl)}, ${AnalyticsLogger.sanitizeUrl(signedUrl)}"
            )
            val request = Request.Builder().url(signedUrl).build()
            // execute() blocks the calling coroutine's thread, and use closes the response on
            // every exit, including the early return below.
            manager.httpClient.newCall(request).execute().use { response ->
                val body = response.body
                AnalyticsLogger.logEvent(
                    eventName = "task.download.response",
                    target = "${AnalyticsLogger.shortTaskId(taskId)}, http=${response.code}, contentLength=${body?.contentLength() ?: -1L}"
                )
                // A non-2xx status returns null before any file is opened for writing.
                if (!response.isSuccessful) return null

                // The match is case-insensitive, but the file name keeps the original spelling:
                // targetFormat "Excel" gives taskId_Excel.xlsx, while an unknown format gets .bin.
                val ext = when (targetFormat.lowercase()) {
                    "word" -> "docx"
                    "excel" -> "xlsx"
                    "pdf" -> "pdf"
                    else -> "bin"
                }

                val cacheDir = File(manager.context.cacheDir, "convert_results")
                if (!cacheDir.exists()) cacheDir.mkdirs()
                // The same task and format always map to the same path, so a repeated download
                // overwrites the earlier file.
                val outputFile = File(cacheDir, "${taskId}_${targetFormat}.$ext")

                // A null body skips the copy and writes nothing.
                body?.byteStream()?.use { input ->
                    outputFile.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
                AnalyticsLogger.logEvent(
                    eventName = "task.download.finish",
                    target = "${AnalyticsLogger.shortTaskId(taskId)}, ${AnalyticsLogger.describeFile(outputFile)}"
                )
                // An absent or zero-length file counts as failure, so a 200 response with an empty
                // body still yields null.
                if (outputFile.exists() && outputFile.length() > 0L) {
                    outputFile
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            Log.w("ConvertTaskManager", "downloadResultFile failed: taskId=$taskId, ${e.message}")
            AnalyticsLogger.logError(
                eventName = "task.download.exception",
                target = AnalyticsLogger.shortTaskId(taskId),
                exception = e
            )
            null
        }
    }
}
