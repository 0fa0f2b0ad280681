package com.zalsavo.kuaitutu.ui.activity

/** 空回调，什么也不做。 */
object NoOpCallback : () -> Unit {
    /**
     * Usable wherever a () -> Unit is required but no action is wanted.
     */
    override fun invoke() {}
}
