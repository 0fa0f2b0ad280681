/*
 * Cleans up after a Word or Excel conversion fails: the matching generating flag is cleared either
 * way, but the error toast appears only while the view and preview token still match this
 * conversion.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope

/**
 * 格式转换失败时的收尾：复位生成状态，仅在预览仍对应当前格式时提示错误。
 */
class FormatConversionFailureContinuation(
    private val format: String,
    private val activity: DocumentDetailActivity,
    private val previewToken: Long,
    private val formatName: String,
    private val error: Throwable
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Word maps to mode 2, and any other format, including an unknown one, maps to Excel's 3.
        val mode = if (format == "word") 2 else 3
        val isCurrent = activity.currentFormatType() == mode && activity.isPreviewTokenCurrent(format, previewToken)
        if (isCurrent) {
            if (format == "word") activity.setWordGenerating(false) else activity.setExcelGenerating(false)
            activity.showToast("${formatName}转换失败: ${error.message}")
        } else {
            if (format == "word") activity.setWordGenerating(false) else activity.setExcelGenerating(false)
        }
    }
}
