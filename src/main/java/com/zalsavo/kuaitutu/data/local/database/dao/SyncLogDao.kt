/*
 * Declares the Room queries for the sync run log: insert entries, clear them all, and observe them
 * with the newest startedAt first.
 */
package com.zalsavo.kuaitutu.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalsavo.kuaitutu.data.local.database.entity.SyncLogEntity
import kotlinx.coroutines.flow.Flow

/** Log of sync runs (`sync_logs`). */
@Dao
interface SyncLogDao {
    /**
     * Returns the row id of the inserted entry.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(log: SyncLogEntity): Long

    @Query("DELETE FROM sync_logs")
    suspend fun deleteAll()

    @Query("SELECT * FROM sync_logs ORDER BY startedAt DESC")
    fun observeAll(): Flow<List<SyncLogEntity>>
}
