/*
 * Wraps building the final output file as a suspend lambda over a CoroutineScope, ignoring the
 * scope and passing the prepared output file.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class BuildFinalOutputFileCoroutine(
    private val activity: PdfEditActivity,
    private val prepared: PdfEditActivity.PreparedOutput
) : suspend (CoroutineScope) -> File? {
    override suspend fun invoke(scope: CoroutineScope): File? {
        return activity.buildFinalOutput(prepared.outputFile)
    }
}
