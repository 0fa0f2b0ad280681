/*
 * Coroutine block that sends a local file's absolute path to the coordinator's FileUploadManager
 * with the fixed type "document".
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.core.manager.FileUploadManager
import java.io.File
import kotlinx.coroutines.CoroutineScope

class UploadFileToFolderCoroutine(
    private val coordinator: PdfSignShareImportCoordinator,
    private val localFile: File,
) : suspend (CoroutineScope) -> Result<FileUploadManager.UploadResult> {
    /**
     * The scope argument is ignored and the upload Result passes straight back to the caller.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<FileUploadManager.UploadResult> =
        coordinator.fileUploadManager.uploadFile(
            localFilePath = localFile.absolutePath,
            fileType = "document",
        )
}
