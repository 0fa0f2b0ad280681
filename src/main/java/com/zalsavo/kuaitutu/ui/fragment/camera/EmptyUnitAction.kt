/*
 * A single shared instance serving as a no-op () -> Unit callback.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

/** EmptyUnitAction：什么也不做的回调。 */
object EmptyUnitAction : () -> Unit {
    override fun invoke() = Unit
}
