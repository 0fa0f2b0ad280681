/*
 * Writes a matting URL back to the server for one ID photo and, on success, stores the URL the
 * server confirms. The input is checked and normalized through the repository, an auth token is
 * required, and then syncMatting is called. A zero body code counts as success. The returned URL
 * then goes either into the cached photo, which is also persisted as primary, or into the stored
 * record by id. Any exception becomes a NetworkError failure.
 */
package com.zalsavo.kuaitutu.data.repository

import android.util.Log
import com.zalsavo.kuaitutu.data.remote.dto.SyncMattingRequest
import kotlinx.coroutines.CoroutineScope

class SyncMattingUrlContinuation(
    private val idPhotoId: Int,
    private val mattingUrl: String,
    private val repository: IdPhotoRepository
) : suspend (CoroutineScope) -> Result<String> {

    override suspend fun invoke(scope: CoroutineScope): Result<String> {
        return try {
            // A non-positive id or a blank URL fails before any network call.
            if (idPhotoId <= 0 || mattingUrl.isBlank()) {
                Result.failure(IdPhotoException.ProcessingError("回写抠图失败：参数无效"))
            } else {
                // When normalization yields null, the raw URL is sent unchanged.
                val normalizedMattingUrl = repository.resolveMattingUrl(mattingUrl) ?: mattingUrl
                // The return inside the elvis exits invoke itself, so a missing token yields
                // AuthError with no request.
                val authToken = repository.getAuthToken()
                    ?: return Result.failure(IdPhotoException.AuthError())

                val response = repository.idPhotoApi().syncMatting(
                    authToken = authToken,
                    id = idPhotoId,
                    body = SyncMattingRequest(mattingUrl = normalizedMattingUrl)
                )

                val body = response.body()
                if (response.isSuccessful && body != null && body.code == 0) {
                    // The URL echoed by the server wins. Without it, the normalized URL that was
                    // sent is resolved again. Both being null leads to the URL-empty failure.
                    val resolvedMattingUrl = repository.resolveMattingUrl(body.data?.mattingUrl)
                        ?: repository.resolveMattingUrl(normalizedMattingUrl)
                    if (resolvedMattingUrl != null) {
                        val cached = repository.cachedIdPhoto()
                        // The cache is rewritten only when it holds this same photo. Otherwise the
                        // record is updated by id, so an unrelated cached photo is left untouched.
                        if (cached != null && cached.id == idPhotoId) {
                            val updated = cached.copy(mattingUrl = resolvedMattingUrl)
                            repository.cacheIdPhoto(updated)
                            repository.persistIdPhoto(updated, isPrimary = true)
                        } else {
                            repository.updateMattingUrl(idPhotoId, resolvedMattingUrl)
                        }
                        Result.success(resolvedMattingUrl)
                    } else {
                        Result.failure(IdPhotoException.ProcessingError("回写抠图失败：URL为空"))
                    }
                } else {
                    // A zero body code is not an error code, so the HTTP status is used instead
                    val errorCode = body?.code?.takeIf { it != 0 } ?: response.code()
                    val errorMessage = body?.message ?: "回写抠图失败"
                    Result.failure(repository.toApiError(errorCode, errorMessage))
                }
            }
        } catch (e: Exception) {
            // Exceptions from the API call or from storage are logged and reported as NetworkError
            // with their message.
            Log.e("IdPhotoRepository", "Sync matting url exception", e)
            Result.failure(IdPhotoException.NetworkError(e.message))
        }
    }
}
