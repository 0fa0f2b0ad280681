/*
 * Holds an extracted text result together with its success handler so the handler can run later as
 * a suspend block.
 */
package com.zalsavo.kuaitutu.data.service

import kotlinx.coroutines.CoroutineScope

class TextExtractOnSuccessBlock(
    private val onSuccess: (String) -> Unit,
    private val result: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope is unused; the handler gets the stored string.
        onSuccess(result)
    }
}
