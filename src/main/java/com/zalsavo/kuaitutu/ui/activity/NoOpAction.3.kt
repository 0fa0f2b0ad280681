package com.zalsavo.kuaitutu.ui.activity

/**
 * Shared empty callback for places that require a lambda but need no action.
 */
object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
