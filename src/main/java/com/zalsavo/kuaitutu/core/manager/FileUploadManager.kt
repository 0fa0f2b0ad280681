package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import android.util.Log
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.dao.LocalFileDao
import com.zalsavo.kuaitutu.data.local.database.entity.LocalFileEntity
import java.io.File
import kotlinx.coroutines.coroutineScope

/**
 * FileUploadManager - Handle file uploads with OSS and local database integration
 *
 * Features:
 * - Upload files to Aliyun OSS
 * - Store file metadata in local database
 * - Track sync status
 * - Handle upload failures
 */
class FileUploadManager(
    private val ossManager: OSSManager,
    private val localFileDao: LocalFileDao
) {

    /**
     * Upload result data class
     */
    data class UploadResult(
        val fileId: Long,
        val ossUrl: String,
        val localPath: String
    )

    /**
     * Upload a file to OSS and create a local file record
     *
     * @param localFilePath Local file path to upload
     * @param fileType File type
     * @param progressCallback Optional upload progress callback
     * @return Result containing UploadResult with file ID and OSS URL
     */
    suspend fun uploadFile(
        localFilePath: String,
        fileType: String,
        progressCallback: ((Int) -> Unit)? = null
    ): Result<UploadResult> {
        /**
         * The outer catch turns any exception into a failed Result, including one thrown while
         * hashing or inserting.
         */
        return try {
            // 1. Check if file exists
            val file = File(localFilePath)
            // A missing file returns a failure before any database row is created.
            if (!file.exists()) {
                return Result.failure(Exception("文件不存在: $localFilePath"))
            }

            // 2. Create local file record (initial state)
            val localFile = LocalFileEntity(
                localPath = localFilePath,
                fileType = fileType,
                fileSize = file.length(),
                mimeType = java.net.URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream",
                uploadStatus = "pending"
            )
            // The row is written before any upload starts, so a failed or interrupted upload still
            // leaves a record. The returned id is used for every later status update.
            val fileId = localFileDao.insert(localFile)
            Log.d("FileUploadManager", "Created local file record: id=$fileId, path=$localFilePath")

            // 3. Upload to OSS
            try {
                // The status becomes "uploading" at 0 before the OSS call, so the row shows an
                // upload is in flight.
                localFileDao.updateUploadStatus(fileId, "uploading", 0)
                val ossResult = ossManager.uploadFile(localFilePath, fileType, progressCallback)

                // Both outcomes of the OSS call are recorded on the same row before returning.
                // Success stores the URL, and failure stores the error text, falling back to a
                // default when the message is null.
                return ossResult.fold(
                    onSuccess = { ossUrl ->
                        Log.d("FileUploadManager", "File uploaded to OSS: $ossUrl")
                        // Update with OSS URL
                        localFileDao.updateOssUrl(fileId, ossUrl)
                        Result.success(
                            UploadResult(
                                fileId = fileId,
                                ossUrl = ossUrl,
                                localPath = localFilePath
                            )
                        )
                    },
                    onFailure = { error ->
                        val errorMsg = error.message ?: "上传失败"
                        localFileDao.updateError(fileId, errorMsg)
                        Result.failure(error)
                    }
                )
            } catch (e: Exception) {
                // A thrown exception marks the row with its message before being rethrown. The
                // outer catch then logs it and returns it as a failure.
                localFileDao.updateError(fileId, e.message ?: "未知错误")
                throw e
            }
        } catch (e: Exception) {
            // This is the single log point for every failure path that throws.
            Log.e("FileUploadManager", "Upload file failed: ${e.message}", e)
            Result.failure(e)
        }
    }

    /**
     * Uploads [localFilePaths] one after another as images; [callback] gets (index, count, percent).
     * The first failure stops the batch and is returned.
     */
    suspend fun upload(localFilePaths: List<String>, callback: (Int, Int, Int) -> Unit): Result<List<UploadResult>> {
        val results = mutableListOf<UploadResult>()
        localFilePaths.forEachIndexed { index, path ->
            val result = uploadFile(path, "image") { percent -> callback(index, localFilePaths.size, percent) }
            results += result.getOrElse { return Result.failure(it) }
        }
        return Result.success(results)
    }

    /** Links the uploaded file rows to the cloud document they now belong to. */
    suspend fun associateFilesToDocument(fileIds: List<Long>, documentId: Long) =
        coroutineScope { LinkFilesCoroutine(fileIds, this@FileUploadManager, documentId)(this) }

    internal fun getLocalFileDao(): LocalFileDao = localFileDao

    companion object {
        @Volatile private var instance: FileUploadManager? = null

        fun getInstance(context: Context): FileUploadManager = instance ?: synchronized(this) {
            instance ?: FileUploadManager(
                OSSManager.getInstance(context.applicationContext),
                AppDatabase.getInstance(context.applicationContext).localFileDao()
            ).also { instance = it }
        }
    }
}
