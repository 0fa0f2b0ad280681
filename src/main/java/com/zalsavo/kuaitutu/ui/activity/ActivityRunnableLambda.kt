/*
 * Exposes retryPreview as a no-argument function for use as a callback.
 */
package com.zalsavo.kuaitutu.ui.activity

/**
 * 无参回调：重新调用 retryPreview。
 */
class ActivityRunnableLambda(private val activity: DocumentDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.retryPreview()
    }
}
