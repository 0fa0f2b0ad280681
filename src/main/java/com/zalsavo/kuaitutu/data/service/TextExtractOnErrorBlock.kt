/*
 * Holds an exception together with its error handler so the handler can run later as a suspend
 * block.
 */
package com.zalsavo.kuaitutu.data.service

import kotlinx.coroutines.CoroutineScope

class TextExtractOnErrorBlock(
    private val onError: (Exception) -> Unit,
    private val e: Exception
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope is unused; the handler gets the exception captured at construction.
        onError(e)
    }
}
