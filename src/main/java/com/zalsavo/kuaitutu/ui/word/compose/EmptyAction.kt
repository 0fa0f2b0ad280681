/*
 * Singleton () -> Unit callback whose invocation does nothing.
 */
package com.zalsavo.kuaitutu.ui.word.compose

object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
