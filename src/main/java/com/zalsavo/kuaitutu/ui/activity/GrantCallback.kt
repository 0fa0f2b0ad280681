/*
 * Function object that forwards each call to the wrapped onGrant lambda.
 */
package com.zalsavo.kuaitutu.ui.activity

/** 授权通过时转调 [onGrant]。 */
class GrantCallback(private val onGrant: () -> Unit) : () -> Unit {
    override fun invoke() {
        onGrant()
    }
}
