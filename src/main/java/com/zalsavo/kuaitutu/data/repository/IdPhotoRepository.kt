/*
 * Calls the ID-photo API and keeps per-device state in one SharedPreferences file: each photo's
 * JSON under photo_{id}, user-given names under name_{id} and the ids the server is known to hold
 * under cloud_ids. Requests go through call, which turns a response into a Result and maps error
 * codes to IdPhotoException kinds through toApiError. The photo being edited is also held in
 * memory only: cacheIdPhoto or a primary persist sets it, a delete clears it, and it does not
 * outlive the process. uploadPending combines cloud_ids with the stored photos to resend matting
 * URLs the server has not seen.
 */
package com.zalsavo.kuaitutu.data.repository

import android.content.Context
import app.remote.api.IdPhotoApi
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.remote.dto.IdPhoto
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoListResponse
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpecListResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ID photos: the server's photo list and specs, the photo being edited, and the names the user gave
 * photos on this device.
 */
class IdPhotoRepository private constructor(context: Context) {

    companion object {
        @Volatile
        private var instance: IdPhotoRepository? = null

        fun getInstance(context: Context): IdPhotoRepository =
            instance ?: synchronized(this) {
                // Only the application context is kept, so the singleton holds no Activity.
                instance ?: IdPhotoRepository(context.applicationContext).also { instance = it }
            }
    }

    internal val appContext: Context = context.applicationContext
    private val api: IdPhotoApi by lazy(IdPhotoApiProvider)
    private val prefs = appContext.getSharedPreferences("id_photo_repository", Context.MODE_PRIVATE)
    internal var currentIdPhoto: IdPhoto? = null

    /** Photos are kept on the server only for a logged-in user. */
    val isCloudSync: Boolean get() = AuthTokenStore.getToken(appContext) != null

    fun idPhotoApi(): IdPhotoApi = api
    fun documentDao() = AppDatabase.getInstance(appContext).documentDao()
    fun pageDao() = AppDatabase.getInstance(appContext).pageDao()
    /**
     * The token comes back already prefixed with Bearer, or null when the user is signed out.
     */
    fun getAuthToken(): String? = AuthTokenStore.getToken(appContext)?.let { "Bearer $it" }
    fun cachedIdPhoto(): IdPhoto? = currentIdPhoto
    fun cacheIdPhoto(photo: IdPhoto) { currentIdPhoto = photo }

    /**
     * For example, 402 with message m gives QuotaExceeded(m), 503 gives ServerError and 400 gives
     * ProcessingError(m).
     */
    fun toApiError(code: Int, message: String): IdPhotoException = when (code) {
        401 -> IdPhotoException.AuthError()
        402, 403 -> IdPhotoException.QuotaExceeded(message)
        404 -> IdPhotoException.NotFound()
        in 500..599 -> IdPhotoException.ServerError()
        else -> IdPhotoException.ProcessingError(message)
    }

    /** Keeps a stored-file URL as its unsigned form (query dropped); null for a blank one. */
    fun resolveMattingUrl(url: String?): String? {
        if (url.isNullOrBlank()) return null
        // A private storage URL loses everything from the first question mark, dropping its query
        // string; other URLs pass through unchanged.
        return if (OSSManager.getInstance(appContext).isPrivateOssUrl(url)) url.substringBefore("?") else url
    }

    suspend fun persistIdPhoto(photo: IdPhoto, isPrimary: Boolean) {
        if (isPrimary) currentIdPhoto = photo
        // apply() writes in the background, and the new JSON replaces any stored JSON for the same
        // id.
        prefs.edit().putString("photo_${photo.id}", com.google.gson.Gson().toJson(photo)).apply()
    }

    suspend fun updateMattingUrl(id: Int, mattingUrl: String) {
        // With nothing stored, a bare IdPhoto holding only the id is used, so the matting URL is
        // kept even for an unknown photo; the in-memory photo is not touched.
        val stored = prefs.getString("photo_$id", null)?.let { com.google.gson.Gson().fromJson(it, IdPhoto::class.java) }
            ?: IdPhoto(id = id)
        persistIdPhoto(stored.copy(mattingUrl = mattingUrl), isPrimary = false)
    }

