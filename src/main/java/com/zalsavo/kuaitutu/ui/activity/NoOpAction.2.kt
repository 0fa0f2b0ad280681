package com.zalsavo.kuaitutu.ui.activity

/** 空操作. */
object NoOpAction : () -> Unit {
    /**
     * Returns Unit and does nothing, so it can stand in wherever a () -> Unit callback is
     * required.
     */
    override fun invoke() = Unit
}
