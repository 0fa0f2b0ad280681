/*
 * Keeps one shared list of recent documents and publishes it as a StateFlow. The list is built by
 * merging text-extraction records, ID-card records and documents from a document service or
 * repository. refresh and refreshAll rebuild the list under a mutex, and the async editors change
 * it under the same mutex on an IO scope. Deleted markers come in two forms, string document ids
 * and positive integer id-photo ids; they are kept in concurrent sets, saved to SharedPreferences,
 * reloaded on construction and filtered out of every rebuilt list. A local updatedAt set through
 * markDocumentUpdated beats the remote value for a limited grace window.
 */
package com.zalsavo.kuaitutu.data.repository

import android.content.Context
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.domain.model.DocumentAssetKind
import com.zalsavo.kuaitutu.domain.model.DocumentKeyword
import com.zalsavo.kuaitutu.domain.model.DocumentType
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 公屏共享文档 Store。
 */
class RecentDocumentStore private constructor(context: Context) {

    /**
     * The application context outlives any Activity, so the singleton can hold it and use it for
     * preferences for the life of the process.
     */
    private val appContext = context.applicationContext
    private val documentService = DocumentService.getInstance(appContext)
    private val documentRepository = DocumentRepository(appContext)
    private val textExtractRepository = TextExtractRepository.getInstance(appContext)
    private val idCardRepository = IdCardRepository.getInstance(appContext)
    /**
     * SupervisorJob keeps one failed launch from cancelling the other coroutines started on this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Both refreshes, clear and the async editors take this lock around their read-modify-write of
     * _documents, so one result is not overwritten by a stale copy from another.
     */
    private val refreshMutex = Mutex()

    private val _documents = MutableStateFlow<List<Document>>(emptyList())
    val documents: StateFlow<List<Document>> = _documents.asStateFlow()

    /**
     * String document ids hidden from the list even when a refresh returns them again. Each
     * refresh prunes them to the ids still present in its merged result.
     */
    private val deletedIds = ConcurrentHashMap.newKeySet<String>()

    /**
     * Positive integer id-photo ids, matched through resolveIdPhotoId. Refresh does not prune this
     * set; only clear, clearSync and unmarkIdPhotoDeleted shrink it.
     */
    private val deletedIdPhotoIds = ConcurrentHashMap.newKeySet<Int>()
    /**
     * Maps a document id to the local updatedAt in epoch millis set by markDocumentUpdated. Only
     * refresh reads it, for remote documents.
     */
    private val localUpdatedAtOverrides = ConcurrentHashMap<String, Long>()

    init {
        // The markers are loaded before any refresh can run, so documents deleted in an earlier
        // session are not shown again on the first list.
        loadPersistedDeletedState()
    }

