/*
 * Moves one local document to the cloud and returns the resulting cloud Document. If a
 * local-to-cloud ID mapping already exists, it returns that cloud document. Otherwise it uploads
 * every page image in page order, creates a cloud document from the uploaded files and links their
 * file IDs to it. It then records the ID mapping and deletes the local document and page rows. The
 * class is itself a suspend function taking a CoroutineScope, so callers invoke it directly. Every
 * failure, including any thrown exception, ends as Result.failure instead of propagating.
 */
package com.zalsavo.kuaitutu.data.service

import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.DocumentCloudIdStore
import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * 把本地文档的页面图片上传到 OSS，在云端创建文档并关联文件，成功后删除本地文档和页面。
 */
class SyncLocalDocumentToCloud(
    private val localDocumentId: String,
    private val docType: String,
    private val service: DocumentService
) : suspend (CoroutineScope) -> Result<Document> {
    override suspend fun invoke(scope: CoroutineScope): Result<Document> {
        Log.d("DocumentService", ">>> syncLocalDocumentToCloud 开始: localDocumentId=$localDocumentId, docType=$docType")
        // The mapping store is keyed by the service's current user, so a mapping recorded for one
        // user is not seen for another.
        val cloudIdStore = DocumentCloudIdStore(
            context = service.context,
            userId = service.userId
        )
        return try {
            // 检查是否已登录
            val token = AuthTokenStore.loadToken(service.userId)
            // A null or empty token fails before any lookup, so nothing is uploaded or deleted
            // when logged out.
            if (token.isNullOrEmpty()) {
                Log.e("DocumentService", "syncLocalDocumentToCloud: 未登录")
                return Result.failure(Exception("未登录，无法同步到云端"))
            }

            // This runs before the local lookup because a previous successful sync deleted the
            // local rows. A retry with the same local ID must still resolve to the same cloud
            // document instead of failing as missing.
            val resolvedCloudId = cloudIdStore.resolve(localDocumentId)
            if (resolvedCloudId != null) {
                return service.fetchDocumentByCloudId(resolvedCloudId)
            }

            // 1. 从本地数据库获取文档信息
            val localDoc = service.documentDao.getDocumentById(localDocumentId)
            if (localDoc == null) {
                // An ID that parses as a Long, such as "12345", is treated as a cloud ID. A
                // non-numeric ID falls through to the failure below.
                if (localDocumentId.toLongOrNull() != null) {
                    Log.w("DocumentService", "syncLocalDocumentToCloud: 本地记录不存在但 ID 是云端 ID,直接返回云端文档 id=$localDocumentId")
                    return service.fetchDocumentByCloudId(localDocumentId)
                }

                Log.e("DocumentService", "syncLocalDocumentToCloud: 本地文档不存在 id=$localDocumentId")
                return Result.failure(Exception("本地文档不存在"))
            }
            Log.d("DocumentService", "syncLocalDocumentToCloud: 找到本地文档 title=${localDoc.title}")

            // Both conditions are needed; a record with isCloud set but a null cloudId continues
            // into a full upload.
            if (localDoc.isCloud && localDoc.cloudId != null) {
                Log.w("DocumentService", "syncLocalDocumentToCloud: 文档已是云端文档,跳过重复同步 id=$localDocumentId, cloudId=${localDoc.cloudId}")
                return service.fetchDocumentByCloudId(localDoc.cloudId.toString())
            }

            // 2. 获取文档页面
            val pages = service.pageDao.getPagesByDocumentOnce(localDocumentId)
            Log.d("DocumentService", "syncLocalDocumentToCloud: 查询到 ${pages.size} 个页面")
            if (pages.isEmpty()) {
                Log.e("DocumentService", "syncLocalDocumentToCloud: 文档没有页面")
                return Result.failure(Exception("文档没有页面"))
            }

            // 3. 按页序过滤出有效的本地图片路径
            val imagePaths = pages
                .sortedBy { it.order }
                .mapNotNull { page ->
                    val path = page.imagePath
                    // Paths starting with "http" are remote and excluded, and the file check is
                    // skipped for them.
                    val isHttp = path.startsWith("http")
                    val fileExists = !isHttp && File(path).exists()
                    Log.d("DocumentService", "syncLocalDocumentToCloud: 页面${page.order} path=$path, isHttp=$isHttp, exists=$fileExists")
                    path.takeIf { !isHttp && fileExists }
                }

            if (imagePaths.isEmpty()) {
                Log.e("DocumentService", "syncLocalDocumentToCloud: 没有可用的本地图片（全部是URL或文件不存在）")
                return Result.failure(Exception("没有可用的本地图片"))
            }

            // The sync is all-or-nothing. For example, 5 pages with only 4 usable files fails here
            // rather than creating a cloud document missing a page.
            if (imagePaths.size != pages.size) {
                Log.e("DocumentService", "syncLocalDocumentToCloud: 部分页面图片不可用 ${imagePaths.size}/${pages.size}")
                return Result.failure(Exception("部分页面图片不可用"))
            }

            Log.d("DocumentService", "同步本地文档到云端: $localDocumentId, ${imagePaths.size}张图片")

            // 4. 上传图片到OSS
            Log.d("DocumentService", ">>> 开始上传图片到OSS...")
            val uploadResult = service.fileUploadManager.upload(
                imagePaths,
                callback = { _, _, _ -> }
            )

            if (uploadResult.isFailure) {
                val exception = uploadResult.exceptionOrNull()
                Log.e("DocumentService", "OSS上传失败: ${exception?.message}", exception)
                // If the failed Result carries no exception, a generic one is used so the caller
                // still gets a message.
                return Result.failure(exception ?: Exception("上传图片失败"))
            }
            val uploadedFiles = uploadResult.getOrThrow()
            Log.d("DocumentService", "<<< OSS上传成功: ${uploadedFiles.size}张图片")
            uploadedFiles.forEachIndexed { index, file ->
                Log.d("DocumentService", "  文件$index: fileId=${file.fileId}, ossUrl=${file.ossUrl.take(60)}...")
            }

            // 5. 调用云端API创建文档，再关联已上传的文件
            Log.d("DocumentService", ">>> 开始调用 create-from-files API, docType=$docType")
            val cloudDocument = service.createDocumentFromFiles(
                title = localDoc.title,
                uploadedFiles = uploadedFiles,
                description = null,
                docType = docType
            )

            if (cloudDocument == null) {
                Log.e("DocumentService", "<<< create-from-files 失败: cloudDoc 为 null")
                return Result.failure(Exception("云端文档创建失败"))
            }

            // A cloud ID that is not numeric skips file association only; the mapping is still
            // recorded and the local rows are still deleted.
            val cloudId = cloudDocument.id.toLongOrNull()
            Log.d("DocumentService", "<<< create-from-files 成功: cloudId=$cloudId, title=${cloudDocument.title}")
            // 关联文件到云端文档
            if (cloudId != null) {
                Log.d("DocumentService", "关联文件到云端文档...")
                service.fileUploadManager.associateFilesToDocument(
                    fileIds = uploadedFiles.map { it.fileId },
                    documentId = cloudId
                )
            }
            // The mapping is recorded before the deletes. If a delete throws, the catch returns
            // failure, but a retry will resolve the cloud document at the mapping check.
            cloudIdStore.record(localDocumentId, cloudDocument.id)
            // 6. 删除本地文档和页面
            service.documentDao.deleteDocumentById(localDocumentId)
            // Pages are removed after their document, keyed by the same local ID.
            service.pageDao.deletePagesByDocument(localDocumentId)
            Log.d("DocumentService", "本地文档已删除: $localDocumentId")
            Log.d("DocumentService", "<<< syncLocalDocumentToCloud 完成")
            // The returned document comes from the create call, not a fresh fetch.
            Result.success(cloudDocument)
        } catch (e: Exception) {
            Log.e("DocumentService", "同步本地文档到云端失败: ${e.message}", e)
            Result.failure(e)
        }
    }
}
