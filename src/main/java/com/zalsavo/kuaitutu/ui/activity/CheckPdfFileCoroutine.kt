/*
 * Suspend lambda that delegates the validity check of one source file to the activity, ignoring
 * the given scope.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class CheckPdfFileCoroutine(
    private val activity: PdfEditActivity,
    private val sourceFile: File
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return activity.isValidPdf(sourceFile)
    }
}