    /**
     * 拉取首页文档列表。
     * 本地刚更新过的 updatedAt 在有效期内优先于云端值。
     */
    suspend fun refresh(
        limit: Int = DEFAULT_LIMIT,
        assetKind: DocumentAssetKind? = null
    ) {
        // Each text-extraction record becomes a one-page document whose single page id is
        // "<id>_page" and carries the OCR text.
        val textExtractDocuments = textExtractRepository.getRecent(limit).map { entity ->
                Document(
                    id = entity.id,
                    title = entity.title,
                    updatedAt = entity.updatedAt,
                    createdAt = entity.createdAt,
                    pages = listOf(
                        DocumentKeyword(
                            id = "${entity.id}_page",
                            documentId = entity.id,
                            imagePath = entity.imagePath,
                            text = entity.ocrContent,
                            pageNumber = 1
                        )
                    ),
                    isFavorite = false,
                    pageCount = 1,
                    type = DocumentType.TEXT_EXTRACT,
                    thumbnailPath = entity.thumbnailPath
                )
            }
        // Remote documents with these ids are dropped below, so the local text-extraction version
        // wins.
        val textExtractIds = textExtractDocuments.map { it.id }.toSet()
        // Each ID-card record gets one page per image path, with page id "<id>_page_<index>" and
        // pageNumber index + 1. cloudUpdatedAt is set only when the record has a remoteId.
        val idCardDocuments = idCardRepository.getRecent(limit).map { entity ->
                Document(
                    id = entity.id,
                    title = entity.title,
                    updatedAt = entity.updatedAt,
                    createdAt = entity.createdAt,
                    pages = entity.imagePathList.mapIndexed { index, path ->
                        DocumentKeyword(
                            id = "${entity.id}_page_$index",
                            documentId = entity.id,
                            imagePath = path,
                            text = null,
                            pageNumber = index + 1
                        )
                    },
                    isFavorite = false,
                    pageCount = entity.pageCount,
                    cloudUpdatedAt = entity.updatedAt.takeIf { entity.remoteId != null },
                    type = DocumentType.ID_CARD
                )
            }
        val idCardIds = idCardDocuments.map { it.id }.toSet()
        val fetchedDocumentsResult = documentService.fetchDocuments(
            limit = limit,
            assetKind = assetKind
        )
        // A failed fetch returns before the lock and leaves the published list as it was. The
        // asset kind is checked again on each item, and ids already supplied locally are removed.
        val remoteDocuments = (fetchedDocumentsResult.getOrNull() ?: return)
            .filter { assetKind == null || it.assetKind == assetKind }
            .filterNot { it.id in textExtractIds || it.id in idCardIds }

        // 【诊断】打印各类型文档
        textExtractDocuments.forEach { doc ->
            android.util.Log.d("RecentDocumentStore", "  📝 文字提取: id=${doc.id}, title=${doc.title}, type=${doc.type}")
        }
        idCardDocuments.forEach { doc ->
            android.util.Log.d("RecentDocumentStore", "  🪪 证件扫描: id=${doc.id}, title=${doc.title}, type=${doc.type}, pages=${doc.pageCount}")
        }

        // The list published before this refresh serves as the fallback for the page guard below.
        refreshMutex.withLock {
            val fallbackDocuments = _documents.value
            val fallbackDocumentMap = fallbackDocuments.associateBy { it.id }
            val stabilizedRemoteDocuments = remoteDocuments.map { doc ->
                val localOverrideAt = localUpdatedAtOverrides[doc.id]
                // The override is used only if it is newer than the remote updatedAt and was set
                // within LOCAL_UPDATE_GRACE_MS. For example, with remote 1000 and an override of
                // 2000 set 10 s ago, updatedAt becomes 2000. A negative elapsed time fails the
                // range check.
                val localOverrideNow = localOverrideAt?.takeIf { overrideAt ->
                    overrideAt > doc.updatedAt &&
                            (System.currentTimeMillis() - overrideAt).let { elapsed ->
                                elapsed in 0..LOCAL_UPDATE_GRACE_MS
                            }
                }
                val stableDoc = when {
                    localOverrideNow != null -> doc.copy(updatedAt = localOverrideNow)
                    // The expired or outdated override is removed only if it still holds the same
                    // value. An override written meanwhile by markDocumentUpdated therefore
                    // survives.
                    localOverrideAt != null -> {
                        localUpdatedAtOverrides.remove(doc.id, localOverrideAt)
                        doc
                    }

                    else -> doc
                }
                val fallback = fallbackDocumentMap[doc.id]
                // Page guard for watermark-camera documents. If the cached copy has 3 pages and
                // the remote copy has 2, the 3 cached pages are kept and pageCount becomes 3.
                if (fallback != null && isWatermarkCameraDocument(fallback) &&
                    fallback.pages.size > stableDoc.pages.size
                ) {
                    android.util.Log.d(
                        "RecentDocumentStore",
                        "🔄 文档 ${doc.id}(${doc.title}) 页数保护: 云端=${stableDoc.pageCount}, " +
                                "本地=${fallback.pageCount} -> 保留本地值"
                    )
                    stableDoc.copy(
                        pages = fallback.pages,
                        pageCount = fallback.pages.size
                    )
                } else {
                    // A zero page count is only logged, and the document is kept as it is.
                    if (stableDoc.pageCount == 0) {
                        android.util.Log.w(
                            "RecentDocumentStore",
                            "⚠️ 文档 ${doc.id}(${doc.title}) 页数为0! " +
                                    "本地=${fallback?.pageCount}, 云端=${stableDoc.pageCount}"
                        )
                    }
                    stableDoc
                }
            }
            // Local text and ID-card documents are merged only when there is no asset filter or
            // the filter is SCAN. Any other kind yields remote documents only.
            val mergedDocuments = if (assetKind == null || assetKind == DocumentAssetKind.SCAN) {
                textExtractDocuments + idCardDocuments
            } else {
                emptyList()
            } + stabilizedRemoteDocuments
            // Sorting and the limit come before the deletion filter, so the published list can be
            // shorter than the limit.
            val documentsToCache = mergedDocuments
                .sortedByDescending { it.updatedAt }
                .take(limit)

            // 【诊断】二次过滤
            android.util.Log.d("RecentDocumentStore", "📋 allDocs数量: ${documentsToCache.size}, deletedIds数量: ${deletedIds.size}")
            if (deletedIds.isNotEmpty()) {
                android.util.Log.d("RecentDocumentStore", "  deletedIds内容: $deletedIds")
            }

            val filteredDocs = documentsToCache.filter { !shouldFilterAsDeleted(it) }

            // Pruning uses the ids from before the deletion filter. A marker therefore stays while
            // its document still arrives, and is dropped once the document is gone from this
            // result.
            val availableIds = documentsToCache.map { it.id }.toSet()
            // retainAll returns true only when something was removed, so preferences are written
            // only on change.
            if (deletedIds.retainAll(availableIds)) {
                persistDeletedState()
            }
            _documents.value = filteredDocs

            // 【诊断】
            val textCount = filteredDocs.count { it.type == DocumentType.TEXT_EXTRACT }
            val idCardCount = filteredDocs.count { it.type == DocumentType.ID_CARD }
            val normalCount = filteredDocs.count { it.type == DocumentType.NORMAL }
            val watermarkCount = filteredDocs.count {
                it.type == DocumentType.WATERMARK_REMOVE || it.type == DocumentType.WATERMARK_CAMERA
            }
            android.util.Log.d("RecentDocumentStore", "✅ 刷新完成，最终${filteredDocs.size}个文档 (文字提取=$textCount, 证件=$idCardCount, 普通=$normalCount, 水印=$watermarkCount)")

            // 【诊断】水印文档详情
            val watermarkDocs = filteredDocs.filter {
                it.type == DocumentType.WATERMARK_REMOVE || it.type == DocumentType.WATERMARK_CAMERA
                        || it.docType == "watermark_removal" || it.docType == "watermark_camera"
            }
            if (watermarkDocs.isNotEmpty()) {
                android.util.Log.d("RecentDocumentStore", "🧹 水印文档详情:")
                watermarkDocs.forEach { doc ->
                    android.util.Log.d("RecentDocumentStore", "   - id=${doc.id}, title=${doc.title}, type=${doc.type}, docType=${doc.docType}")
                }
            }
        }
    }

