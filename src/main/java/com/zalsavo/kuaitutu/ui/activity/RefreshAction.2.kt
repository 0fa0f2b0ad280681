package com.zalsavo.kuaitutu.ui.activity

/**
 * Refresh regenerates and uploads the format output.
 */
class RefreshAction(private val activity: DocumentDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.generateAndUploadFormat()
    }
}
