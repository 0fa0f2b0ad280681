/*
 * Suspending step, run with a coroutine scope, that hands the file it was built with to the
 * activity's persisted-file handler.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File
import kotlinx.coroutines.CoroutineScope

class OfficeFormatGenerator(
    private val activity: DocumentDetailActivity,
    private val persistedFile: File
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.onPersistedFileReady(persistedFile)
    }
}
