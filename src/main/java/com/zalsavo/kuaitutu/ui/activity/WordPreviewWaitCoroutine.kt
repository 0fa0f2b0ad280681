/*
 * Polls every 100 ms until conversion, preview loading and page rendering have all stopped, then
 * prepares the Word image preview only in mode 2 when page 0 is not yet rendered.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 等待加载结束后，按需准备 Word 图片预览
 */
class WordPreviewWaitCoroutine(private val activity: DocumentDetailActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (activity.isConverting || activity.isLoadingPreview || activity.isRenderingPages) delay(100)
        if (activity.viewMode == 2 && !activity.renderedWordImagePages.contains(0)) activity.prepareWordImagePreview()
    }
}
