/*
 * Declares the Room queries over id_cards: single and batch deletes, lookups by id or card type, a
 * title search, and lists ordered with the newest updatedAt first. getAll and search return Flows
 * that emit again as the table changes; the rest are one-shot suspend calls.
 */
package com.zalsavo.kuaitutu.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zalsavo.kuaitutu.data.local.database.entity.IdCardEntity
import kotlinx.coroutines.flow.Flow

/** Scanned ID cards (`id_cards`). */
@Dao
interface IdCardDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: IdCardEntity)

    @Update
    suspend fun update(entity: IdCardEntity)

    @Query("DELETE FROM id_cards WHERE id = :id")
    suspend fun deleteById(id: String)

    /**
     * Room expands the list into one placeholder per id.
     */
    @Query("DELETE FROM id_cards WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<String>)

    @Query("SELECT * FROM id_cards WHERE id = :id")
    suspend fun getById(id: String): IdCardEntity?

    @Query("SELECT * FROM id_cards ORDER BY updatedAt DESC")
    fun getAll(): Flow<List<IdCardEntity>>

    @Query("SELECT * FROM id_cards ORDER BY updatedAt DESC")
    suspend fun getAllOnce(): List<IdCardEntity>

    @Query("SELECT * FROM id_cards WHERE cardType = :cardType ORDER BY updatedAt DESC")
    suspend fun getByCardType(cardType: String): List<IdCardEntity>

    /**
     * Returns 0 when no card has this type.
     */
    @Query("SELECT COUNT(*) FROM id_cards WHERE cardType = :cardType")
    suspend fun countByCardType(cardType: String): Int

    /**
     * Any % or _ inside query acts as a LIKE wildcard, and SQLite's LIKE ignores case only for
     * ASCII letters.
     */
    @Query("SELECT * FROM id_cards WHERE title LIKE '%' || :query || '%' ORDER BY updatedAt DESC")
    fun search(query: String): Flow<List<IdCardEntity>>

    /**
     * In SQLite, a negative LIMIT returns all rows.
     */
    @Query("SELECT * FROM id_cards ORDER BY updatedAt DESC LIMIT :limit")
    suspend fun getRecent(limit: Int): List<IdCardEntity>

    @Query("SELECT COUNT(*) FROM id_cards")
    suspend fun getCount(): Int
}