    /**
     * Fire-and-forget wrapper on the IO scope. Overlapping calls run their fetches in parallel and
     * publish one after another under the lock.
     */
    fun refreshAsync(
        limit: Int = DEFAULT_LIMIT,
        assetKind: DocumentAssetKind? = null
    ) {
        scope.launch {
            refresh(limit, assetKind)
        }
    }

    /**
     * 刷新所有文档（不限数量），合并云端、本地、文字提取和证件文档
     */
    suspend fun refreshAll() {
        android.util.Log.d("RecentDocumentStore", "🔄 开始刷新所有文档（无限制）")

        // Int.MAX_VALUE removes the limit. Unlike refresh, this path applies no updatedAt override
        // and no page guard.
        val textExtractDocuments = textExtractRepository.getRecent(Int.MAX_VALUE).map { entity ->
                Document(
                    id = entity.id,
                    title = entity.title,
                    updatedAt = entity.updatedAt,
                    createdAt = entity.createdAt,
                    pages = listOf(
                        DocumentKeyword(
                            id = "${entity.id}_page",
                            documentId = entity.id,
                            imagePath = entity.imagePath,
                            text = entity.ocrContent,
                            pageNumber = 1
                        )
                    ),
                    isFavorite = false,
                    pageCount = 1,
                    type = DocumentType.TEXT_EXTRACT,
                    thumbnailPath = entity.thumbnailPath
                )
        }
        val textExtractIds = textExtractDocuments.map { it.id }.toSet()
        val idCardDocuments = idCardRepository.getRecent(Int.MAX_VALUE).map { entity ->
                Document(
                    id = entity.id,
                    title = entity.title,
                    updatedAt = entity.updatedAt,
                    createdAt = entity.createdAt,
                    pages = entity.imagePathList.mapIndexed { index, path ->
                        DocumentKeyword(
                            id = "${entity.id}_page_$index",
                            documentId = entity.id,
                            imagePath = path,
                            text = null,
                            pageNumber = index + 1
                        )
                    },
                    isFavorite = false,
                    pageCount = entity.pageCount,
                    cloudUpdatedAt = entity.updatedAt.takeIf { entity.remoteId != null },
                    type = DocumentType.ID_CARD
                )
            }
        val idCardIds = idCardDocuments.map { it.id }.toSet()
        // Cloud and local documents come from the repository rather than the service. Local
        // documents that share an id with a text or ID-card record are left out.
        val cloudDocuments = documentRepository.getCloudDocuments()
        val localDocuments = documentRepository.getLocalDocuments()
        val localDocumentsToMerge = localDocuments.filter {
            it.id !in textExtractIds && it.id !in idCardIds
        }

        // 构建云端ID集合，用于P3本地补充过滤
        val cloudDocIds = cloudDocuments.map { it.id }.toSet()
        // P3: 只取本地独有且不在云端的文档
        val p3Docs = localDocumentsToMerge.filter { it.id !in cloudDocIds }

        // 用 LinkedHashMap 收敛，同 ID 只保留一个，后放入的覆盖先放入的
        val allDocsList = LinkedHashMap<String, Document>()
        // Later puts replace earlier ones with the same id, so precedence runs text extraction,
        // then ID card, then cloud, then local-only. Position does not matter because the values
        // are sorted next.
        p3Docs.forEach { allDocsList[it.id] = it }
        cloudDocuments.forEach { allDocsList[it.id] = it }
        idCardDocuments.forEach { allDocsList[it.id] = it }
        textExtractDocuments.forEach { allDocsList[it.id] = it }

        // 统一排序：编辑时间倒序
        val sortedDocs = allDocsList.values
            .sortedByDescending { it.updatedAt }

        android.util.Log.d("RecentDocumentStore", "📋 总计: remote=${cloudDocuments.size}, localSupplement=${p3Docs.size}, text=${textExtractDocuments.size}, idCard=${idCardDocuments.size}, merged=${sortedDocs.size}")

        refreshMutex.withLock {
            val afterFilter = sortedDocs.filter { !shouldFilterAsDeleted(it) }

            // Deleted markers are pruned the same way as in refresh, against the list from before
            // the filter.
            val availableIds = sortedDocs.map { it.id }.toSet()
            if (deletedIds.retainAll(availableIds)) {
                persistDeletedState()
            }

            _documents.value = afterFilter
            android.util.Log.d("RecentDocumentStore", "✅ 刷新完成，共 ${afterFilter.size} 个文档")
        }
    }

