/*
 * Runs the coordinator's Uri-to-file copy for an image as a suspend function that takes a
 * CoroutineScope.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import java.io.File
import kotlinx.coroutines.CoroutineScope

class ImageLocalFileTask(
    private val coordinator: PdfSignShareImportCoordinator,
    private val uri: Uri,
    private val fileName: String
) : suspend (CoroutineScope) -> File? {
    /**
     * Whatever copyUriToFile returns, including null, goes straight back to the caller.
     */
    override suspend fun invoke(scope: CoroutineScope): File? = coordinator.copyUriToFile(uri, fileName)
}
