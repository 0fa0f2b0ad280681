/*
 * Builds the thumbnail URL list and updates the activity's preview state. A private OSS http URL
 * is signed through the activity's OSS manager unless it already carries a Signature or
 * OSSAccessKeyId parameter; if signing fails, the raw path is kept. All other paths pass through
 * unchanged. The final list goes to the thumbnail adapter and to thumbnailUrls, and then the
 * selected entry is shown.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

private const val TAG = "DocumentDetailActivity"

internal class RenderPreviewImagesContinuation(
    private val imagePaths: List<String>,
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
                // 仅对尚未签名的私有OSS地址进行签名
                val finalUrls = imagePaths.map { path ->
                    if (path.startsWith("http", ignoreCase = true) &&
                        activity.ossManager.isPrivateOssUrl(path) &&
                        !path.contains("Signature", ignoreCase = true)
                    ) {
                        // A URL that already has an access key id is treated as signed and kept as
                        // is.
                        if (path.contains("OSSAccessKeyId", ignoreCase = true)) path
                        else try {
                            activity.ossManager.getSignedUrl(path)
                        } catch (e: Exception) {
                            Log.e(TAG, "renderPreviewImages: URL签名失败: ${e.message}")
                            path
                        }
                    } else path
                }

                Log.d(TAG, "renderPreviewImages: URL签名完成，提交列表")
                activity.thumbnailAdapter.submitList(finalUrls)

                activity.thumbnailUrls.clear()
                activity.thumbnailUrls.addAll(finalUrls)

                // A stale selection is clamped: for example, index 5 with three URLs resets to 0.
                // An empty list also resets the index to 0, but nothing is shown.
                if (activity.selectedIndex >= finalUrls.size) {
                    activity.selectedIndex = 0
                }

                if (finalUrls.isNotEmpty()) {
                    activity.showPreview(finalUrls[activity.selectedIndex])
                    activity.thumbnailAdapter.setSelectedIndex(activity.selectedIndex)
                    activity.refreshPreview()
                }
        } finally {
            // 仅当记录的预览任务仍是当前任务时才清除
            val job = scope.coroutineContext[Job]
            // This compares against the coroutine's own Job, so a newer preview task stored in
            // previewJob in the meantime is not cleared.
            if (activity.previewJob == job) {
                activity.previewJob = null
            }
        }
    }
}
