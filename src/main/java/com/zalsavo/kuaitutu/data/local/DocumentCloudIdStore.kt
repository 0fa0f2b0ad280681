/*
 * Maps local document ids to positive numeric cloud ids in a preferences file kept per user, and
 * does nothing when the user id is non-positive or the local id is blank.
 */
package com.zalsavo.kuaitutu.data.local

import android.content.Context

class DocumentCloudIdStore(context: Context, private val userId: Long) {
    private val preferences =
        context.applicationContext.getSharedPreferences("document_cloud_ids_$userId", Context.MODE_PRIVATE)

    fun record(localId: String, cloudId: String) {
        if (userId <= 0L || localId.isBlank()) return
        // Cloud ids that are non-numeric, zero or negative are dropped without any error.
        if (cloudId.toLongOrNull()?.takeIf { it > 0L } == null) return
        preferences.edit().putString(localId, cloudId).apply()
    }

    fun resolve(localId: String): String? {
        if (userId <= 0L || localId.isBlank()) return null
        return preferences.getString(localId, null)?.takeIf { it.toLongOrNull()?.let { id -> id > 0L } == true }
    }
}
