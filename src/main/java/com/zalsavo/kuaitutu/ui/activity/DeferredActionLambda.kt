/*
 * Wraps activity.refreshUi() as a no-argument function so it can run later.
 */
package com.zalsavo.kuaitutu.ui.activity

/**
 * 延迟执行的动作：调用 activity.refreshUi()
 */
class DeferredActionLambda(
    private val activity: DocumentDetailActivity
) : Function0<Unit> {

    override fun invoke() {
        activity.refreshUi()
    }
}
