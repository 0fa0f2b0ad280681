/*
 * Singleton no-argument callback that returns Unit without any effect.
 */
package com.zalsavo.kuaitutu.ui.word.compose

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
