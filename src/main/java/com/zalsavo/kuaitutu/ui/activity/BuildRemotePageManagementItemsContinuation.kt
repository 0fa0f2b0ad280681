/*
 * Holds resume state for DocumentDetailActivity.buildRemotePageManagementItems: each resumption
 * stores the result, sets label's sign bit and calls that method again with a null argument and
 * this object as its continuation.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

private class BuildRemotePageManagementItemsContinuation(
    private val activity: DocumentDetailActivity,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var label: Int = 0
    var result: Any? = null
    var savedThis: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Integer.MIN_VALUE
        return activity.buildRemotePageManagementItems(null, this)
    }
}
