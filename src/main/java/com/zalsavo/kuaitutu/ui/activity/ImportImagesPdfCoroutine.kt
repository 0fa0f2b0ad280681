package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Block that copies the picked PDF into cache before image conversion.
 */
class ImportImagesPdfCoroutine(
    private val activity: PdfSignActivity,
    private val uri: Uri,
    private val fileName: String,
) : suspend (CoroutineScope) -> File? {
    /**
     * Returns null when the copy yields no file; callers must check before converting.
     */
    override suspend fun invoke(scope: CoroutineScope): File? {
        // A blank file name falls back to a default cache name
        return activity.fileHelper.copyUriToCache(uri, fileName.ifBlank { "import.pdf" })
    }
}
