/*
 * Builds one page of the document list, merging the local cache with the cloud list, and is
 * invoked as a suspend function of a coroutine scope. It reads cached documents, either for one
 * folder or the most recent ones. It maps them to domain models with their folder reference and
 * filters them by asset kind. When a token is stored, it fetches the matching remote page and
 * saves each item through the service. It may delete cached cloud documents missing from a
 * complete remote list, then rebuilds remote entries from the cache. A remote failure falls back
 * to the local list, and any other failure becomes a failed Result.
 */
package com.zalsavo.kuaitutu.data.service

import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import kotlinx.coroutines.CoroutineScope
import com.zalsavo.kuaitutu.data.mapper.toDomain
import com.zalsavo.kuaitutu.data.mapper.toDomainWithPages
import com.zalsavo.kuaitutu.domain.model.DocumentAssetKind as AssetKind
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages as DocumentEntityWithPages

/**
 * Holds the query for one call; page goes to the API and also limits local-only merging and
 * stale-cache cleanup to page 1.
 */
class DocumentListCoroutine(
    private val folderId: String?,
    private val assetKind: AssetKind?,
    private val pageSize: Int,
    private val documentService: DocumentService,
    private val page: Int
) : suspend (CoroutineScope) -> Result<List<Document>> {

    override suspend fun invoke(scope: CoroutineScope): Result<List<Document>> {
        return try {
            val entitiesWithPages = if (folderId == null) {
                // 按 assetKind 过滤时多取一些本地文档，过滤在下方进行
                val localLimit = if (assetKind == null) pageSize else maxOf(pageSize * 3, 100)
                documentService.documentDao.getRecentDocumentsWithPages(localLimit).orEmpty()
            } else {
                // A folder query reads every cached document in the folder, with no limit or
                // paging.
                documentService.documentDao.getDocumentsWithPagesByFolderOnce(folderId).orEmpty()
            }
            android.util.Log.d("DocumentService", "📋 DocumentService.list: 本地缓存共 ${entitiesWithPages.size} 个文档")
            entitiesWithPages.forEach { entityWithPages: DocumentEntityWithPages ->
                android.util.Log.d("DocumentService", "   - id=${entityWithPages.document.id}, title=${entityWithPages.document.title}, docType=${entityWithPages.document.docType}, isDeleted=${entityWithPages.document.isDeleted}")
            }
            val watermarkCount = entitiesWithPages.count { entityWithPages: DocumentEntityWithPages -> entityWithPages.document.docType == "watermark_removal" }
            android.util.Log.d("DocumentService", "📋 其中水印文档: $watermarkCount 个")

            // 本地文档 id → 云端 id，用于找出尚未同步到云端的本地文档
            val idToCloudId = entitiesWithPages.associate { it.document.id to it.document.cloudId }

            val localList = entitiesWithPages
                .map { entity ->
                    val domain = entity.toDomain()
                    val folderRef = documentService.documentFolderStore.getFolderIdByDocumentId(entity.document.id)
                    domain.copy(folderId = folderRef)
                }
                .filter { assetKind == null || it.assetKind == assetKind }

            val token = AuthTokenStore.getToken(documentService.context)
            // Without a stored token the cloud step is skipped and the sorted local list is
            // returned.
            if (!token.isNullOrEmpty()) {
                try {
                    val authHeader = "Bearer $token"
                    val remote = if (folderId == null) {
                        documentService.documentApi.getDocuments(authHeader, page, pageSize, assetKind = assetKind?.wireValue)
                    } else {
                        documentService.documentApi.getFolderDocuments(authHeader, folderId, page, pageSize, assetKind = assetKind?.wireValue)
                    }
                    // An unsuccessful response, or a body code other than 0, also falls through to
                    // the local fallback below.
                    if (remote.isSuccessful && remote.body()?.code == 0) {
                        val documentsDto = remote.body()?.data?.list ?: emptyList()
                        documentsDto.forEach { dto ->
                            documentService.saveRemoteDocument(dto)
                        }

                        // 清理远端已删除的文档（仅当远端返回的是完整列表时：本地缓存中不在其中的云端文档视为已删除）
                        val remoteCloudIds = documentsDto.map { it.id }.toSet()
                        val pagination = remote.body()?.data?.pagination
                        // Cleanup runs only for the unfiltered first page. For example, with
                        // pageSize 20, no pagination object and 12 items returned, 12 < 20 marks
                        // the list complete. With pagination, totalPages 1 and total 12 also
                        // qualify.
                        val listIsComplete = folderId == null && assetKind == null && page == 1 &&
                            (pagination?.totalPages?.let { it <= 1 && pagination.total <= pageSize }
                                ?: (documentsDto.size < pageSize))
                        if (listIsComplete) {
                            // Only rows with a cloudId are candidates, so never-synced documents
                            // are kept. localList was built before deletion, but these rows have a
                            // cloudId and are excluded from localOnlyList.
                            val staleLocal = entitiesWithPages.asSequence()
                                .map { it.document }
                                .filter { it.cloudId != null && it.cloudId !in remoteCloudIds }
                            staleLocal.forEach { stale ->
                                android.util.Log.d("DocumentService", "清理远端已删除的文档缓存: id=${stale.id}, cloudId=${stale.cloudId}")
                                documentService.documentDao.deleteDocumentById(stale.id)
                            }
                        }

                        // 远端文档从本地缓存读取（先按云端 id，再按 id）
                        val remoteList = documentsDto
                            .mapNotNull { dto ->
                                val entity = documentService.documentDao.getDocumentByCloudId(dto.id)
                                    ?: documentService.documentDao.getDocumentById(dto.id.toString())
                                // A DTO with no cached row after saving is dropped from the page.
                                if (entity != null) {
                                    val pages = documentService.pageDao.getPagesByDocumentOnce(entity.id)
                                    val domain = entity.toDomainWithPages(pages)
                                    domain.copy(folderId = documentService.documentFolderStore.getFolderIdByDocumentId(domain.id))
                                } else {
                                    null
                                }
                            }
                            .filter { assetKind == null || it.assetKind == assetKind }

                        // 合并远端文档与尚未同步的本地文档，按 id 去重后排序取一页
                        val localOnlyList = if (page == 1) localList.filter { idToCloudId[it.id] == null } else emptyList()
                        // Remote entries come first, so distinctBy keeps the cache copy found by
                        // cloudId over a local-only copy with the same id. The page keeps every
                        // remote item, and local-only documents are added on the first page only.
                        val merged = (remoteList + localOnlyList)
                            .distinctBy { it.id }
                            .sortedByDescending { it.updatedAt }
                            .take(pageSize + localOnlyList.size)
                            .map { documentService.enrichDocument(it) }
                        return Result.success(merged)
                    }
                } catch (e: Exception) {
                    // Network and parsing errors, and errors from saving remote items, are logged
                    // and end in the local fallback rather than a failure.
                    android.util.Log.w("DocumentService", "获取云端列表失败: ${e.message}")
                }
            }
            // The fallback returns all filtered cached rows newest first, whatever the page
            // number.
            Result.success(
                localList
                    .sortedByDescending { it.updatedAt }
                    .map { documentService.enrichDocument(it) }
            )
        } catch (e: Exception) {
            android.util.Log.e("DocumentService", "获取文档列表失败: ${e.message}", e)
            // Only errors from local reads, mapping or fallback enrichment, which sit outside the
            // inner try, reach here.
            Result.failure(e)
        }
    }
}
