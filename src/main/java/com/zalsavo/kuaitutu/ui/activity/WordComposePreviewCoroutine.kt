/*
 * Shows a composed Word preview: with no cloud id and a valid local Word file, it renders local
 * HTML; otherwise it obtains a cloud id, prepares that document and loads the compose preview.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import kotlinx.coroutines.CoroutineScope

/**
 * Word 合成预览
 */
class WordComposePreviewCoroutine(
    private val activity: DocumentDetailActivity,
    private val forceReload: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val localFile = activity.localWordFile?.takeIf { activity.isValidWordFile(it) }

        val cloudId = activity.getCloudId()
        if (cloudId.isNullOrBlank() && localFile != null) {
            Log.d("DocumentDetailActivity", "showWordComposePreview: no cloudId, fallback to local Word HTML preview")
            activity.showLocalWordHtmlPreview(localFile)
            return
        }

        // A sync runs only when the id is null; a blank existing id is not synced again and ends
        // in the failure branch below.
        val docId = cloudId ?: activity.syncAndGetCloudId()
        if (docId.isNullOrBlank()) {
            activity.hideLoading()
            val msg = if (AuthTokenStore.isLoggedIn(activity)) {
                "文档同步失败，无法预览 Word"
            } else {
                "请先登录后查看 Word"
            }
            activity.showToast(msg)
            return
        }

        activity.prepareWordDocument(docId)

        // After preparation, the compose preview loads only if view mode is still 2.
        if (activity.viewMode != 2) return
        activity.loadWordComposePreview(docId, forceReload)
    }
}
