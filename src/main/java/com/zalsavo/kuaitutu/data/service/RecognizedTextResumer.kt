/*
 * Completes a suspended text-recognition call, exposed as a plain function so it can be passed
 * around.
 */
package com.zalsavo.kuaitutu.data.service

import com.google.mlkit.vision.text.Text
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class RecognizedTextResumer(private val continuation: CancellableContinuation<in Text>) : Function1<Text, Unit> {

    override fun invoke(text: Text) {
        // The recognized Text becomes the suspended caller's return value.
        continuation.resume(text)
    }
}
