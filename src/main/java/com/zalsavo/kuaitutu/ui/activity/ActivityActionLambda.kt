/*
 * Wraps the activity as a no-argument callback that refreshes its document.
 */
package com.zalsavo.kuaitutu.ui.activity

class ActivityActionLambda(
    private val activity: DocumentDetailActivity,
) : () -> Unit {
    override fun invoke() {
        activity.refreshDocument()
    }
}
