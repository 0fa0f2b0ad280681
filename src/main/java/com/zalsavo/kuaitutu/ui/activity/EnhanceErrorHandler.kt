/*
 * Handles a PDF generation error on the UI thread by clearing the generating flag and showing an
 * error, first resetting the Word and PDF files when regeneration was forced.
 */
package com.zalsavo.kuaitutu.ui.activity

class EnhanceErrorHandler(
    private val activity: DocumentDetailActivity,
    private val forceRegenerate: Boolean
) : Function1<String, Unit> {
    override fun invoke(error: String) {
        activity.runOnUiThread {
            activity.setGenerating(false)
            // Both the view model's and the activity's PDF references are cleared, so neither
            // keeps pointing at the file that failed to regenerate.
            if (forceRegenerate) {
                activity.setRegenerating(true)
                activity.setCurrentWordFile(null)
                activity.viewModel.setCurrentPdfFile(null)
                activity.setCurrentPdfFile(null)
                activity.showError("PDF\u91cd\u65b0\u751f\u6210\u5931\u8d25: $error")
            } else {
                activity.showError("PDF\u751f\u6210\u5931\u8d25: $error")
            }
        }
    }
}
