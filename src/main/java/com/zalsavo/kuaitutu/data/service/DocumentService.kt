package com.zalsavo.kuaitutu.data.service

import android.content.Context
import android.util.Log
import app.remote.api.DocumentApi
import com.zalsavo.kuaitutu.core.manager.FileUploadManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesFile
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesRequest
import com.zalsavo.kuaitutu.data.remote.dto.PageDto
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.domain.model.DocumentKeyword
import kotlinx.coroutines.coroutineScope
import java.time.Instant

/**
 * 文档服务：本地文档（Room）与云端文档（documents/ 接口）之间的桥。
 * Only the members that the sync path uses are here; the other document flows call their own
 * helpers.
 */
class DocumentService(val context: Context) {
    val appContext: Context = context.applicationContext
    private val database = AppDatabase.getInstance(appContext)
    val documentDao = database.documentDao()
    val pageDao = database.pageDao()
    val fileUploadManager: FileUploadManager by lazy { FileUploadManager.getInstance(appContext) }
    val documentApi: DocumentApi get() = RetrofitClient.getInstance().documentApi
    val authTokenStore = AuthTokenStore
    val userId: Long get() = AuthTokenStore.getUserId(appContext)

    private fun bearer(): String? = AuthTokenStore.getToken(appContext)?.let { "Bearer $it" }

    /** Uploads a local document's pages, creates it in the cloud and removes the local copy. */
    suspend fun syncLocalDocumentToCloud(localDocumentId: String, docType: String): Result<Document> =
        coroutineScope { SyncLocalDocumentToCloud(localDocumentId, docType, this@DocumentService).invoke(this) }

    suspend fun fetchDocumentByCloudId(cloudId: String): Result<Document> = try {
        val auth = bearer() ?: throw Exception("未登录")
        val response = documentApi.getDocument(auth, cloudId)
        val dto = response.body()?.takeIf { response.isSuccessful && it.code == 0 }?.data
            ?: throw Exception(response.body()?.message ?: "HTTP ${response.code()}")
        Result.success(
            toDocument(dto.id, dto.title, dto.docType, dto.pages, dto.pageCount, dto.createdAt, dto.updatedAt)
                .copy(folderId = dto.folderId?.toString(), thumbnailPath = dto.thumbnailUrl)
        )
    } catch (e: Exception) {
        Log.e("DocumentService", "fetchDocumentByCloudId failed: ${e.message}")
        Result.failure(e)
    }

    /** documents/create-from-files with the uploaded files in order; null when the call fails. */
    suspend fun createDocumentFromFiles(
        title: String,
        uploadedFiles: List<FileUploadManager.UploadResult>,
        description: String?,
        docType: String
    ): Document? {
        val auth = bearer() ?: return null
        val files = uploadedFiles.mapIndexed { index, file ->
            CreateFromFilesFile(file_url = file.ossUrl, sort_order = index, file_type = "image", size = java.io.File(file.localPath).length())
        }
        val response = documentApi.createFromFiles(auth, CreateFromFilesRequest(title = title, docType = docType, files = files))
        val data = response.body()?.takeIf { response.isSuccessful && it.code == 0 }?.data ?: return null
        val id = data.documentId ?: return null
        return toDocument(id, data.title ?: title, data.docType ?: docType, data.pages, data.pageCount, data.createdAt, data.createdAt)
    }

    private fun toDocument(id: Long, title: String?, docType: String?, pages: List<PageDto>?, pageCount: Int, createdAt: String?, updatedAt: String?): Document {
        val docId = id.toString()
        val domainPages = pages.orEmpty().sortedBy { it.pageIndex }.map {
            DocumentKeyword(id = it.id.toString(), documentId = docId, imagePath = it.imageUrl.orEmpty(), text = it.ocrText, pageNumber = it.pageIndex + 1)
        }
        return Document(
            id = docId, title = title.orEmpty(), createdAt = millis(createdAt), updatedAt = millis(updatedAt),
            pages = domainPages, pageCount = maxOf(pageCount, domainPages.size), docType = docType
        )
    }

    private fun millis(time: String?): Long =
        time?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() ?: it.toLongOrNull() } ?: 0L

    companion object {
        @Volatile private var instance: DocumentService? = null

        fun getInstance(context: Context): DocumentService = instance ?: synchronized(this) {
            instance ?: DocumentService(context.applicationContext).also { instance = it }
        }

        fun get(context: Context): DocumentService = getInstance(context)
    }
}
