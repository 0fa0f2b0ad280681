/*
 * Works on the local Room copy of documents and their pages, and passes list, detail and delete
 * work to DocumentService, CloudDocumentRepository and FolderRepository. Every page edit ends in
 * saveEditedPages, which gives DocumentService the document row and the complete new page list, so
 * an update replaces the whole set of pages instead of patching single rows. Rename and move
 * change the local row first. They reach the server only when a cloud id can be found, either from
 * the row's cloudId or from a numeric document id.
 */
package com.zalsavo.kuaitutu.data.repository

import android.content.Context
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.domain.model.DocumentKeyword
import com.zalsavo.kuaitutu.domain.model.PageUpdateItem
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.UpdateDocumentRequest
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.data.service.SaveEditedPageSuspendLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * 本地文档仓库（Room）：页面列表、单页编辑、收藏状态。
 */
class DocumentRepository(context: Context) {

    private val appContext = context.applicationContext
    private val database = AppDatabase.getInstance(context.applicationContext)
    private val documentDao = database.documentDao()
    private val pageDao = database.pageDao()

    /** The local document with its pages in order, or null. */
    suspend fun getDocument(documentId: String): Document? = withContext(Dispatchers.IO) {
        documentDao.getDocumentById(documentId)?.let { d ->
            val pages = pageDao.getPagesByDocumentOnce(documentId).sortedBy { it.order }
            // Page numbers come from the sorted position, not the stored order: orders 0, 3, 5
            // give pages 1, 2, 3.
            Document(d.id, d.title, d.createdAt, d.updatedAt, pages.mapIndexed { i, p -> DocumentKeyword(p.id, d.id, p.imagePath, null, i + 1) },
                thumbnailPath = d.thumbnailUrl, docType = d.docType)
        }
    }

    /** Renames the local document. */
    suspend fun updateDocumentTitle(documentId: String, title: String): Result<Unit> = withContext(Dispatchers.IO) {
        // A missing document changes nothing and still returns success; the trailing Unit makes
        // the block's value Unit whether or not the row exists.
        runCatching { documentDao.getDocumentById(documentId)?.let { documentDao.updateDocument(it.copy(title = title, updatedAt = System.currentTimeMillis(), isDirty = true)) }; Unit }
    }

    /** 以新的图片列表替换文档的全部页面。 */
    suspend fun updateDocumentPages(documentId: String, images: List<String>): Result<Unit> =
        updatePagesWithItems(documentId, images.map { PageUpdateItem(null, it, it) }, emptyList())

