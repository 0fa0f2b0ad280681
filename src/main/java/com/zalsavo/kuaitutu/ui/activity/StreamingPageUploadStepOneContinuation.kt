/*
 * Converts each streamed page image to HTML and delivers it to the activity on the main thread,
 * with the format, preview token and page index.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 流式上传：将每一页图片转换为 HTML 后交给 Activity 处理。
 */
class StreamingPageUploadStepOneContinuation(
    private val activity: DocumentDetailActivity,
    private val format: String,
    private val previewToken: Long
) : suspend (Int, File) -> Unit {

    override suspend fun invoke(pageIndex: Int, pageFile: File) {
        // A failed conversion drops that page without any callback.
        val contentHtml = activity.localOfficePreviewService.pageImageToHtml(pageFile).getOrNull() ?: return
        withContext(Dispatchers.Main) {
            activity.onStreamingPageHtml(format, previewToken, pageIndex, contentHtml)
        }
    }
}
