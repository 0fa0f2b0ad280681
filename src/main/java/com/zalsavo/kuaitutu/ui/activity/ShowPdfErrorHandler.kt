/*
 * Callback that shows the given error in a toast after a fixed PDF-failure prefix, always going
 * through runOnUiThread so it can be invoked from any thread.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class ShowPdfErrorHandler(private val activity: DocumentDetailActivity) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(error: String) {
        activity.runOnUiThread { showPdfErrorToast(activity, error) }
    }

    companion object {
        private fun showPdfErrorToast(activity: DocumentDetailActivity, error: String) {
            activity.showToast("PDF生成失败: $error")
        }
    }
}
