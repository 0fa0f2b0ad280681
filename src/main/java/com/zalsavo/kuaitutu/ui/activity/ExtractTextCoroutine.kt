package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 文字提取
 */
class ExtractTextCoroutine(private val activity: DocumentDetailActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The button stays disabled here; re-enabling has to happen elsewhere.
        activity.binding.btnExtractText.isEnabled = false
        activity.showToast("\u6b63\u5728\u51c6\u5907\u56fe\u7247...")
        // The current page as a local file (a cloud page is downloaded), then OCR and the text screen.
        val localPath = activity.localImagePaths.getOrNull(activity.currentImageIndex)
            ?.let { withContext(Dispatchers.IO) { ExtractTextLocalPath(activity, it)(this) } }
        ExtractTextFromImageContinuation(activity, localPath)(scope)
    }
}
