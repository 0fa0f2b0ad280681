/*
 * Searches documents by title as a suspend function of a coroutine scope. It loads every document
 * entity and keeps those whose title contains the keyword, ignoring case. Each match becomes a
 * domain Document with its pages and storage path, and then DocumentService.resolveDocument is
 * applied. Errors are returned as Result.failure.
 */
package com.zalsavo.kuaitutu.data.service

import android.util.Log
import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope
import com.zalsavo.kuaitutu.data.mapper.DocumentMapper

private const val TAG = "DocumentService"

/**
 * 搜索文档（按标题匹配，忽略大小写）
 */
class SearchDocumentSuspendLambda(
    private val keyword: String,
    private val service: DocumentService
) : suspend (CoroutineScope) -> Result<List<Document>> {

    override suspend fun invoke(scope: CoroutineScope): Result<List<Document>> {
        return try {
            // A blank keyword returns an empty list without reading the database.
            if (keyword.isBlank()) {
                return Result.success(emptyList())
            }
            Log.d(TAG, "搜索文档: $keyword")
            val documentEntities = service.documentDao.getAllDocumentsOnce().orEmpty()
            val filteredEntities = documentEntities.filter {
                it.title.contains(keyword, ignoreCase = true)
            }
            // Pages are loaded separately for each matching document, so there is one page query
            // per match.
            val documents = filteredEntities.map { entity ->
                val pages = service.pageDao.getPagesByDocumentOnce(entity.id)
                val document = DocumentMapper.toDomain(entity, pages)
                    .copy(storagePath = service.fileStorage.getDocumentPath(entity.id))
                service.resolveDocument(document)
            }
            Result.success(documents)
        } catch (e: Exception) {
            Log.e(TAG, "搜索文档失败: ${e.message}", e)
            Result.failure(e)
        }
    }
}
