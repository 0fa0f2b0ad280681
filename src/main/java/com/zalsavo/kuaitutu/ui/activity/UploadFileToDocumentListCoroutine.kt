/*
 * Uploads one local file through the coordinator's FileUploadManager as a coroutine block, sending
 * its absolute path with the fixed type "document".
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.core.manager.FileUploadManager
import java.io.File
import kotlinx.coroutines.CoroutineScope

class UploadFileToDocumentListCoroutine(
    private val coordinator: PdfSignShareImportCoordinator,
    private val localFile: File,
) : suspend (CoroutineScope) -> Result<FileUploadManager.UploadResult> {
    /**
     * The scope is not used; the Result from uploadFile is returned unchanged for the caller to
     * unwrap.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<FileUploadManager.UploadResult> =
        coordinator.fileUploadManager.uploadFile(
            localFilePath = localFile.absolutePath,
            fileType = "document",
        )
}