    /**
     * Fire-and-forget wrapper for refreshAll on the IO scope.
     */
    fun refreshAllAsync() {
        scope.launch {
            refreshAll()
        }
    }

    /**
     * Runs asynchronously under the lock, so the list and the saved markers are cleared shortly
     * after the call returns, not during it.
     */
    fun clear() {
        scope.launch {
            refreshMutex.withLock {
                deletedIds.clear()
                deletedIdPhotoIds.clear()
                persistDeletedState()
                _documents.value = emptyList()
            }
        }
    }

    /** The shared list, for screens that collect it. */
    @JvmName("documentsFlow") fun getDocuments(): StateFlow<List<Document>> = documents

    /** Drops documents that left the list's scope (moved or deleted elsewhere) until the next refresh brings them back. */
    fun removeDocumentsFromCache(stringIds: List<String>) {
        // Nothing is recorded in the deletion sets, so the next refresh can bring these documents
        // back.
        if (stringIds.isEmpty()) return
        _documents.value = _documents.value.filter { it.id !in stringIds }
    }

    fun markDeleted(stringIds: List<String>) {
        if (stringIds.isEmpty()) return
        // The ids are recorded so later refreshes keep hiding them, then the list is trimmed at
        // once and the markers are saved.
        deletedIds.addAll(stringIds)

        // 立即从 StateFlow 移除
        _documents.value = _documents.value.filter { it.id !in stringIds }
        persistDeletedState()

        android.util.Log.d("RecentDocumentStore", "🗑️ 标记删除: $stringIds, deletedIds=${deletedIds.size}, deletedIdPhotoIds=${deletedIdPhotoIds.size}")
    }

    /**
     * 标记证件照已删除（同时记录 Int 和 String 两种 ID 形式）
     */
    fun markIdPhotoDeleted(idPhotoId: Int, stringIds: List<String> = emptyList()) {
        // A non-positive idPhotoId counts as absent. With no string ids as well, there is nothing
        // to mark.
        if (idPhotoId <= 0 && stringIds.isEmpty()) {
            return
        }
        if (idPhotoId > 0) {
            deletedIdPhotoIds.add(idPhotoId)
        }
        if (stringIds.isNotEmpty()) {
            deletedIds.addAll(stringIds)
        }

        // 立即从 StateFlow 移除匹配项
        _documents.value = _documents.value.filter { doc ->
            !shouldFilterAsDeleted(doc)
        }

        persistDeletedState()
        android.util.Log.d("RecentDocumentStore", "🗑️ 标记删除证件照: idPhotoId=$idPhotoId, stringIds=$stringIds, deletedIds=${deletedIds.size}, deletedIdPhotoIds=${deletedIdPhotoIds.size}")
    }

