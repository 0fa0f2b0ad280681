/*
 * Adapts finishSync into a plain no-argument callback that can be passed around.
 */
package com.zalsavo.kuaitutu.ui.activity

/**
 * Finishes the running sync.
 */
class FinishSyncAction(private val activity: DocumentDetailActivity) : () -> Unit {

    override fun invoke() {
        activity.finishSync()
    }
}
