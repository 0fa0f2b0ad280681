/*
 * Binds a PDF Uri into a suspend function of CoroutineScope that returns the activity's
 * convertPdfToImagePaths result for that Uri.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import kotlinx.coroutines.CoroutineScope

class ConvertImagePathsCoroutine(
    private val activity: PdfSignActivity,
    private val pdfUri: Uri,
) : suspend (CoroutineScope) -> List<String> {
    override suspend fun invoke(scope: CoroutineScope): List<String> {
        return activity.convertPdfToImagePaths(pdfUri)
    }
}
