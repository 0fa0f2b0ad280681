/*
 * Moves locally stored documents from an old ID photo id to a new one and brings dependent caches
 * along. It reads the documents linked to the old id and derives a normalized photo and a preview
 * URL from latestIdPhoto. Each document, and its first page when a preview exists, is rewritten.
 * Four repository steps then run in fixed order: refreshing the recent list, carrying over the
 * custom name, swapping the cached photo's id, and persisting the latest photo. These steps run
 * even when no documents were linked.
 */
package com.zalsavo.kuaitutu.data.repository

import android.util.Log
import com.zalsavo.kuaitutu.data.remote.dto.IdPhoto
import kotlinx.coroutines.CoroutineScope

class SyncRecentDocumentsContinuation(
    private val oldIdPhotoId: Int,
    private val newIdPhotoId: Int,
    private val repository: IdPhotoRepository,
    private val latestIdPhoto: IdPhoto?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Non-positive or identical ids mean there is nothing to move, so nothing is touched.
        if (oldIdPhotoId <= 0 || newIdPhotoId <= 0 || oldIdPhotoId == newIdPhotoId) {
            return
        }

        // A null result from the DAO is treated as no linked documents.
        val linkedDocuments = repository.documentDao().getDocumentsByIdPhotoId(oldIdPhotoId).orEmpty()
        val now = System.currentTimeMillis()
        val normalized = latestIdPhoto?.let { repository.normalizeProcessedIdPhoto(it) }
        val previewUrl = normalized?.let { repository.previewUrlFor(it) }

        if (linkedDocuments.isNotEmpty()) {
            // Duplicate ids are written once. The new updatedAt always exceeds the stored one,
            // even if the clock is behind: with updatedAt 5000 and now 4000 it becomes 5001.
            linkedDocuments.distinctBy { it.id }.forEach { doc ->
                repository.documentDao().insertDocument(
                    doc.copy(
                        idPhotoId = newIdPhotoId,
                        thumbnailUrl = previewUrl ?: doc.thumbnailUrl,
                        docType = "id_photo",
                        updatedAt = maxOf(doc.updatedAt + 1, now),
                        isDirty = false,
                        syncError = null
                    )
                )
                // The first page mirrors the new preview image
                if (!previewUrl.isNullOrBlank()) {
                    // The first page is found by the document id plus the "_page_1" suffix.
                    val firstPageId = "${doc.id}_page_1"
                    val firstPage = repository.pageDao().getPageById(firstPageId)
                    if (firstPage != null) {
                        // Every image field of the page points at the remote preview, and
                        // isDownloaded is cleared.
                        repository.pageDao().insertPage(
                            firstPage.copy(
                                originalImagePath = previewUrl,
                                imagePath = previewUrl,
                                order = 1,
                                ossThumbnailUrl = previewUrl,
                                ossUrl = previewUrl,
                                isDownloaded = false,
                                syncStatus = "synced",
                                isDirty = false
                            )
                        )
                    }
                }
            }
            // The count is taken before duplicates are removed.
            Log.d(
                "IdPhotoRepository",
                "Sync recent documents after id change: $oldIdPhotoId -> $newIdPhotoId, count=${linkedDocuments.size}"
            )
        }

        // notifyIdPhotoChanged runs before cacheLatestIdPhoto, so the cache may already hold newId
        // when the primary flag is decided.
        repository.notifyRecentDocumentsChanged(oldIdPhotoId, newIdPhotoId)
        repository.updateDocumentCaches(oldIdPhotoId, newIdPhotoId)
        repository.notifyIdPhotoChanged(oldIdPhotoId, newIdPhotoId)
        repository.cacheLatestIdPhoto(oldIdPhotoId, newIdPhotoId, normalized)
    }
}

/** The photo with its storage addresses reduced to their unsigned form. */
private fun IdPhotoRepository.normalizeProcessedIdPhoto(photo: IdPhoto): IdPhoto =
    photo.copy(processedUrl = resolveMattingUrl(photo.processedUrl), mattingUrl = resolveMattingUrl(photo.mattingUrl))

/**
 * The standard export is preferred, then the processed, matting and original URLs, in that order.
 * The result is null only if all four are null.
 */
private fun IdPhotoRepository.previewUrlFor(photo: IdPhoto): String? =
    photo.exportUrls?.standard ?: photo.processedUrl ?: photo.mattingUrl ?: photo.originalUrl

/** The recent list forgets the old id and is fetched again. */
private fun IdPhotoRepository.notifyRecentDocumentsChanged(oldId: Int, newId: Int) {
    val store = RecentDocumentStore.getInstance(appContext)
    // Any deleted mark on the new id is cleared before the list is refreshed.
    store.unmarkIdPhotoDeleted(newId)
    store.refreshAllAsync()
}

/** The stored names move to the new id. */
private suspend fun IdPhotoRepository.updateDocumentCaches(oldId: Int, newId: Int) {
    // A custom name stored under the old id is persisted under the new id as a non-primary entry.
    // The cached photo is used as the base only if it carries either id; otherwise a bare IdPhoto
    // is used.
    fetchCustomNames(listOf(oldId))[oldId]?.let { name ->
        persistIdPhoto((cachedIdPhoto()?.takeIf { it.id == newId || it.id == oldId } ?: IdPhoto(id = newId)).copy(id = newId, title = name), isPrimary = false)
    }
}

/** The current photo follows the id change. */
private fun IdPhotoRepository.notifyIdPhotoChanged(oldId: Int, newId: Int) {
    // Only a cache still holding the old id is changed.
    cachedIdPhoto()?.takeIf { it.id == oldId }?.let { cacheIdPhoto(it.copy(id = newId)) }
}

private suspend fun IdPhotoRepository.cacheLatestIdPhoto(oldId: Int, newId: Int, photo: IdPhoto?) {
    // Without a latest photo nothing is persisted. It is primary only when the cached photo has
    // the old or new id.
    if (photo != null) persistIdPhoto(photo.copy(id = newId), isPrimary = cachedIdPhoto()?.id == oldId || cachedIdPhoto()?.id == newId)
}
