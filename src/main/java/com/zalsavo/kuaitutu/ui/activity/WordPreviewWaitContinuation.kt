/*
 * Waits for Word conversion, page rendering and page loading to finish, then shows the Word image
 * preview if previewState equals 2.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 等待 Word 预览准备完成后再显示。
 */
class WordPreviewWaitContinuation(
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 每 100ms 检查一次，直到转换与加载都已结束
        while (activity.isConvertingWord || activity.isRenderingWordPages || activity.isLoadingWordPages) {
            // The delay suspends instead of blocking, so cancelling the coroutine ends the wait.
            delay(100)
        }
        if (activity.previewState == 2) {
            activity.showWordImagePreview()
        }
    }
}
