/*
 * Declares the Room queries over local_files, which track each file's local path, upload status
 * and progress, remote URL and linked document. A row's status moves through the targeted updates.
 * updateUploadStatus sets any status together with a progress value. updateError forces 'failed',
 * and updateOssUrl records the URL as 'completed' at progress 100. Reads by status serve retries
 * and counts, and cleanupOldRecords removes only completed rows.
 */
package com.zalsavo.kuaitutu.data.local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zalsavo.kuaitutu.data.local.database.entity.LocalFileEntity

/** Local files and their upload state (`local_files`). */
@Dao
interface LocalFileDao {
    /**
     * Returns the row id of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(file: LocalFileEntity): Long

    @Delete
    suspend fun delete(file: LocalFileEntity)

    @Update
    suspend fun update(file: LocalFileEntity)

    @Query("UPDATE local_files SET upload_status = :status, upload_progress = :progress, updated_at = :updatedAt WHERE id = :id")
    suspend fun updateUploadStatus(id: Long, status: String, progress: Int, updatedAt: Long = System.currentTimeMillis())

    /**
     * Progress is left unchanged, so a failed row keeps the percentage it had reached.
     */
    @Query("UPDATE local_files SET error_message = :errorMessage, upload_status = 'failed', updated_at = :updatedAt WHERE id = :id")
    suspend fun updateError(id: Long, errorMessage: String, updatedAt: Long = System.currentTimeMillis())

    /**
     * Sets status and progress together, so a row completed through this call always reads 100.
     */
    @Query("UPDATE local_files SET oss_url = :ossUrl, upload_status = 'completed', upload_progress = 100, updated_at = :updatedAt WHERE id = :id")
    suspend fun updateOssUrl(id: Long, ossUrl: String, updatedAt: Long = System.currentTimeMillis())

    @Query("UPDATE local_files SET document_id = :documentId, updated_at = :updatedAt WHERE id = :id")
    suspend fun linkToDocument(id: Long, documentId: Long, updatedAt: Long = System.currentTimeMillis())

    @Query("SELECT * FROM local_files WHERE id = :id")
    suspend fun getById(id: Long): LocalFileEntity?

    @Query("SELECT * FROM local_files WHERE local_path = :localPath LIMIT 1")
    suspend fun getByLocalPath(localPath: String): LocalFileEntity?

    @Query("SELECT * FROM local_files WHERE oss_url = :ossUrl LIMIT 1")
    suspend fun getByOssUrl(ossUrl: String): LocalFileEntity?

    @Query("SELECT * FROM local_files WHERE document_id = :documentId ORDER BY created_at ASC")
    suspend fun getFilesByDocumentId(documentId: Long): List<LocalFileEntity>

    /**
     * Oldest first by created_at, so rows come back in the order they were added.
     */
    @Query("SELECT * FROM local_files WHERE upload_status = :status ORDER BY created_at ASC")
    suspend fun getFilesByStatus(status: String): List<LocalFileEntity>

    /**
     * Returns the rows updateError marked, with the most recently changed first.
     */
    @Query("SELECT * FROM local_files WHERE upload_status = 'failed' ORDER BY updated_at DESC")
    suspend fun getFailedFiles(): List<LocalFileEntity>

    @Query("SELECT COUNT(*) FROM local_files WHERE upload_status = :status")
    suspend fun getCountByStatus(status: String): Int

    @Query("SELECT COUNT(*) FROM local_files")
    suspend fun getCount(): Int

    /**
     * Row ids come back in the same order as the input list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(files: List<LocalFileEntity>): List<Long>

    @Query("DELETE FROM local_files WHERE document_id = :documentId")
    suspend fun deleteByDocumentId(documentId: Long)

    /**
     * Deletes only completed rows whose updated_at is before the cutoff; pending and failed rows
     * stay regardless of age.
     */
    @Query("DELETE FROM local_files WHERE upload_status = 'completed' AND updated_at < :updatedBefore")
    suspend fun cleanupOldRecords(updatedBefore: Long)
}
