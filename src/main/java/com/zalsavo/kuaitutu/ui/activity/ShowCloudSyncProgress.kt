/*
 * Shows the activity's progress display with a cloud-sync message, passing true.
 */
package com.zalsavo.kuaitutu.ui.activity

class ShowCloudSyncProgress(
    private val activity: DocumentDetailActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.showProgress("\u6b63\u5728\u540c\u6b65\u5230\u4e91\u7aef...", true)
    }
}
