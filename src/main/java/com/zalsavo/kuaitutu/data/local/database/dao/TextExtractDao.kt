/*
 * Declares the Room queries over text_extracts, which hold recognized text with a title, an image
 * path and timestamps. Lists come with the newest updatedAt first, and getAll and search are Flows
 * that emit again as the table changes.
 */
package com.zalsavo.kuaitutu.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zalsavo.kuaitutu.data.local.database.entity.TextExtractEntity
import kotlinx.coroutines.flow.Flow

/** Saved OCR results (`text_extracts`). */
@Dao
interface TextExtractDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: TextExtractEntity)

    @Update
    suspend fun update(entity: TextExtractEntity)

    @Query("DELETE FROM text_extracts WHERE id = :id")
    suspend fun delete(id: String)

    /**
     * Room expands the list into one placeholder per id.
     */
    @Query("DELETE FROM text_extracts WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<String>)

    @Query("SELECT * FROM text_extracts WHERE id = :id")
    suspend fun getById(id: String): TextExtractEntity?

    @Query("SELECT * FROM text_extracts ORDER BY updatedAt DESC")
    fun getAll(): Flow<List<TextExtractEntity>>

    @Query("SELECT * FROM text_extracts ORDER BY updatedAt DESC")
    suspend fun getAllOnce(): List<TextExtractEntity>

    /**
     * A row matches if either its title or its ocrContent contains query, so the query value fills
     * two placeholders.
     */
    @Query("SELECT * FROM text_extracts WHERE title LIKE '%' || :query || '%' OR ocrContent LIKE '%' || :query || '%' ORDER BY updatedAt DESC")
    fun search(query: String): Flow<List<TextExtractEntity>>

    @Query("SELECT * FROM text_extracts ORDER BY updatedAt DESC LIMIT :limit")
    suspend fun getRecent(limit: Int): List<TextExtractEntity>

    @Query("SELECT COUNT(*) FROM text_extracts")
    suspend fun getCount(): Int
}
