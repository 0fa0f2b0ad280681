/*
 * Shows the activity's progress display with a message giving the number of pages being enhanced.
 */
package com.zalsavo.kuaitutu.ui.activity

class ShowEnhanceProgressAction(
    private val activity: DocumentDetailActivity,
    private val totalCount: Int,
) : () -> Unit {
    override fun invoke() {
        activity.showProgress("正在增强 ${totalCount} 页文档", true)
    }
}
