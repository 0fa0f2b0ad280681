package com.zalsavo.kuaitutu.ui.activity

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
