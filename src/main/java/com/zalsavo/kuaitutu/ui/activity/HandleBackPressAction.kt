/*
 * Wraps the editor's back-press handling as a no-argument function object.
 */
package com.zalsavo.kuaitutu.ui.activity

class HandleBackPressAction(private val activity: WordEditorActivity) : () -> Unit {
    override fun invoke() {
        activity.handleBackPress()
    }
}
