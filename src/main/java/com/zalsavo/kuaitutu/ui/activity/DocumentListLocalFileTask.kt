/*
 * Packages copying a content Uri into a local file as a suspend function that takes a
 * CoroutineScope.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import java.io.File
import kotlinx.coroutines.CoroutineScope

class DocumentListLocalFileTask(
    private val coordinator: PdfSignShareImportCoordinator,
    private val uri: Uri,
    private val fileName: String
) : suspend (CoroutineScope) -> File? {
    /**
     * The nullable File from copyUriToFile is returned unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope): File? = coordinator.copyUriToFile(uri, fileName)
}
