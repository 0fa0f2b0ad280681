/*
 * Finishes a streamed Word or Excel conversion: streaming is marked over, the saved file goes to
 * the matching handler with its generating flag cleared, and the view refreshes only while that
 * format's layout (2 or 3) is showing.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * WORD / EXCEL 流式转换共用的完成收尾。
 */
class FormatStreamingCompleteContinuation(
    private val activity: DocumentDetailActivity,
    private val format: String,
    private val persistedFile: File
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // 结束流式转换状态
        activity.setStreamingInProgress(false)

        // 正式落地
        if (format == "word") {
            activity.handleWordFile(persistedFile)
            activity.setWordGenerating(false)
        } else {
            activity.handleExcelFile(persistedFile)
            activity.setExcelGenerating(false)
        }

        // 当前正停留在对应格式视图时刷新显示
        val layoutMode = if (format == "word") 2 else 3
        // An unknown format takes the Excel branch above but matches neither check here, so no
        // view refresh happens.
        if (format == "word" && activity.currentFormatType() == layoutMode) {
            activity.onWordFormatReady(persistedFile)
        }
        if (format == "excel" && activity.currentFormatType() == layoutMode) {
            activity.onExcelFormatReady(persistedFile)
        }

        Log.d("DocumentDetailActivity", "$format 流式转换完成")
    }
}
