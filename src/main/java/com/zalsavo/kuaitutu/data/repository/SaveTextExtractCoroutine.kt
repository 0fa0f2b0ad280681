/*
 * Routes a finished text-extraction Result to one of two Java Consumer callbacks when invoked as a
 * suspend function: the entity on success, the failure's exception otherwise.
 */
package com.zalsavo.kuaitutu.data.repository

import com.zalsavo.kuaitutu.data.local.database.entity.TextExtractEntity
import java.util.function.Consumer
import kotlinx.coroutines.CoroutineScope

class SaveTextExtractCoroutine(
    private val result: Result<TextExtractEntity>,
    private val onSuccess: Consumer<TextExtractEntity>,
    private val onError: Consumer<Exception>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (result.isSuccess) onSuccess.accept(result.getOrThrow())
        result.exceptionOrNull()?.let { onError.accept(it as Exception) }
    }
}
