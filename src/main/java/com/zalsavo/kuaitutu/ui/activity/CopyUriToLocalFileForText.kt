/*
 * Does the same steps as CopyUriToLocalFile: it passes the Uri and name to copyUriToCache on the
 * activity's import use case and returns that nullable File.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import java.io.File

class CopyUriToLocalFileForText(
    private val activity: PdfSignActivity,
    private val uri: Uri,
    private val fileName: String,
) : suspend (CoroutineScope) -> File? {
    override suspend fun invoke(scope: CoroutineScope): File? {
        // An empty or whitespace-only name becomes import.pdf here too.
        val safeName = fileName.ifBlank { "import.pdf" }
        return activity.importUseCase().copyUriToCache(uri, safeName)
    }
}
