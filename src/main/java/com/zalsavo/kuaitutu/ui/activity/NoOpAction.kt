package com.zalsavo.kuaitutu.ui.activity

/**
 * 空操作回调 (No-op callback).
 * Shared empty callback for places that require a lambda but need no action.
 */
object NoOpAction : () -> Unit {
    /**
     * Returns Unit and does nothing, so it can stand in wherever a () -> Unit callback is
     * required.
     */
    override fun invoke() = Unit
}