    /** 替换第 [index] 页的图片。 */
    suspend fun updateEditedPage(documentId: String, images: List<String>, index: Int): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val pages = pageDao.getPagesByDocumentOnce(documentId).sortedBy { it.order }
            // An index past the end replaces every page with [images]. Otherwise only that page
            // changes and takes images[index], so [images] is read as the document's full page
            // list.
            val page = pages.getOrNull(index)
            if (page == null) {
                updateDocumentPages(documentId, images).getOrThrow()
            } else {
                // Clearing thumbPath keeps no old thumbnail attached to the new image, and the
                // page is set dirty with status pending.
                saveEditedPages(documentId, pages.map { if (it.id == page.id) it.copy(imagePath = images[index], thumbPath = null, isDirty = true, syncStatus = "pending") else it })
            }
        }
    }

    /** 按页面管理结果重写页面：保留的云端页沿用其 id，被删除的云端页随之删除。 */
    suspend fun updatePagesWithItems(documentId: String, items: List<PageUpdateItem>, deletedCloudIds: List<Long>): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                val old = pageDao.getPagesByDocumentOnce(documentId)
                // Old pages are indexed by cloud id. Local-only pages have a null cloudId, so they
                // can't be matched and are replaced by new rows.
                val byCloud = old.filter { it.cloudId != null }.associateBy { it.cloudId }
                val pages = items.mapIndexed { index, item ->
                    val kept = item.cloudId?.let { byCloud[it] }
                    // A kept page reuses its local id and ossUrl and is not dirty. Any other page,
                    // including one whose cloud id isn't among the old pages, gets an id made of
                    // the document id, a nanosecond time and its position, and is marked dirty;
                    // the position keeps ids distinct within one call.
                    PageEntity(
                        id = kept?.id ?: "${documentId}_${System.nanoTime()}_$index",
                        documentId = documentId,
                        imagePath = item.fullResolutionPath,
                        thumbPath = item.thumbnailPath,
                        order = index,
                        cloudId = item.cloudId,
                        ossUrl = kept?.ossUrl,
                        isDirty = kept == null,
                        originalImagePath = item.imagePath
                    )
                }
                // The pages replace all of the document's, so those of the deleted cloud ids go with them.
                saveEditedPages(documentId, pages)
            }
        }

    /** 切换收藏，返回新的收藏状态。 */
    suspend fun toggleFavorite(documentId: String): Result<Boolean> = withContext(Dispatchers.IO) {
        runCatching {
            // A missing document fails the Result, so no favorite state is written.
            val document = documentDao.getDocumentById(documentId) ?: throw Exception("文档不存在")
            val favorite = !document.isFavorite
            documentDao.updateFavoriteStatus(documentId, favorite)
            favorite
        }
    }

    /** The account's cloud documents (first 100), or none when the list cannot be fetched. */
    suspend fun getCloudDocuments(): List<Document> =
        com.zalsavo.kuaitutu.data.service.DocumentService.getInstance(appContext).fetchDocuments(limit = 100).getOrNull().orEmpty()

    /** Every local document that is not deleted, with its pages. */
    suspend fun getLocalDocuments(): List<Document> = withContext(Dispatchers.IO) {
        // orEmpty turns a null list from the DAO into no documents.
        documentDao.getAllDocumentsOnce().orEmpty().map { d ->
            com.zalsavo.kuaitutu.data.mapper.DocumentMapper.toDomain(d, pageDao.getPagesByDocumentOnce(d.id))
        }
    }

    /** Renames the document on the server (its cloud id is the row's cloudId, else the id itself). */
    suspend fun updateDocumentTitleRemote(documentId: String, title: String): Result<Unit> {
        // Only this lookup runs on the IO dispatcher; with no row, the given id itself is sent as
        // the cloud id.
        val cloudId = withContext(Dispatchers.IO) { documentDao.getDocumentById(documentId)?.cloudId?.toString() } ?: documentId
        return CloudDocumentRepository(appContext).renameDocument(cloudId, title)
    }

    /** The document's row marked edited (now, its page count, dirty) and [pages] in place of its pages, as DocumentService saves them. */
    private suspend fun saveEditedPages(documentId: String, pages: List<PageEntity>): Unit = coroutineScope {
        // Nothing is saved when the document row is missing.
        documentDao.getDocumentById(documentId)?.let { SaveEditedPageSuspendLambda(DocumentService.getInstance(appContext), it, pages)(this) }
    }

    // ---- folder and management screens ----
    private val documentService get() = DocumentService.getInstance(appContext)

    /** Documents of a folder (null: all), local cache merged with the cloud. */
    suspend fun getDocuments(folderId: String?): List<Document> =
        documentService.fetchDocuments(page = 1, limit = 100, folderId = folderId).getOrThrow()

    /**
     * A forced refresh goes to the server only for a numeric id, taken as a cloud id. Otherwise
     * DocumentService loads the document with the current token, which may be null.
     */
    suspend fun getDocumentDetail(documentId: String, forceRefresh: Boolean = false): Result<Document> =
        if (forceRefresh && documentId.toLongOrNull() != null) documentService.fetchDocumentByCloudId(documentId)
        else documentService.loadDocument(documentId, AuthTokenStore.getToken(appContext))

    /**
     * Asking for images forces the refresh above, and then a result without pages counts as not
     * found; any failure also gives null.
     */
    suspend fun loadDocument(documentId: String, includeImages: Boolean): Document? =
        getDocumentDetail(documentId, forceRefresh = includeImages).getOrNull()?.takeIf { !includeImages || it.pages.isNotEmpty() }

    suspend fun deleteDocument(documentId: String): Result<Unit> = documentService.deleteDocument(documentId)

    /** New title locally and, for a cloud document, on the server. */
    suspend fun renameDocument(documentId: String, newName: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            // The lookup tries the local id first and then, for a numeric id, the cloud id, so
            // either kind of id reaches the same row.
            val local = documentDao.getDocumentById(documentId) ?: documentId.toLongOrNull()?.let { documentDao.getDocumentByCloudId(it) }
            // The local rename is written before the server call and stays even when that call
            // fails.
            local?.let { documentDao.updateDocument(it.copy(title = newName, updatedAt = System.currentTimeMillis())) }
            // For example, a row with cloudId 42 sends 42, and an unknown id 123 sends 123. A row
            // without a cloudId sends nothing, so the rename is local only.
            val cloudId = if (local != null) local.cloudId?.toString() else documentId.takeIf { it.toLongOrNull() != null }
            if (cloudId != null) {
                val token = AuthTokenStore.getToken(appContext) ?: throw Exception("请先登录")
                val response = RetrofitClient.getInstance().documentApi.updateDocument("Bearer $token", cloudId, UpdateDocumentRequest(title = newName))
                // This needs both HTTP success and a body code of 0; the server's message, if any,
                // becomes the failure.
                if (!response.isSuccessful || response.body()?.code != 0) throw Exception(response.body()?.message ?: "重命名失败")
            } else if (local == null) throw Exception("文档不存在")
        }
    }

    /** Into folder [folderId] (null: out of any folder): the local row, and the cloud for cloud documents. */
    suspend fun moveDocument(documentId: String, folderId: String?): Result<Unit> = withContext(Dispatchers.IO) {
        // There is no runCatching here, so a DAO exception propagates instead of becoming a failed
        // Result; no lookup by cloud id is made either.
        val local = documentDao.getDocumentById(documentId)
        // Both folder fields get the same value, null included.
        local?.let { documentDao.updateDocument(it.copy(folderId = folderId, localFolderId = folderId, updatedAt = System.currentTimeMillis())) }
        val cloudId = if (local != null) local.cloudId?.toString() else documentId.takeIf { it.toLongOrNull() != null }
        if (cloudId == null) {
            // A local-only document succeeds once its row is moved; an unknown, non-numeric id
            // fails.
            if (local == null) Result.failure(Exception("文档不存在")) else Result.success(Unit)
        } else FolderRepository(appContext).moveDocumentsToFolder(listOf(documentId), folderId)
    }

    suspend fun moveDocumentToFolder(documentId: String, folderId: String?): Result<Unit> = moveDocument(documentId, folderId)
}
