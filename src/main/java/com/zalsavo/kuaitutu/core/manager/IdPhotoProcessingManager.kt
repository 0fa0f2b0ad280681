/*
 * Sends every ID-photo server action down one path. Each public method hands a Retrofit call to
 * run, which announces progress, runs the call on the IO dispatcher and turns the response into a
 * Result. On success, run stores the photo as currentPhoto. Failures of every action are emitted
 * on states, while completions are emitted only for creation and HD; each event carries a sku code
 * naming the action. This class is not a singleton: each instance has its own states flow and
 * currentPhoto.
 */
package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import com.zalsavo.kuaitutu.data.remote.dto.IdPhoto
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec
import com.zalsavo.kuaitutu.data.repository.IdPhotoException
import com.zalsavo.kuaitutu.data.repository.IdPhotoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/**
 * Runs the server-side ID-photo work (making the photo with matting, background, clothes, AI HD)
 * and reports each run's progress and outcome on [states].
 */
class IdPhotoProcessingManager(context: Context) {

    data class ProgressInfo(val photoId: Int, val message: String, val progress: Int)

    sealed class GenerationState {
        data class Progress(val info: ProgressInfo) : GenerationState()
        data class Completed(val photoId: Int, val sizeSpec: String?, val backgroundColor: String, val skuCode: String) : GenerationState()
        data class Failed(val photoId: Int, val error: Throwable, val skuCode: String) : GenerationState()
    }

    private val repository = IdPhotoRepository.getInstance(context)
    /**
     * There is no replay, so collectors see only events emitted after they subscribe, and events
     * emitted with no collector are lost. While collectors are attached, emit suspends only once
     * 16 events are waiting.
     */
    private val _states = MutableSharedFlow<GenerationState>(extraBufferCapacity = 16)
    val states: SharedFlow<GenerationState> = _states

    /** The last photo the server returned. */
    var currentPhoto: IdPhoto? = null
        private set

    /**
     * Replaces currentPhoto directly, with no server call and no event.
     */
    fun updateCurrentPhoto(photo: IdPhoto) { currentPhoto = photo }

    /**
     * Throws AuthError when there is no token. Because this is called inside run's call block, the
     * error becomes a failed Result instead of escaping.
     */
    private fun token(): String = repository.getAuthToken() ?: throw IdPhotoException.AuthError()

    /** Uploads the picture; the server matts it onto [backgroundColor] at the spec's pixel size. */
    suspend fun createPhoto(imageFile: File, spec: IdPhotoSpec?, backgroundColor: String, onUpload: (Int) -> Unit): Result<IdPhoto> = run(0, "create") {
        // onUpload(0) and onUpload(100) bracket only reading the file into memory, before the
        // request is sent, so 100 means the body is ready, not that it was uploaded.
        onUpload(0)
        val body = withContext(Dispatchers.IO) { imageFile.readBytes() }.toRequestBody("image/jpeg".toMediaType())
        onUpload(100)
        // Without a spec, the id is null and both pixel sizes are 0.
        repository.idPhotoApi().createPhoto(token(), spec?.id, backgroundColor, spec?.widthPx ?: 0, spec?.heightPx ?: 0, body)
    }.onSuccess { photo ->
        _states.emit(GenerationState.Completed(photo.id, spec?.let { "${it.widthPx}x${it.heightPx}" }, photo.backgroundColor ?: backgroundColor, "create"))
    }

    /**
     * Like applyClothes, this emits Progress and, on failure, Failed, but never Completed, so
     * callers must read the returned Result.
     */
    suspend fun changeBackground(photo: IdPhoto, color: String): Result<IdPhoto> = run(photo.id, "background") {
        repository.idPhotoApi().changeBackground(token(), photo.id, mapOf("backgroundColor" to color))
    }

    suspend fun applyClothes(photo: IdPhoto, clothesId: Int): Result<IdPhoto> = run(photo.id, "clothes") {
        repository.idPhotoApi().applyClothes(token(), photo.id, mapOf("clothesId" to clothesId))
    }

    /** The AI HD version spends one ID-photo credit on the server; with none left it fails with QuotaExceeded. */
    suspend fun generateHd(photo: IdPhoto): Result<IdPhoto> = run(photo.id, "hd") {
        repository.idPhotoApi().generateHd(token(), photo.id)
    }.onSuccess { _states.emit(GenerationState.Completed(it.id, photo.sizeSpec, it.backgroundColor ?: "#FFFFFF", "hd")) }

    private suspend fun run(
        photoId: Int, skuCode: String,
        call: suspend () -> retrofit2.Response<com.zalsavo.kuaitutu.data.remote.dto.ApiResponse<IdPhoto>>
    ): Result<IdPhoto> {
        // Every action starts with Progress at a fixed 50, using photoId, which is 0 for creation.
        _states.emit(GenerationState.Progress(ProgressInfo(photoId, "处理中...", 50)))
        val result = try {
            val response = withContext(Dispatchers.IO) { call() }
            val body = response.body()
            val data = body?.data
            // Success needs all three: an HTTP 2xx status, body code 0 and non-null data.
            if (response.isSuccessful && body?.code == 0 && data != null) Result.success(data)
            else {
                // The error code is the body's code when non-zero, otherwise the HTTP status. For
                // example, HTTP 400 with an unparsed body and an error body of {"message":"bad
                // size"} gives code 400 and message "bad size". With no message anywhere, the
                // fallback text is used.
                val code = body?.code?.takeIf { it != 0 } ?: response.code()
                val message = body?.message ?: runCatching { response.errorBody()?.string() }.getOrNull()
                    ?.let { Regex("\"message\":\"([^\"]*)\"").find(it)?.groupValues?.get(1) } ?: "处理失败"
                Result.failure(repository.toApiError(code, message))
            }
        } catch (e: IdPhotoException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(IdPhotoException.NetworkError(e.message))
        }
        // currentPhoto changes only on success. Every failure is emitted with the action's sku
        // code.
        result.onSuccess { currentPhoto = it }.onFailure { _states.emit(GenerationState.Failed(photoId, it, skuCode)) }
        return result
    }
}
