/*
 * Handles a ready PDF file by storing it, recording it in the view model, clearing the loading
 * flag, then opening the viewer.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File

/**
 * PDF 文件就绪后的回调
 *
 * 包含: storePdfFile(file) + setCurrentPdfFile(file) + setPdfLoading(false) + openPdfViewer(file)
 */
class PdfFileReadyCallback(
    private val activity: DocumentDetailActivity
) : Function1<File, Unit> {

    override fun invoke(file: File) {
        activity.storePdfFile(file)
        activity.viewModel.setCurrentPdfFile(file)
        activity.setPdfLoading(false)
        // Only the viewer launch is forced onto the UI thread.
        activity.runOnUiThread {
            activity.openPdfViewer(file)
        }
    }
}
