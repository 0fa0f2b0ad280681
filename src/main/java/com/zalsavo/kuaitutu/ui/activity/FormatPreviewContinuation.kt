/*
 * Runs after a format file has been written and moves the activity from the export-busy state to a
 * preview. Word output takes its own path, which may need a cloud id first. Every other format
 * goes straight to the generic format preview.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Shows the preview of a freshly generated format file. A Word preview first makes sure the
 * document has a cloud id when [AuthTokenStore.isCachedLocally] holds.
 */
class FormatPreviewContinuation(
    private val activity: DocumentDetailActivity,
    private val format: String,
    private val persistedFile: File
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Export busy is cleared before branching, so it is reset even when the Word preview is
        // skipped.
        activity.setExportBusy(false)
        if (format == "word") {
            activity.prepareWordPreview(persistedFile)
            activity.setSyncBusy(false)
            // Without a locally cached token, the Word preview opens directly with no cloud id
            // check.
            if (!AuthTokenStore.isCachedLocally(activity)) {
                activity.showWordPreview(persistedFile)
            } else {
                val cloudId = activity.ensureCloudId()
                // A null id means the document has no cloud record, so loading is dismissed and a
                // toast and a warning log replace the preview.
                if (cloudId == null) {
                    activity.dismissLoading()
                    activity.showToast("\u6587\u6863\u672a\u540c\u6b65\u5230\u4e91\u7aef\uff0c\u65e0\u6cd5\u9884\u89c8 Word\u3002\u8bf7\u9000\u51fa\u540e\u91cd\u65b0\u6253\u5f00\u6587\u6863\u3002")
                    Log.w("DocumentDetailActivity", "\ud83d\udcdd [generateFormat] Word \u8df3\u8fc7\u9884\u89c8: \u6587\u6863\u65e0 cloudId\uff08\u672c\u5730 DB \u4e5f\u627e\u4e0d\u5230\u8be5\u6587\u6863\uff09")
                } else {
                    activity.showWordPreview(persistedFile)
                }
            }
        } else {
            activity.prepareFormatPreview(persistedFile)
            activity.setPreviewBusy(false)
            activity.showFormatPreview(persistedFile)
        }
    }
}
