/*
 * Shows per-page enhancement progress one-based, so index 0 of 5 displays 1/5.
 */
package com.zalsavo.kuaitutu.ui.activity

class ShowEnhanceProgress(
    private val activity: DocumentDetailActivity,
    private val index: Int?,
    private val totalCount: Int
) : Function0<Unit> {
    override fun invoke() {
        activity.showProgress("\u6b63\u5728\u589e\u5f3a\u7b2c ${index!! + 1}/$totalCount \u9875", true)
    }
}
