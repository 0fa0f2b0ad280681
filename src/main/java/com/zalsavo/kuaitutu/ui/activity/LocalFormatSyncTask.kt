/*
 * Uploads a local format file through the activity's ossManager, then registers the returned URL
 * for the cloud document, and reports whether registration succeeded. A per-format cache in the
 * activity remembers the last synced file, so unchanged files are skipped. The cache is written
 * only after the server accepts the registration.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log

import com.zalsavo.kuaitutu.data.remote.dto.CreateFormatRequest

import java.io.File

/** Uploads a local format file and registers it with the cloud document before it is shared publicly. */
internal class LocalFormatSyncTask(
    private val cloudDocumentId: String,
    private val file: File,
    private val activity: DocumentExportActivity,
    private val formatType: String,
    private val authHeader: String
) {
    suspend fun sync(): Boolean {
        // A change in path, size or modification time gives a new key and forces a re-upload. For
        // example, rewriting the file changes lastModified.
        val syncKey = "$cloudDocumentId:${file.absolutePath}:${file.length()}:${file.lastModified()}"
        // The cache is keyed by formatType, so it remembers only the latest file for each format.
        if (DocumentExportActivity.uploadedFormatCache(activity)[formatType] == syncKey) {
            return true
        }
        // getOrNull turns a failed upload into null, which is handled together with blank URLs.
        val newUrl = DocumentExportActivity.ossManager(activity).uploadFile(file.absolutePath, "format").getOrNull()
        if (newUrl.isNullOrBlank()) {
            Log.e("DocumentExportActivity", "syncLocalFormatFileBeforePublicShare: OSS upload failed, format=$formatType")
            return false
        }
        val request = CreateFormatRequest(
            formatType = formatType,
            ossUrl = newUrl,
            fileSize = file.length()
        )
        // Try to create the format entry first; fall back to updating an existing one.
        val created = runCatching {
            val createResponse = DocumentExportActivity.documentApi(activity).createDocumentFormat(authHeader, cloudDocumentId, formatType, request)
            createResponse.isSuccessful && createResponse.body()?.code == 0
        }.getOrDefault(false)
        // The || runs the update only if the create fails. runCatching turns exceptions into
        // false. Success needs both an HTTP success and body code 0.
        val updated = created || runCatching {
            val updateResponse = DocumentExportActivity.documentApi(activity).updateDocumentFormat(authHeader, cloudDocumentId, request)
            updateResponse.isSuccessful && updateResponse.body()?.code == 0
        }.getOrDefault(false)
        // If registration fails, the cache is left unchanged, so the next call uploads the file
        // again.
        if (updated) {
            DocumentExportActivity.uploadedFormatCache(activity)[formatType] = syncKey
            DocumentExportActivity.documentFormatsRepository(activity).saveFormat(cloudDocumentId)
        }

        Log.d("DocumentExportActivity", "syncLocalFormatFileBeforePublicShare: format=$formatType, size=${file.length()}, registered=$updated")
        return updated
    }
}
