package com.zalsavo.kuaitutu.ui.activity

/** 空回调，什么也不做。(无操作回调) */
@Suppress("EmptyFunctionBlock")
object NoOpCallback : () -> Unit {
    /**
     * Usable wherever a () -> Unit is required but no action is wanted; returns Unit and
     * ignores the call.
     */
    override fun invoke() {}
}
