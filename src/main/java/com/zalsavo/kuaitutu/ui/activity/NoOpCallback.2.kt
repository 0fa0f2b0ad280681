package com.zalsavo.kuaitutu.ui.activity

/** 无操作回调 */
@Suppress("EmptyFunctionBlock")
object NoOpCallback : () -> Unit {
    /**
     * Returns Unit and ignores the call; usable wherever a callback is required.
     */
    override fun invoke() = Unit
}
