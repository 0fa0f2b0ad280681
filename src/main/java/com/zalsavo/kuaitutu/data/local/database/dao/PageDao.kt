/*
 * Room data access for page rows that belong to documents: observable and one-shot reads, guarded
 * inserts, an atomic replace, deletes and sync-state updates. The public insert methods run as
 * Room transactions and check the documents table first, so pages that point at a missing document
 * are logged and dropped, not written. The internal REPLACE inserts do the raw writes, and
 * replacePagesByDocument pairs a delete with an insert.
 */
package com.zalsavo.kuaitutu.data.local.database.dao

import android.util.Log
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface PageDao {

    companion object {
        private const val TAG = "PageDao"
    }

    /**
     * 按文档 ID 查询页面列表
     */
    @Query("SELECT * FROM pages WHERE documentId = :documentId ORDER BY `order` ASC")
    fun getPagesByDocument(documentId: String): Flow<List<PageEntity>>

    /**
     * 按文档 ID 查询页面列表（非 Flow 版本）
     */
    @Query("SELECT * FROM pages WHERE documentId = :documentId ORDER BY `order` ASC")
    suspend fun getPagesByDocumentOnce(documentId: String): List<PageEntity>

    /**
     * 按 ID 查询页面
     */
    @Query("SELECT * FROM pages WHERE id = :id")
    suspend fun getPageById(id: String): PageEntity?

    @Query("SELECT EXISTS(SELECT 1 FROM documents WHERE id = :documentId)")
    suspend fun documentExists(documentId: String): Boolean

    /**
     * Returns only the given ids that exist in documents, so any id that is absent simply does not
     * appear in the result.
     */
    @Query("SELECT id FROM documents WHERE id IN (:documentIds)")
    suspend fun getExistingDocumentIds(documentIds: List<String>): List<String>

    /**
     * REPLACE overwrites a row with the same primary key, and this method does no document check;
     * insertPage adds that check around it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPageInternal(page: PageEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPagesInternal(pages: List<PageEntity>)

    /**
     * 插入单个页面
     */
    @Transaction
    suspend fun insertPage(page: PageEntity) {
        // When the document is missing, nothing is written and no error is thrown, so the caller
        // cannot tell the insert was skipped.
        if (!documentExists(page.documentId)) {
            Log.e(TAG, "Skip page insert because document is missing: documentId=${page.documentId}, pageId=${page.id}")
            return
        }
        insertPageInternal(page)
    }

    /**
     * 批量插入页面
     */
    @Transaction
    suspend fun insertPages(pages: List<PageEntity>) {
        // An empty batch returns before any query runs.
        if (pages.isEmpty()) return

        // Deduplicates so each document is checked once: pages for A, A, B give [A, B].
        val documentIds = pages
            .map { it.documentId }
            .distinct()
        val existingDocumentIds = getExistingDocumentIds(documentIds).toSet()
        val missingDocumentIds = documentIds
            .filterNot { it in existingDocumentIds }

        // All-or-nothing: if B is missing, the pages for A are not written either.
        if (missingDocumentIds.isNotEmpty()) {
            Log.e(TAG, "Skip page batch insert because documents are missing: $missingDocumentIds")
            return
        }

        insertPagesInternal(pages)
    }

    /**
     * ★ 事务化替换文档页面列表：清空旧页后插入新页
     */
    @Transaction
    suspend fun replacePagesByDocument(documentId: String, newPages: List<PageEntity>): Boolean {
        // Returns false and leaves the existing pages untouched.
        if (!documentExists(documentId)) {
            return false
        }

        // A page carrying another documentId is rebound, so a page tagged X that is passed for D
        // is stored under D.
        val normalizedPages = newPages.map { page ->
            if (page.documentId == documentId) page else page.copy(documentId = documentId)
        }

        // Inside the transaction, the old rows are deleted first, so pages absent from newPages
        // are removed and readers never see a mix.
        deletePagesByDocument(documentId)
        // An empty list only clears the document's pages and still returns true.
        if (normalizedPages.isNotEmpty()) {
            insertPagesInternal(normalizedPages)
        }

        return true
    }

    /**
     * 更新页面
     */
    @Update
    suspend fun updatePage(page: PageEntity)

    /**
     * 删除页面
     */
    @Delete
    suspend fun deletePage(page: PageEntity)

    /**
     * 按 ID 删除页面
     */
    @Query("DELETE FROM pages WHERE id = :id")
    suspend fun deletePageById(id: String)
    /**
     * ★ 同步删除文档下所有页面
     */
    @Query("DELETE FROM pages WHERE documentId = :documentId")
    fun deletePagesByDocumentIdSync(documentId: String)



    /**
     * 按文档 ID 删除所有页面
     */
    @Query("DELETE FROM pages WHERE documentId = :documentId")
    suspend fun deletePagesByDocument(documentId: String)

    /**
     * ★ 批量删除多个页面（按 ID 列表）
     */
    @Query("DELETE FROM pages WHERE id IN (:pageIds)")
    suspend fun deletePagesByIds(pageIds: List<String>)

    /**
     * ★ 更新页面的同步状态字段
     */
    @Query("UPDATE pages SET syncStatus = :syncStatus, isDirty = :isDirty WHERE id = :pageId")
    suspend fun updateSyncStatus(pageId: String, syncStatus: String, isDirty: Boolean)

    /**
     * Pending means either flagged dirty or in any status other than 'synced'.
     */
    @Query("SELECT * FROM pages WHERE isDirty = 1 OR syncStatus != 'synced'")
    suspend fun getPendingPages(): List<PageEntity>
}
