/*
 * Wraps a no-argument lambda so that invoking the wrapper runs it.
 */
package com.zalsavo.kuaitutu.ui.fragment

class ActionRunner(private val action: () -> Unit) : () -> Unit {

    override fun invoke() {
        action()
    }
}
