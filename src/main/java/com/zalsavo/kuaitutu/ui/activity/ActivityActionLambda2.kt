/*
 * Wraps DocumentDetailActivity.performAction as a no-argument function returning Unit.
 */
package com.zalsavo.kuaitutu.ui.activity

class ActivityActionLambda2(private val activity: DocumentDetailActivity) : Function0<Unit> {
    override fun invoke() {
        activity.performAction()
    }
}