    suspend fun syncMattingUrl(idPhotoId: Int, mattingUrl: String): Result<String> =
        withContext(Dispatchers.IO, SyncMattingUrlContinuation(idPhotoId, mattingUrl, this))

    suspend fun fetchSpecs(): Result<IdPhotoSpecListResponse> = call { api.getIdPhotoSpecs() }

    suspend fun listPhotos(page: Int, pageSize: Int): Result<IdPhotoListResponse> {
        // When signed out this fails at once with AuthError and sends no request.
        val token = getAuthToken() ?: return Result.failure(IdPhotoException.AuthError())
        return call { api.listPhotos(token, page, pageSize) }
    }

    suspend fun delete(id: Int): Result<Unit> {
        val token = getAuthToken() ?: return Result.failure(IdPhotoException.AuthError())
        // The stored JSON, the custom name and the in-memory photo are removed only after the
        // server confirms the delete.
        return call { api.deletePhoto(token, id) }.map {
            prefs.edit().remove("photo_$id").remove("name_$id").apply()
            if (currentIdPhoto?.id == id) currentIdPhoto = null
        }
    }

    suspend fun deletePhoto(id: Int): Result<Unit> = delete(id)

    /** Renames the photo and its documents (on the server, else locally and pending, and in the recent list); the gallery shows the name. */
    suspend fun rename(id: Int, title: String): Result<Unit> =
        withContext(Dispatchers.IO) { RenameIdPhotoTitleContinuation(title, id, this@IdPhotoRepository)(this) }
            .onSuccess { prefs.edit().putString("name_$id", title.trim()).apply() }

    /**
     * Ids with no stored name are left out of the map.
     */
    fun fetchCustomNames(ids: List<Int>): Map<Int, String> =
        ids.mapNotNull { id -> prefs.getString("name_$id", null)?.let { id to it } }.toMap()

    /** Remembers which photos the server holds, so uploadPending sends only the others. */
    fun cacheCloudIds(ids: List<Int>) {
        // The set from getStringSet is copied before adding, because SharedPreferences does not
        // allow the returned set to be modified. The stored set only ever grows.
        val known = prefs.getStringSet("cloud_ids", emptySet())!!.toMutableSet()
        known.addAll(ids.map { it.toString() })
        prefs.edit().putStringSet("cloud_ids", known).apply()
    }

    /** Photos are made on the server, so only a stored matting URL the server has not seen is sent again. */
    suspend fun uploadPending() {
        val cloudIds = prefs.getStringSet("cloud_ids", emptySet())!!
        // Photos are handled one after another; a photo whose id is in cloud_ids, or that has no
        // matting URL, is skipped.
        prefs.all.keys.filter { it.startsWith("photo_") }.forEach { key ->
            val photo = prefs.getString(key, null)?.let { com.google.gson.Gson().fromJson(it, IdPhoto::class.java) } ?: return@forEach
            val url = photo.mattingUrl
            if (photo.id.toString() !in cloudIds && url != null) syncMattingUrl(photo.id, url)
        }
    }

    private suspend fun <T> call(block: suspend () -> retrofit2.Response<com.zalsavo.kuaitutu.data.remote.dto.ApiResponse<T>>): Result<T> =
        withContext(Dispatchers.IO) {
            try {
                val response = block()
                val body = response.body()
                // Success needs an HTTP success, a body and a code of 0; the data is then cast to
                // T unchecked.
                if (response.isSuccessful && body != null && body.code == 0) {
                    @Suppress("UNCHECKED_CAST")
                    Result.success(body.data as T)
                } else {
                    // A non-zero body code wins over the HTTP status. HTTP 200 with code 403 gives
                    // QuotaExceeded, and HTTP 404 with code 0 or no body gives NotFound.
                    Result.failure(toApiError(body?.code?.takeIf { it != 0 } ?: response.code(), body?.message ?: "请求失败"))
                }
            } catch (e: Exception) {
                // Any exception thrown while making the request or reading the body becomes a
                // NetworkError carrying its message.
                Result.failure(IdPhotoException.NetworkError(e.message))
            }
        }
}
