/*
 * Shows a PDF once its encryption is known: the check runs on the IO dispatcher, then, back on the
 * caller's context, an encrypted file clears the stored password and prompts for one, while a
 * plain file opens directly at initialPage.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * PDF 展示流程：在 IO 线程判定是否加密，仍处于 PDF 模式时再打开文件。
 */
class PdfViewContinuation(
    private val activity: DocumentDetailActivity,
    private val pdfFile: File,
    private val initialPage: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val isEncrypted = withContext(Dispatchers.IO) { activity.isPdfEncrypted(pdfFile) }

        // 检测期间用户已切离 PDF 模式时，放弃渲染
        if (!activity.isPdfModeActive() || activity.currentFormatType() != 1) return

        if (isEncrypted) {
            activity.setPdfPassword(null)
            activity.showToast("请输入密码后查看PDF")
            activity.promptPassword(pdfFile, initialPage, null)
        } else {
            activity.openPdfDirectly(pdfFile, initialPage)
        }
    }
}
