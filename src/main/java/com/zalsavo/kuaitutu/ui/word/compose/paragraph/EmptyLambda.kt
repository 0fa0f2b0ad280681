/*
 * A reusable no-op callback that can be passed wherever a lambda is required.
 */
package com.zalsavo.kuaitutu.ui.word.compose.paragraph

object EmptyLambda : () -> Unit {
    override fun invoke() = Unit
}
