package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope

/**
 * 文字提取
 */
class ExtractTextCoroutine(private val activity: DocumentDetailActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The button stays disabled here; re-enabling has to happen elsewhere.
        activity.binding.btnExtractText.isEnabled = false
        activity.showToast("\u6b63\u5728\u51c6\u5907\u56fe\u7247...")
    }
}