    /**
     * Only the markers are removed. The document reappears on the next refresh that returns it.
     */
    fun unmarkIdPhotoDeleted(idPhotoId: Int, stringId: String? = null) {
        if (idPhotoId <= 0 && stringId.isNullOrBlank()) {
            return
        }

        var changed = false
        if (idPhotoId > 0) {
            // The remove call comes first in the expression, so it runs even when changed is
            // already true.
            changed = deletedIdPhotoIds.remove(idPhotoId) || changed
        }
        if (!stringId.isNullOrBlank()) {
            changed = deletedIds.remove(stringId) || changed
        }

        if (changed) {
            persistDeletedState()
            android.util.Log.d(
                "RecentDocumentStore",
                "♻️ 取消删除标记: idPhotoId=$idPhotoId, stringId=$stringId, " +
                    "deletedIds=${deletedIds.size}, deletedIdPhotoIds=${deletedIdPhotoIds.size}"
            )
        }
    }

    /**
     * The override is stored first so a refresh in progress can read it. The list is updated at
     * once and again under the lock. The second pass applies the time to a list that a running
     * refresh publishes, including local documents, which get no override inside refresh.
     */
    fun markDocumentUpdated(documentId: String, updatedAt: Long = System.currentTimeMillis()) {
        if (documentId.isBlank()) return
        localUpdatedAtOverrides[documentId] = updatedAt
        _documents.value = updateDocumentTimestamp(_documents.value, documentId, updatedAt)
        scope.launch {
            refreshMutex.withLock {
                _documents.value = updateDocumentTimestamp(_documents.value, documentId, updatedAt)
            }
        }
    }

    /**
     * Does nothing when the list is empty or the id is absent. Order is unchanged because
     * updatedAt is not touched.
     */
    fun updateFavoriteState(documentId: String, isFavorite: Boolean) {
        scope.launch {
            refreshMutex.withLock {
                val currentDocuments = _documents.value
                if (currentDocuments.isEmpty()) return@withLock
                _documents.value = currentDocuments.map { document ->
                    if (document.id == documentId) {
                        document.copy(isFavorite = isFavorite)
                    } else {
                        document
                    }
                }
            }
        }
    }

    /**
     * 更新内存中的文档标题
     */
    fun updateDocumentTitle(documentId: String, newTitle: String) {
        scope.launch {
            refreshMutex.withLock {
                val currentDocuments = _documents.value
                if (currentDocuments.isEmpty()) return@withLock
                _documents.value = currentDocuments.map { document ->
                    if (document.id == documentId) {
                        document.copy(title = newTitle)
                    } else {
                        document
                    }
                }
            }
        }
    }

    /**
     * 更新内存中的文档页码/图片路径
     */
    fun updateDocumentPages(documentId: String, updatedImagePaths: List<String>) {
        // The copy is taken before launching, so the caller can reuse its list.
        val pathSnapshot = updatedImagePaths.toList()
        scope.launch {
            refreshMutex.withLock {
                val currentDocuments = _documents.value
                if (currentDocuments.isEmpty()) return@withLock
                val updatedDocuments = currentDocuments.map { document ->
                    if (document.id != documentId) return@map document

                    // Pages are matched by index and existing pages keep their ids. Extra paths
                    // get new ids built from the current time, and a shorter list drops the tail.
                    // For example, 3 pages and 2 paths give 2 pages and pageCount 2.
                    val updatedPages = pathSnapshot.mapIndexed { index, imagePath ->
                        document.pages.getOrNull(index)
                            ?.copy(
                                imagePath = imagePath,
                                text = imagePath,
                                pageNumber = index + 1
                            )
                            ?: DocumentKeyword(
                                id = "${documentId}_${System.currentTimeMillis()}_$index",
                                documentId = documentId,
                                imagePath = imagePath,
                                text = imagePath,
                                pageNumber = index + 1
                            )
                    }

                    // updatedAt becomes now, so the sort below moves the document to the top. No
                    // override is stored, so a later refresh can restore the remote time.
                    document.copy(
                        updatedAt = System.currentTimeMillis(),
                        pages = updatedPages,
                        pageCount = updatedPages.size
                    )
                }
                _documents.value = updatedDocuments.sortedByDescending { it.updatedAt }
            }
        }
    }

