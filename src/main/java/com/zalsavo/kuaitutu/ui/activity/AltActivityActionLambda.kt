/*
 * Wraps DocumentDetailActivity.performAltAction as a no-argument function returning Unit.
 */
package com.zalsavo.kuaitutu.ui.activity

class AltActivityActionLambda(private val activity: DocumentDetailActivity) : Function0<Unit> {
    override fun invoke() {
        activity.performAltAction()
    }
}
