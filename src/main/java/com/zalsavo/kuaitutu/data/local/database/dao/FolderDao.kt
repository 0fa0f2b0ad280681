/*
 * Declares the Room queries over the folders table, including a Flow and a one-shot read that
 * share the same createdAt ordering. Inserts replace any row with the same primary key.
 */
package com.zalsavo.kuaitutu.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zalsavo.kuaitutu.data.local.database.entity.FolderEntity
import kotlinx.coroutines.flow.Flow

/** Cached cloud folders (`folders`). */
@Dao
interface FolderDao {
    @Query("SELECT * FROM folders ORDER BY createdAt ASC")
    fun getFoldersFlow(): Flow<List<FolderEntity>>

    /**
     * Oldest first, matching getFoldersFlow so that both return folders in the same order.
     */
    @Query("SELECT * FROM folders ORDER BY createdAt ASC")
    suspend fun getAllFoldersOnce(): List<FolderEntity>

    @Query("SELECT * FROM folders WHERE id = :id")
    suspend fun getFolderById(id: String): FolderEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFolder(folder: FolderEntity)

    /**
     * The whole list is written in one transaction, so a failure leaves none of it stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFolders(folders: List<FolderEntity>)

    @Update
    suspend fun updateFolder(folder: FolderEntity)

    @Query("DELETE FROM folders WHERE id = :id")
    suspend fun deleteFolderById(id: String)

    @Query("DELETE FROM folders")
    suspend fun deleteAll()
}
