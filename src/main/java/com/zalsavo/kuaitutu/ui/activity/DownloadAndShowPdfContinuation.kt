/*
 * Holds resume state for DocumentDetailActivity.downloadAndShowPdf, with a slot for the downloaded
 * file; each resumption stores the result, sets label's sign bit and calls that method again with
 * null arguments and this continuation.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

private class DownloadAndShowPdfContinuation(
    private val activity: DocumentDetailActivity,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var downloadedFile: Any? = null
    var label: Int = 0
    var result: Any? = null
    var savedThis: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Integer.MIN_VALUE
        return activity.downloadAndShowPdf(null, null, this)
    }
}
