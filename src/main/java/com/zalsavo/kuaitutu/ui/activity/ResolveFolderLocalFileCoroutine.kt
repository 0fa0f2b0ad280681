/*
 * Coroutine block that hands a URI and target file name to the coordinator's copyUriToLocalFile;
 * the scope argument is unused and a null File may come back.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import java.io.File
import kotlinx.coroutines.CoroutineScope

class ResolveFolderLocalFileCoroutine(
    private val coordinator: PdfSignShareImportCoordinator,
    private val uri: Uri,
    private val fileName: String,
) : suspend (CoroutineScope) -> File? {
    override suspend fun invoke(scope: CoroutineScope): File? = coordinator.copyUriToLocalFile(
        uri = uri,
        fileName = fileName,
    )
}
