/*
 * Turns a local PDF file into a file Uri and returns the list of strings that the activity's
 * PDF-to-image conversion produces.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class PdfToImagesCoroutine(
    private val activity: DocumentConvertActivity,
    private val localPdfFile: File
) : suspend (CoroutineScope) -> List<String> {

    override suspend fun invoke(scope: CoroutineScope): List<String> {
        val uri = Uri.fromFile(localPdfFile)
        return activity.convertPdfUriToImages(uri)
    }
}
