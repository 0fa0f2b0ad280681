/*
 * Copies the content behind a Uri into the activity's cache through its file helper, yielding the
 * cached File or null.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import java.io.File
import kotlinx.coroutines.CoroutineScope

class PdfImporter(
    private val activity: PdfSignActivity,
    private val uri: Uri,
    private val fileName: String
) : suspend (CoroutineScope) -> File? {
    /**
     * A blank name is replaced by import.pdf as the fallback name.
     */
    override suspend fun invoke(scope: CoroutineScope): File? = activity.pdfSignFileHelper.copyUriToCache(
        uri = uri,
        fallbackName = fileName.ifBlank { "import.pdf" }
    )
}
