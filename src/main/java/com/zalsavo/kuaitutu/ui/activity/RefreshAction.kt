package com.zalsavo.kuaitutu.ui.activity

/**
 * Zero-argument callback that calls activity.refresh() each time it is invoked.
 * (The piece RefreshAction.2 held the same class calling generateAndUploadFormat(), which refresh() reaches as well.)
 */
class RefreshAction(private val activity: DocumentDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.refresh()
    }
}
