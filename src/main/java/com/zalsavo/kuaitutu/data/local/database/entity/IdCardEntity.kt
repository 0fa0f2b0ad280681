/*
 * Stores an ID-card scan whose image and thumbnail path lists live as JSON array strings in single
 * columns; toJson writes them and fromJson reads them back. The list and cover properties are
 * marked @Ignore so Room does not treat them as columns.
 */
package com.zalsavo.kuaitutu.data.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import org.json.JSONArray

/** Row of `id_cards`; the image paths are stored as JSON arrays. */
@Entity(tableName = "id_cards")
data class IdCardEntity(
    @PrimaryKey val id: String,
    val title: String,
    val imagePaths: String,
    @ColumnInfo(name = "thumbPaths") val thumbnailPaths: String? = null,
    val pageCount: Int = 0,
    val fileSize: Long = 0L,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = createdAt,
    val cardType: String,
    val remoteId: Long? = null,
    val syncStatus: String = "pending"
) {
    /**
     * Parsed again on each read, never cached.
     */
    @get:Ignore val imagePathList: List<String> get() = fromJson(imagePaths)
    @get:Ignore val thumbnailPathList: List<String> get() = fromJson(thumbnailPaths)
    /** The first thumbnail, else the first image. */
    @get:Ignore val coverUrl: String? get() = thumbnailPathList.firstOrNull() ?: imagePathList.firstOrNull()

    companion object {
        fun toJson(paths: List<String>): String = JSONArray(paths).toString()
        fun fromJson(json: String?): List<String> {
            // Null, empty or blank text means no paths rather than an error.
            if (json.isNullOrBlank()) return emptyList()
            return try {
                val arr = JSONArray(json)
                List(arr.length()) { arr.getString(it) }
            } catch (e: Exception) {
                emptyList()
            }
        }
    }
}
