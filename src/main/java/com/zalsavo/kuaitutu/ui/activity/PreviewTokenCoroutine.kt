/*
 * Builds a preview message from the page count, shows it through showStreamingPreview under the
 * given format name, and returns the nullable Long from that call.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope

/**
 * 生成预览文案并获取预览 Token
 */
class PreviewTokenCoroutine(
    private val format: String,
    private val activity: DocumentDetailActivity,
    private val pageCount: Int,
    private val formatName: String
) : suspend (CoroutineScope) -> Long? {
    /**
     * Only the exact value "word" gets the Word message; any other format, including other
     * casings, gets the generic document message.
     */
    override suspend fun invoke(scope: CoroutineScope): Long? = when (format) {
        "word" -> activity.showStreamingPreview(activity.viewModel.buildWordPreviewMessage(pageCount), formatName)
        else -> activity.showStreamingPreview(activity.viewModel.buildDocumentPreviewMessage(pageCount), formatName)
    }
}
