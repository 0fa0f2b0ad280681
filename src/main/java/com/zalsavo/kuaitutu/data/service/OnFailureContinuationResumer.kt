/*
 * Adapts a Play services task failure into coroutine failure by resuming the waiting continuation
 * with the reported exception.
 */
package com.zalsavo.kuaitutu.data.service

import com.google.android.gms.tasks.OnFailureListener
import com.google.mlkit.vision.text.Text
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class OnFailureContinuationResumer(val continuation: CancellableContinuation<in Text>) : OnFailureListener {

    override fun onFailure(e: Exception) {
        // Resuming with the exception makes it rethrown at the caller's suspension point.
        continuation.resumeWithException(e)
    }
}
