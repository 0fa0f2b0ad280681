/*
 * Suspend callback run after a Word or PDF generation fails. Both branches clear that format's
 * exporting flag; an error message appears only while the preview still shows that format and the
 * token is the latest export.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope

/**
 * 格式生成异常处理：复位失败格式的导出状态，仍是当前预览时展示错误提示。
 */
class FormatGenerationErrorHandler(
    private val format: String,
    private val activity: DocumentDetailActivity,
    private val previewToken: Long,
    private val formatName: String,
    private val e: Exception
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 预览状态：Word 为 2，PDF 为 3
        val expectedState = if (format == "word") 2 else 3
        if (activity.previewState == expectedState && activity.isLatestExport(format, previewToken)) {
            if (format == "word") activity.setWordExporting(false)
            else activity.setPdfExporting(false)
            activity.showError("${formatName}生成失败: ${e.message}")
        } else {
            if (format == "word") activity.setWordExporting(false)
            else activity.setPdfExporting(false)
        }
    }
}
