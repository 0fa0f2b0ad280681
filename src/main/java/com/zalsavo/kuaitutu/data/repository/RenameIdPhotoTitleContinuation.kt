/*
 * Renames an ID photo and carries the new title to its stored record, to the in-memory current
 * photo and to any linked document rows. The continuation checks the title, writes the photo
 * record and updates `currentIdPhoto` when its id matches. It then looks up documents by photo id,
 * and if none are found it first builds one from the matching current photo. Each document is
 * renamed remotely, and its row is rewritten locally when that call fails. Exceptions are logged
 * and returned as `Result.failure`.
 */
package com.zalsavo.kuaitutu.data.repository

import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.remote.dto.IdPhoto
import kotlinx.coroutines.CoroutineScope

/**
 * 重命名证件照标题，并同步更新关联文档的标题；远端更新失败时回退为本地更新。
 */
class RenameIdPhotoTitleContinuation(
    private val newTitle: String,
    private val idPhotoId: Int,
    private val repository: IdPhotoRepository
) : suspend (CoroutineScope) -> Result<Unit> {

    override suspend fun invoke(scope: CoroutineScope): Result<Unit> = with(repository) {
        val safeTitle = newTitle.trim()
        // The check runs on the trimmed title, so an all-space name fails, as does an id of zero
        // or below, before anything is written.
        if (idPhotoId <= 0 || safeTitle.isBlank()) {
            return Result.failure(IllegalArgumentException("证件照名称无效"))
        }
        return try {
            updateLocalIdPhotoTitle(idPhotoId, safeTitle)
            // Only a current photo with the same id gets the new title; a different photo stays as
            // it is and null stays null.
            currentIdPhoto = currentIdPhoto?.let { photo ->
                if (photo.id == idPhotoId) photo.copy(title = safeTitle) else photo
            }
            // The matching photo is saved again with `isPrimary` true, after
            // `updateLocalIdPhotoTitle` saved it with false.
            currentIdPhoto?.takeIf { it.id == idPhotoId }?.let { updateIdPhotoCache(it, true) }

            var relatedDocuments = documentDao().getDocumentsByIdPhotoId(idPhotoId).orEmpty()
            // A document is created only when the current photo matches, and the query runs again
            // so the loop below sees the new row.
            if (relatedDocuments.isEmpty()) {
                currentIdPhoto?.takeIf { it.id == idPhotoId }?.let { updatedIdPhoto ->
                    updateDocumentsForIdPhoto(updatedIdPhoto.copy(title = safeTitle))
                    relatedDocuments = documentDao().getDocumentsByIdPhotoId(idPhotoId).orEmpty()
                }
            }

            if (relatedDocuments.isNotEmpty()) {
                val documentRepository = DocumentRepository(appContext)
                val recentDocStore = RecentDocumentStore.getInstance(appContext)
                // `distinctBy` keeps duplicate rows from the query from being synced twice.
                relatedDocuments.distinctBy { it.id }.forEach { document ->
                    val syncResult = documentRepository.updateDocumentTitleRemote(document.id, safeTitle)
                    if (syncResult.isFailure) {
                        val now = System.currentTimeMillis()
                        val hasLocalData = document.isFavorite || document.originalFileUrl != null || document.id.toLongOrNull() != null
                        // `updatedAt` always moves forward: a stored value of 5000 with a clock
                        // reading of 3000 gives 5001. `syncStatus` is left unchanged only when
                        // there is no original file URL and the id is not numeric, such as
                        // `"id_photo_7"`; otherwise it becomes `"pending"`.
                        documentDao().insertDocument(
                            document.copy(
                                title = safeTitle,
                                updatedAt = maxOf(document.updatedAt + 1, now),
                                syncStatus = if (document.originalFileUrl == null && document.id.toLongOrNull() == null) document.syncStatus else "pending",
                                isSynced = hasLocalData
                            )
                        )
                        android.util.Log.w(
                            "IdPhotoRepository",
                            "Rename recent document fallback to local update: docId=${document.id}"
                        )
                    }
                    // The recent list gets the new title whether or not the remote update worked.
                    recentDocStore.updateDocumentTitle(document.id, safeTitle)
                }
            } else {
                android.util.Log.d("IdPhotoRepository", "Rename id_photo skip document sync: idPhotoId=$idPhotoId")
            }

            Result.success(Unit)
        } catch (e: Exception) {
            android.util.Log.e("IdPhotoRepository", "Rename id photo title failed: idPhotoId=$idPhotoId", e)
            Result.failure(e)
        }
    }
}

/** Keeps the new name on the stored photo record (the photo itself is on the server). */
private suspend fun IdPhotoRepository.updateLocalIdPhotoTitle(idPhotoId: Int, title: String) {
    // When the cache has no photo with this id, a bare `IdPhoto` holding only the id is saved.
    val photo = cachedIdPhoto()?.takeIf { it.id == idPhotoId } ?: IdPhoto(id = idPhotoId)
    persistIdPhoto(photo.copy(title = title), isPrimary = false)
}

private suspend fun IdPhotoRepository.updateIdPhotoCache(photo: IdPhoto, isPrimary: Boolean) = persistIdPhoto(photo, isPrimary)

/** A document row for the photo, so the recent list shows it under its new title. */
private suspend fun IdPhotoRepository.updateDocumentsForIdPhoto(photo: IdPhoto) {
    val now = System.currentTimeMillis()
    // Photo 7 gives document id `"id_photo_7"`. The thumbnail uses the standard export URL, then
    // the processed URL, then the matting URL, and the title falls back to "证件照".
    documentDao().insertDocument(
        DocumentEntity(
            id = "id_photo_${photo.id}", title = photo.title ?: "证件照", createdAt = now, updatedAt = now, pageCount = 1,
            thumbnailUrl = photo.exportUrls?.standard ?: photo.processedUrl ?: photo.mattingUrl, docType = "id_photo",
            idPhotoId = photo.id, isCloud = true, syncStatus = "synced"
        )
    )
}
