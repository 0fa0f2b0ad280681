/*
 * Callback run when a PDF file is ready: it records the file on the activity and view model,
 * clears the loading state, starts background caching, then hands opening the PDF to the UI
 * thread.
 */
package com.zalsavo.kuaitutu.ui.activity

import androidx.lifecycle.lifecycleScope
import java.io.File
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

class PdfReadyHandler(private val activity: DocumentDetailActivity) : Lambda<Unit>(1), Function1<File, Unit> {
    override fun invoke(file: File) {
        activity.updatePdfFile(file)
        activity.viewModel.setCurrentPdfFile(file)
        activity.setLoading(false)

        // 在后台缓存 PDF 内容
        activity.lifecycleScope.launch {
            // launch returns at once, so caching runs alongside the open below and is cancelled
            // with the activity's lifecycleScope.
            activity.cachePdfInBackground(file)
        }

        // runOnUiThread runs the block at once when already on the main thread, otherwise posts
        // it.
        activity.runOnUiThread {
            openPdfOnUiThread(activity, file)
        }
    }

    companion object {
        private fun openPdfOnUiThread(activity: DocumentDetailActivity, pdfFile: File) {
            activity.openPdf(pdfFile)
        }
    }
}
