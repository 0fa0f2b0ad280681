/*
 * Suspend callback that measures the target file's size as a PDF through the activity, then passes
 * that size back to the activity with the file.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import java.io.File

class ActivityResultPdfConversion(
    private val activity: DocumentDetailActivity,
    private val targetFile: File
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val targetPath = targetFile.absolutePath
        val pdfSize = activity.measureFileSize("pdf", targetPath)
        activity.updatePdfFileSize(targetFile, pdfSize)
    }
}
