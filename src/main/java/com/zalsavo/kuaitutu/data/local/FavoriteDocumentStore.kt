/*
 * Process-wide singleton holding the favorited document ids of the user that AuthTokenStore
 * reports, stored under one preferences key per user id or a shared guest key. isFavorite,
 * setFavorite and toggleLocalFavorite first compare the active key with a freshly built one and
 * reload the set if the user changed. Writes run under a single lock, copy the current set, change
 * it, save it under the active key and then publish it through favoriteIds.
 */
package com.zalsavo.kuaitutu.data.local

import android.content.Context
import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FavoriteDocumentStore private constructor(context: Context) {
    private val appContext = context.applicationContext
    private val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val lock = Any()

    /**
     * Volatile so the unlocked check in ensureUserScope sees a key switched under the lock by
     * another thread.
     */
    @Volatile
    private var activeKey: String = buildKey()

    private val mutableFavoriteIds = MutableStateFlow(loadFavoritesForKey(activeKey))
    val favoriteIds: StateFlow<Set<String>> = mutableFavoriteIds.asStateFlow()

    fun isFavorite(documentId: String?): Boolean {
        if (documentId.isNullOrBlank()) return false
        ensureUserScope()
        return favoriteIds.value.contains(documentId)
    }

    fun setFavorite(documentId: String, favorite: Boolean) {
        synchronized(lock) {
            ensureUserScopeLocked()
            val updated = favoriteIds.value.toMutableSet()
            if (favorite) {
                updated += documentId
            } else {
                updated -= documentId
            }
            persistFavorites(updated)
        }
    }

    fun resetForLogout() {
        synchronized(lock) {
            activeKey = buildKey()
            mutableFavoriteIds.value = loadFavoritesForKey(activeKey)
        }
    }

    /**
     * Empties the in-memory set and switches to the guest key without touching preferences, so
     * saved favorites stay on disk. If the token store still reports a user, the next scope check
     * reloads that user's set.
     */
    fun resetForLogoutSync() {
        synchronized(lock) {
            mutableFavoriteIds.value = emptySet()
            activeKey = "${KEY_FAVORITES}_guest"
            Log.d("FavoriteDocumentStore", "✅ 同步重置收藏状态完成")
        }
    }

    /**
     * Returns the new state: true when the id was just added, false when it was removed.
     */
    fun toggleLocalFavorite(documentId: String): Boolean {
        return synchronized(lock) {
            ensureUserScopeLocked()
            val set = favoriteIds.value.toMutableSet()
            val isFav = if (set.contains(documentId)) {
                set -= documentId
                false
            } else {
                set += documentId
                true
            }
            persistFavorites(set)
            isFav
        }
    }

    // Reloads the favorites when the signed-in user changed since the last access.
    private fun ensureUserScope() {
        // The comparison runs without the lock so an unchanged user costs no locking, and
        // ensureUserScopeLocked repeats it because another thread may switch the key in between.
        val currentKey = buildKey()
        if (activeKey != currentKey) {
            synchronized(lock) {
                ensureUserScopeLocked()
            }
        }
    }

    private fun ensureUserScopeLocked() {
        val currentKey = buildKey()
        if (activeKey != currentKey) {
            activeKey = currentKey
            mutableFavoriteIds.value = loadFavoritesForKey(activeKey)
        }
    }

    private fun loadFavoritesForKey(key: String): Set<String> {
        // The set returned by getStringSet must not be modified, so it is copied.
        return prefs.getStringSet(key, emptySet())?.toSet() ?: emptySet()
    }

    private fun persistFavorites(ids: Set<String>) {
        prefs.edit()
            .putStringSet(activeKey, ids.toSet())
            .apply()
        // Publishing after the save means observers only see a set that has already been queued
        // for storage.
        mutableFavoriteIds.value = ids.toSet()
    }

    private fun buildKey(): String {
        val currentUserId = AuthTokenStore.currentUserId(appContext)
        return if (currentUserId > 0L) {
            "${KEY_FAVORITES}_$currentUserId"
        } else {
            "${KEY_FAVORITES}_guest"
        }
    }

    companion object {
        private const val PREFS_NAME = "favorite_documents"
        private const val KEY_FAVORITES = "favorite_ids"
        @Volatile private var instance: FavoriteDocumentStore? = null

        fun getInstance(context: Context): FavoriteDocumentStore {
            // Double-checked locking, so only one instance is created even when first calls race.
            return instance ?: synchronized(this) {
                instance ?: FavoriteDocumentStore(context).also { instance = it }
            }
        }
    }
}
