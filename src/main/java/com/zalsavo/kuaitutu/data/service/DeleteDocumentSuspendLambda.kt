/*
 * Deletes one document as a suspend function of a coroutine scope. It looks up the entity, removes
 * the cloud copy when a cloud id is known, then removes the local files and the database row
 * through the shared DocumentService. Any error is returned as Result.failure instead of being
 * thrown.
 */
package com.zalsavo.kuaitutu.data.service

import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore as TokenManager
import kotlinx.coroutines.CoroutineScope

private const val TAG = "DocumentService"

/**
 * 删除文档
 * 有云端 ID 时先删除云端文档，再删除本地文件和数据库记录
 */
class DeleteDocumentSuspendLambda(
    private val documentId: String,
    private val service: DocumentService
) : suspend (CoroutineScope) -> Result<Unit> {

    override suspend fun invoke(scope: CoroutineScope): Result<Unit> {
        return try {
            Log.d(TAG, "删除文档: $documentId")
            val document = service.documentDao.getDocumentById(documentId)
            val token = TokenManager.getAccessToken(service.appContext)
            // A stored document supplies its own cloudId, and a null cloudId skips the cloud step.
            // For an unknown id, the id itself is parsed as a number, so "42" gives cloud id 42
            // and "abc" gives null.
            val cloudId = if (document != null) document.cloudId else documentId.toLongOrNull()
            if (cloudId != null) {
                if (token.isNullOrEmpty()) {
                    return Result.failure(Exception("Cloud delete requires login"))
                }
                val response = service.documentApi.deleteDocument("Bearer $token", cloudId.toString())
                val body = response.body()
                // Success needs both a 2xx response and a body code of 0, so a missing body counts
                // as failure and local data is kept.
                val ok = response.isSuccessful && body?.code == 0
                if (!ok) {
                    val message = body?.message ?: "HTTP ${response.code()}"
                    Log.w(TAG, "Cloud delete failed: $message")
                    return Result.failure(Exception("Cloud delete failed: $message"))
                }
                Log.d(TAG, "Cloud document deleted: $cloudId")
            }
            service.deleteLocalDocument(documentId, document?.title)
            service.documentDao.deleteDocumentById(documentId)
            Log.d(TAG, "文档删除成功: $documentId")
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "删除文档失败: ${e.message}", e)
            Result.failure(e)
        }
    }
}
