/*
 * Declares the Room queries for a per-document cache of format data, keyed by document_id and aged
 * by cache_expires_at. There are three kinds of read: a raw lookup, a lookup that only returns
 * unexpired rows, and a Flow that observes one row. Expired rows stay in the table until
 * deleteExpired or another delete removes them.
 */
package com.zalsavo.kuaitutu.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentFormatsEntity
import kotlinx.coroutines.flow.Flow

/** Cache of a document's cloud formats (`document_formats_cache`). */
@Dao
interface DocumentFormatsDao {
    /**
     * REPLACE overwrites an existing row that has the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: DocumentFormatsEntity)

    /**
     * Changes only a row that already exists with the entity's key; if none exists, nothing is
     * written.
     */
    @Update
    suspend fun update(entity: DocumentFormatsEntity)

    @Query("DELETE FROM document_formats_cache WHERE document_id = :documentId")
    suspend fun deleteByDocumentId(documentId: String)

    /**
     * This uses strict less-than while getValidCache uses strict greater-than. A row with
     * cache_expires_at 1000, checked at time 1000, is therefore neither valid nor deleted.
     */
    @Query("DELETE FROM document_formats_cache WHERE cache_expires_at < :currentTime")
    suspend fun deleteExpired(currentTime: Long)

    @Query("DELETE FROM document_formats_cache")
    suspend fun deleteAll()

    /**
     * The default for now is evaluated at each call. If no row has this document_id, nothing
     * changes.
     */
    @Query("UPDATE document_formats_cache SET title = :newTitle, updated_at = :now WHERE document_id = :documentId")
    suspend fun updateTitle(documentId: String, newTitle: String, now: Long = System.currentTimeMillis())

    @Query("UPDATE document_formats_cache SET cache_expires_at = :newExpiry, updated_at = :now WHERE document_id = :documentId")
    suspend fun refreshExpiration(documentId: String, newExpiry: Long, now: Long = System.currentTimeMillis())

    @Query("SELECT * FROM document_formats_cache WHERE document_id = :documentId")
    suspend fun getByDocumentId(documentId: String): DocumentFormatsEntity?

    @Query("SELECT * FROM document_formats_cache WHERE document_id = :documentId AND cache_expires_at > :currentTime")
    suspend fun getValidCache(documentId: String, currentTime: Long = System.currentTimeMillis()): DocumentFormatsEntity?

    @Query("SELECT * FROM document_formats_cache WHERE document_id = :documentId")
    fun observeByDocumentId(documentId: String): Flow<DocumentFormatsEntity?>

    @Query("SELECT COUNT(*) FROM document_formats_cache WHERE cache_expires_at > :currentTime")
    suspend fun getValidCount(currentTime: Long = System.currentTimeMillis()): Int

    @Query("SELECT COUNT(*) FROM document_formats_cache")
    suspend fun getCount(): Int
}
