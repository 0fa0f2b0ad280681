/*
 * Uploads a generated format file through the export repository under a given cloud id. The result
 * is reported only through log output, and nothing is returned to the caller.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Uploads a generated format file to the cloud and logs the outcome.
 */
class GenerateFormatUploadContinuation(
    private val activity: DocumentDetailActivity,
    private val finalCloudId: String,
    private val format: String,
    private val persistedFile: File
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val exportRepo = activity.getExportRepository()
            val uploadedUrl = exportRepo.uploadFormatToCloud2(finalCloudId, format, persistedFile)
            // A null URL from uploadFormatToCloud2 counts as a failed upload and is logged as a
            // warning.
            if (uploadedUrl != null) {
                Log.d("DocumentDetailActivity", "\u2705 [generateFormat] " + format + " \u4e0a\u4f20\u4e91\u7aef\u6210\u529f: " + uploadedUrl)
            } else {
                Log.w("DocumentDetailActivity", "\u26a0\ufe0f [generateFormat] " + format + " \u4e0a\u4f20\u4e91\u7aef\u5931\u8d25")
            }
        } catch (e: Exception) {
            // Any Exception from the repository lookup or the upload is logged here instead of
            // leaving invoke.
            Log.e("DocumentDetailActivity", "\u274c [generateFormat] " + format + " \u4e0a\u4f20\u4e91\u7aef\u5f02\u5e38: " + e.message, e)
        }
    }
}
