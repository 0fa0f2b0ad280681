/*
 * Retries the activity's preview, but only when its previewState equals 2 at invocation time.
 */
package com.zalsavo.kuaitutu.ui.activity

class RetryOnStateTwoAfterPreviewLambda(
    private val activity: DocumentDetailActivity
) : () -> Unit {
    override fun invoke() {
        if (activity.previewState == 2) {
            activity.retryPreview()
        }
    }
}
