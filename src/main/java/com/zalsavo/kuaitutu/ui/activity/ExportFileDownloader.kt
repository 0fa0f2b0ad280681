/*
 * Turns an export source string into a non-empty local file, or null when that fails. download
 * chooses the route by prefix: content URIs are copied through the activity's content resolver,
 * other non-"http" strings are treated as file paths, and the rest are fetched with
 * HttpURLConnection. Copies go into the activity's cache directory under a name the activity
 * builds for the extension.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import android.util.Log

import com.zalsavo.kuaitutu.util.AnalyticsLogger

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/** Resolves an export source (content URI, local path or HTTP URL) to a non-empty local file. */
internal class ExportFileDownloader(
    private val source: String,
    private val activity: DocumentExportActivity,
    private val extension: String,
    private val label: String
) {
    fun download(): File? {
        if (source.startsWith("content://", ignoreCase = true)) {
            return downloadContent()
        }
        // The prefix check ignores case and also matches "https". A local path is returned as it
        // is, without copying, and a missing or zero-byte file gives null.
        if (!source.startsWith("http", ignoreCase = true)) {
            val file = File(source)
            AnalyticsLogger.info("export.download.local", "label=$label, ${AnalyticsLogger.describeFile(file)}")
            return if (file.exists() && file.length() > 0) file else null
        }
        return downloadHttp()
    }

    private fun downloadContent(): File? {
        return try {
            val outputFile = File(activity.cacheDir, DocumentExportActivity.buildCacheFileName(activity, extension))
            // If the resolver returns no stream, nothing is copied and the size check decides the
            // result. Any exception, including a malformed URI, is logged and gives null.
            activity.contentResolver.openInputStream(Uri.parse(source))?.use { input ->
                FileOutputStream(outputFile).use { output -> input.copyTo(output) }
            }
            AnalyticsLogger.info("export.download.content.finish", "label=$label, ${AnalyticsLogger.describeFile(outputFile)}")
            if (outputFile.exists() && outputFile.length() > 0) outputFile else null
        } catch (e: Exception) {
            Log.e("DocumentExportActivity", "复制${label}文件异常: ${e.message}", e)
            null
        }
    }

    private fun downloadHttp(): File? {
        var connection: HttpURLConnection? = null
        try {
            val outputFile = File(activity.cacheDir, DocumentExportActivity.buildCacheFileName(activity, extension))
            connection = (URL(source).openConnection() as HttpURLConnection).apply {
                // Both values are in milliseconds: 30 s to connect and 120 s per read.
                connectTimeout = 30000
                readTimeout = 120000
            }
            // Only 2xx counts as success. For example, a 304 or 404 returns null before the output
            // file is opened.
            if (connection.responseCode !in 200..299) {
                AnalyticsLogger.warn(
                    "export.download.httpFailed",
                    "label=$label, http=${connection.responseCode}, ${AnalyticsLogger.describeUrl(source)}"
                )
                Log.w("DocumentExportActivity", "下载${label}文件失败: HTTP ${connection.responseCode}")
                return null
            }
            connection.inputStream.use { input ->
                FileOutputStream(outputFile).use { output -> input.copyTo(output) }
            }
            AnalyticsLogger.info("export.download.http.finish", "label=$label, ${AnalyticsLogger.describeFile(outputFile)}")
            return if (outputFile.exists() && outputFile.length() > 0) outputFile else null
        } catch (e: Exception) {
            Log.e("DocumentExportActivity", "下载${label}文件异常: ${e.message}", e)
            return null
        } finally {
            // Runs on every exit, including the early return and exceptions.
            connection?.disconnect()
        }
    }
}
