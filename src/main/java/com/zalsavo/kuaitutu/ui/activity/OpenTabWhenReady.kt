/*
 * Holds an expected tab and a callback, then hands both to the activity's openTabWhenReady when
 * invoked.
 */
package com.zalsavo.kuaitutu.ui.activity

class OpenTabWhenReady(private val activity: DocumentDetailActivity, private val expectedTab: Int?, private val onReady: () -> Unit) : () -> Unit {
    override fun invoke() {
        activity.openTabWhenReady(expectedTab, onReady)
    }
}
