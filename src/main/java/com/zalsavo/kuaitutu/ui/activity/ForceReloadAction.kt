/*
 * Callback that asks the activity to reload from its source, passing the stored force flag.
 */
package com.zalsavo.kuaitutu.ui.activity

class ForceReloadAction(
    private val activity: DocumentDetailActivity,
    private val forceFromCurrentSource: Boolean
) : () -> Unit {
    override fun invoke() {
        activity.reloadFromSource(forceFromCurrentSource)
    }
}
