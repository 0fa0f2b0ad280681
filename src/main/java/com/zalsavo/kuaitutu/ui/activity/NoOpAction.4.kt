package com.zalsavo.kuaitutu.ui.activity

/**
 * 空操作回调 (No-op callback)
 */
object NoOpAction : () -> Unit { 
    /**
     * Deliberately does nothing, so callers can pass it where a callback is required.
     */
    override fun invoke() { /* NO-OP */ } 
}