    /**
     * 同步清空删除标记和文档列表
     */
    fun clearSync() {
        // Runs on the caller's thread without the lock, so the list and markers are empty when the
        // call returns.
        deletedIds.clear()
        deletedIdPhotoIds.clear()
        persistDeletedState()
        _documents.value = emptyList()
        android.util.Log.d("RecentDocumentStore", "✅ 同步清空文档列表完成")
    }

    private fun updateDocumentTimestamp(
        documents: List<Document>,
        documentId: String,
        updatedAt: Long
    ): List<Document> {
        // An id not in the list returns the same list instance, unsorted.
        if (documents.none { it.id == documentId }) return documents
        val updated = documents.map { document ->
            if (document.id == documentId) {
                // The timestamp never moves backwards. A document at 5000 given 3000 stays at
                // 5000.
                val effectiveUpdatedAt = maxOf(document.updatedAt, updatedAt)
                document.copy(updatedAt = effectiveUpdatedAt)
            } else {
                document
            }
        }
        return updated.sortedByDescending { it.updatedAt }
    }

    private fun isWatermarkCameraDocument(document: Document): Boolean {
        // Matches on docType, on type, or on either of two fixed title prefixes, compared
        // case-sensitively.
        return document.docType == "watermark_camera" ||
            document.type == DocumentType.WATERMARK_CAMERA ||
            document.title.startsWith("水印相机", ignoreCase = false) ||
            document.title.startsWith("\u59d8\u6751\u5d43\u9429\u544a\u6e80", ignoreCase = false)
    }

    private fun shouldFilterAsDeleted(document: Document): Boolean {
        // The string id is checked first. The integer id-photo form is tried only when that
        // misses.
        if (document.id in deletedIds) return true
        val idPhotoId = resolveIdPhotoId(document) ?: return false
        return idPhotoId in deletedIdPhotoIds
    }

    private fun loadPersistedDeletedState() {
        val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Blank ids, non-numeric values and ids that are not positive are skipped when loading.
        val persistedDocIds = prefs.getStringSet(KEY_DELETED_DOC_IDS, emptySet()).orEmpty()
        val persistedIdPhotoIds = prefs.getStringSet(KEY_DELETED_ID_PHOTO_IDS, emptySet()).orEmpty()
        deletedIds.addAll(persistedDocIds.filter { it.isNotBlank() })
        deletedIdPhotoIds.addAll(
            persistedIdPhotoIds.mapNotNull { it.toIntOrNull() }.filter { it > 0 }
        )
    }

    private fun persistDeletedState() {
        // toSet copies each concurrent set, so the stored value does not change later. apply
        // writes in the background.
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putStringSet(KEY_DELETED_DOC_IDS, deletedIds.toSet())
            .putStringSet(KEY_DELETED_ID_PHOTO_IDS, deletedIdPhotoIds.map { it.toString() }.toSet())
            .apply()
    }

    private fun resolveIdPhotoId(document: Document): Int? {
        // An explicit positive idPhotoId field wins. Otherwise docType "id_photo" or the prefix
        // leads to parsing the id: "id_photo_42" gives 42, and "id_photo_x" gives null.
        val idPhotoId = document.idPhotoId?.toIntOrNull()
        if (idPhotoId != null && idPhotoId > 0) {
            return idPhotoId
        }
        if (document.docType == "id_photo" || document.id.startsWith(ID_PHOTO_DOC_PREFIX)) {
            return document.id.removePrefix(ID_PHOTO_DOC_PREFIX).toIntOrNull()?.takeIf { it > 0 }
        }
        return null
    }

    companion object {
        private var instance: RecentDocumentStore? = null
        const val DEFAULT_LIMIT = 50
        private const val ID_PHOTO_DOC_PREFIX = "id_photo_"
        // 本地 updatedAt 覆盖值的有效时长，超时后以云端为准
        private const val LOCAL_UPDATE_GRACE_MS = 300_000L
        private const val PREFS_NAME = "recent_document_store"
        private const val KEY_DELETED_DOC_IDS = "deleted_doc_ids"
        private const val KEY_DELETED_ID_PHOTO_IDS = "deleted_id_photo_ids"

        fun getInstance(context: Context): RecentDocumentStore {
            // Double-checked creation under a lock on the companion. The first caller's context
            // supplies the application context for the life of the process.
            return instance ?: synchronized(this) {
                instance ?: RecentDocumentStore(context).also { instance = it }
            }
        }
    }
}
