/*
 * Uploads a local file through the activity's uploadManager, labelled as a document.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.core.manager.FileUploadManager
import java.io.File

/**
 * Only the file's absolute path is passed on, and the outcome comes back wrapped in a Result.
 */
internal suspend fun DocumentConvertActivity.otherFileUpload(localFile: File): Result<FileUploadManager.UploadResult> =
    uploadManager.uploadFile(
        localFilePath = localFile.absolutePath,
        fileType = "document"
    )
