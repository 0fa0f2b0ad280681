/*
 * As a suspend function, it hands the Uri and a file name to the activity's import use case and
 * returns the nullable File it gets back.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import java.io.File

class CopyUriToLocalFile(
    private val activity: PdfSignActivity,
    private val uri: Uri,
    private val fileName: String,
) : suspend (CoroutineScope) -> File? {
    override suspend fun invoke(scope: CoroutineScope): File? {
        // An empty or whitespace-only name becomes import.pdf.
        val safeName = fileName.ifBlank { "import.pdf" }
        return activity.importUseCase().copyUriToCache(uri, safeName)
    }
}
