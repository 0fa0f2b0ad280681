package com.zalsavo.kuaitutu.ui.activity

/** Callback that resets the activity's export state when invoked. */
internal class DocumentExportAction(
    private val activity: DocumentExportActivity
) : () -> Unit {
    /**
     * As a () -> Unit, this can be passed wherever a plain callback is expected.
     */
    override fun invoke() {
        activity.resetExportState()
    }
}
