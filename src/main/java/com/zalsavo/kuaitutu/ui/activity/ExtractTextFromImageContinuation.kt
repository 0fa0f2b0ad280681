/*
 * Finishes an image download: with a local path it records the path and extracts text from it, and
 * with null it shows a failure toast.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope

/**
 * 图片下载结束后恢复按钮，并对本地图片提取文字。
 */
class ExtractTextFromImageContinuation(
    private val activity: DocumentDetailActivity,
    private val localPath: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val binding = activity.binding
        // The button is re-enabled before branching, so both success and failure restore it.
        binding.btnExtractText.isEnabled = true
        if (localPath != null) {
            activity.localImagePaths.set(activity.currentImageIndex, localPath)
            activity.extractTextFromLocalImage(localPath)
            return
        }
        activity.showToast("图片下载失败，无法提取文字")
    }
}
