/*
 * Delegates to the coordinator's copyUriToLocalFile with the given URI and file name, as a
 * coroutine block; the File result is nullable, so callers must handle null.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import java.io.File
import kotlinx.coroutines.CoroutineScope

class ResolveDocumentLocalFileCoroutine(
    private val coordinator: PdfSignShareImportCoordinator,
    private val uri: Uri,
    private val fileName: String,
) : suspend (CoroutineScope) -> File? {
    override suspend fun invoke(scope: CoroutineScope): File? = coordinator.copyUriToLocalFile(
        uri = uri,
        fileName = fileName,
    )
}
