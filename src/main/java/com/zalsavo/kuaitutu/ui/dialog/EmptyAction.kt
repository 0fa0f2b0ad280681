/*
 * Singleton zero-argument callback whose invoke does nothing and returns Unit.
 */
package com.zalsavo.kuaitutu.ui.dialog

import kotlin.jvm.functions.Function0

/**
 * 空操作的 Action 实现。
 */
object EmptyAction : Function0<Unit> {
    override fun invoke() {}
}
