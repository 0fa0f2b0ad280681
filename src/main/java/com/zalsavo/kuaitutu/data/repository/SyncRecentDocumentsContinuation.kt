package com.zalsavo.kuaitutu.data.repository

import android.util.Log
import com.zalsavo.kuaitutu.data.remote.dto.IdPhoto
import kotlinx.coroutines.CoroutineScope

/**
 * Moves recent documents from an old photo id to a new one and points their first page at the new
 * preview.
 */
class SyncRecentDocumentsContinuation(
    private val oldIdPhotoId: Int,
    private val newIdPhotoId: Int,
    private val repository: IdPhotoRepository,
    private val latestIdPhoto: IdPhoto?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A non-positive id or an unchanged id leaves nothing to move, so no document, page, cache
        // or listener is touched.
        if (oldIdPhotoId <= 0 || newIdPhotoId <= 0 || oldIdPhotoId == newIdPhotoId) {
            return
        }

        val linkedDocuments = repository.documentDao().getDocumentsByIdPhotoId(oldIdPhotoId)
        val now = System.currentTimeMillis()
        val normalized = latestIdPhoto?.let { repository.normalizeProcessedIdPhoto(it) }
        val previewUrl = normalized?.let { repository.previewUrlFor(it) }

        if (linkedDocuments.isNotEmpty()) {
            // Duplicate rows with the same id are written once, so each document gets a single
            // updated copy.
            linkedDocuments.distinctBy { it.id }.forEach { doc ->
                repository.documentDao().insertDocument(
                    doc.copy(
                        idPhotoId = newIdPhotoId,
                        previewUrl = previewUrl ?: doc.previewUrl,
                        cardType = "id_photo",
                        updatedAt = maxOf(doc.updatedAt + 1, now),
                        needsSync = false,
                        syncError = null
                    )
                )
                // The first page mirrors the new preview image
                if (!previewUrl.isNullOrBlank()) {
                    // The first page is found by the fixed "<documentId>_page_1" id; a document
                    // without that row keeps its pages unchanged.
                    val firstPageId = "${doc.id}_page_1"
                    val firstPage = repository.pageDao().getPageById(firstPageId)
                    if (firstPage != null) {
                        repository.pageDao().insertPage(
                            firstPage.copy(
                                originalUrl = previewUrl,
                                processedUrl = previewUrl,
                                pageNumber = 1,
                                thumbnailUrl = previewUrl,
                                imageUrl = previewUrl,
                                isLocalOnly = false,
                                syncStatus = "synced",
                                isDirty = false
                            )
                        )
                    }
                }
            }
            Log.d(
                "IdPhotoRepository",
                "Sync recent documents after id change: $oldIdPhotoId -> $newIdPhotoId, count=${linkedDocuments.size}"
            )
        }

        // These four calls run even when no documents were linked, so caches and listeners still
        // learn the id change.
        repository.notifyRecentDocumentsChanged(oldIdPhotoId, newIdPhotoId)
        repository.updateDocumentCaches(oldIdPhotoId, newIdPhotoId)
        repository.notifyIdPhotoChanged(oldIdPhotoId, newIdPhotoId)
        repository.cacheLatestIdPhoto(oldIdPhotoId, newIdPhotoId, normalized)
    }
}
