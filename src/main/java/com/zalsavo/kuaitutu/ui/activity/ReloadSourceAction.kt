package com.zalsavo.kuaitutu.ui.activity

/**
 * Reloads the format source of the document.
 */
class ReloadSourceAction(
    private val activity: DocumentDetailActivity,
    private val forceFromCurrentSource: Boolean,
    private val onSuccess: () -> Unit
) : () -> Unit {

    /**
     * The flag and callback are passed through unchanged to the activity's format source loader.
     */
    override fun invoke() {
        activity.loadFormatSource(forceFromCurrentSource, onSuccess)
    }
}
