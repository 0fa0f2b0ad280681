/*
 * Room generates the implementation of this DAO for the local_resources table, which tracks
 * downloaded or downloadable files linked to documents and pages. The methods that take a
 * Continuation and return Object follow the Kotlin suspend-function convention as seen from Java,
 * while the Flow methods re-emit whenever Room sees the table change. The download lifecycle runs
 * through status strings written as literals in the SQL: 'pending' rows are picked up oldest
 * first, and 'downloading' is reset to 'pending' by resetDownloadingStatus. Success goes through
 * markReady to 'ready', which is the only status counted by the size sums. Failures go through
 * updateError, which increments retry_count, and that count then decides whether a row is retried
 * or purged. deleteOrphanedResources also reads the documents table, so both tables must live in
 * the same database.
 */
package com.zalsavo.kuaitutu.data.local.database.dao;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import androidx.room.Query;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;
import androidx.room.Dao;
import androidx.room.OnConflictStrategy;

import com.zalsavo.kuaitutu.data.local.database.entity.LocalResourceEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;

/**
 * 本地资源数据访问对象
 * 
 * 管理本地资源的CRUD操作
 */
@Dao
public interface LocalResourceDao {
    
    // ==================== 查询操作 ====================
    
    /**
     * 根据ID获取资源
     * 
     * @param id 资源ID
     * @return 资源实体
     */
    @Query("SELECT * FROM local_resources WHERE id = :id")
    @Nullable
    Object getById(@NonNull String id, @NonNull Continuation<? super LocalResourceEntity> continuation);
    
    /**
     * 根据文档ID获取所有资源（流）
     * 
     * @param documentId 文档ID
     * @return 资源列表流
     */
    @Query("SELECT * FROM local_resources WHERE related_document_id = :documentId")
    @NonNull
    Flow<List<LocalResourceEntity>> observeByDocumentId(@NonNull String documentId);
    
    /**
     * 根据文档ID获取所有资源（一次性）
     * 
     * @param documentId 文档ID
     * @return 资源列表
     */
    @Query("SELECT * FROM local_resources WHERE related_document_id = :documentId")
    @Nullable
    Object getByDocumentId(@NonNull String documentId, @NonNull Continuation<? super List<LocalResourceEntity>> continuation);
    
    /**
     * 根据页面ID获取资源
     * 
     * @param pageId 页面ID
     * @return 资源列表
     */
    @Query("SELECT * FROM local_resources WHERE related_page_id = :pageId")
    @Nullable
    Object getByPageId(@NonNull String pageId, @NonNull Continuation<? super List<LocalResourceEntity>> continuation);
    
    /**
     * The status match is exact, so callers must pass the same strings the queries use ('pending',
     * 'downloading', 'ready', 'error'); an unknown status simply yields an empty list rather than
     * an error.
     */
    @Query("SELECT * FROM local_resources WHERE status = :status")
    @Nullable
    Object getByStatus(@NonNull String status, @NonNull Continuation<? super List<LocalResourceEntity>> continuation);
    
    /**
     * This is the reactive twin of getByStatus: collectors receive a fresh full list each time
     * local_resources is written, including writes that do not touch rows of this status, so
     * downstream code may see repeated identical lists.
     */
    @Query("SELECT * FROM local_resources WHERE status = :status")
    @NonNull
    Flow<List<LocalResourceEntity>> observeByStatus(@NonNull String status);
    
    /**
     * 根据资源类型获取资源
     * 
     * @param type 资源类型
     * @return 资源列表
     */
    @Query("SELECT * FROM local_resources WHERE resource_type = :type")
    @Nullable
    Object getByType(@NonNull String type, @NonNull Continuation<? super List<LocalResourceEntity>> continuation);
    
    /**
     * 根据云存储URL获取资源
     * 
     * @param cloudUrl 云存储URL
     * @return 资源实体
     */
    @Query("SELECT * FROM local_resources WHERE cloud_url = :cloudUrl")
    @Nullable
    Object getByCloudUrl(@NonNull String cloudUrl, @NonNull Continuation<? super LocalResourceEntity> continuation);
    
    /**
     * The element type is a single entity, not a list, so if several rows share a cloud_url only
     * one of them is mapped into each emission; deduplicate by URL if callers rely on a one-to-one
     * mapping.
     */
    @Query("SELECT * FROM local_resources WHERE cloud_url = :cloudUrl")
    @NonNull
    Flow<LocalResourceEntity> observeByCloudUrl(@NonNull String cloudUrl);
    
    /**
     * 根据本地路径获取资源
     * 
     * @param localPath 本地路径
     * @return 资源实体
     */
    @Query("SELECT * FROM local_resources WHERE local_path = :localPath")
    @Nullable
    Object getByLocalPath(@NonNull String localPath, @NonNull Continuation<? super LocalResourceEntity> continuation);
    
    /**
     * 获取待下载的资源
     * 
     * @param limit 限制数量
     * @return 待下载资源列表
     */
    @Query("SELECT * FROM local_resources WHERE status = 'pending' ORDER BY created_at ASC LIMIT :limit")
    @Nullable
    Object getPendingDownloads(int limit, @NonNull Continuation<? super List<LocalResourceEntity>> continuation);
    
    /**
     * This convenience overload fixes the batch size at 10. For example, with 25 pending rows it
     * returns the 10 with the smallest created_at, and the remaining 15 wait for later calls once
     * those rows leave the 'pending' status.
     */
    default Object getPendingDownloads(@NonNull Continuation<? super List<LocalResourceEntity>> continuation) {
        return getPendingDownloads(10, continuation);
    }
    
    /**
     * 获取可重试的失败资源
     * 
     * @param maxRetry 最大重试次数
     * @param limit 限制数量
     * @return 可重试资源列表
     */
    @Query("SELECT * FROM local_resources WHERE status = 'error' AND retry_count < :maxRetry ORDER BY created_at ASC LIMIT :limit")
    @Nullable
    Object getRetryableDownloads(
        int maxRetry,
        int limit,
        @NonNull Continuation<? super List<LocalResourceEntity>> continuation
    );
    
    /**
     * This overload keeps the caller's retry ceiling but caps the batch at 10 rows. The comparison
     * is strict: with maxRetry = 3, rows whose retry_count is 0, 1 or 2 are returned and a row at
     * 3 is skipped.
     */
    default Object getRetryableDownloads(int maxRetry, @NonNull Continuation<? super List<LocalResourceEntity>> continuation) {
        return getRetryableDownloads(maxRetry, 10, continuation);
    }
    
    /**
     * The defaults of 3 retries and 10 rows match the default ceiling of deleteFailedResources(),
     * so an 'error' row with retry_count below 3 is offered for retry here, while one at 3 or
     * above is removed there. Changing one default without the other would leave rows that are
     * neither retried nor deleted, or delete rows still eligible for retry.
     */
    default Object getRetryableDownloads(@NonNull Continuation<? super List<LocalResourceEntity>> continuation) {
        return getRetryableDownloads(3, 10, continuation);
    }
    
    /**
     * 获取总资源数
     * 
     * @return 总数
     */
    @Query("SELECT COUNT(*) FROM local_resources")
    @Nullable
    Object count(@NonNull Continuation<? super Integer> continuation);
    
    /**
     * 根据状态获取资源数量
     * 
     * @param status 资源状态
     * @return 数量
     */
    @Query("SELECT COUNT(*) FROM local_resources WHERE status = :status")
    @Nullable
    Object countByStatus(@NonNull String status, @NonNull Continuation<? super Integer> continuation);
    
    /**
     * 获取文档的资源数量
     * 
     * @param documentId 文档ID
     * @return 数量
     */
    @Query("SELECT COUNT(*) FROM local_resources WHERE related_document_id = :documentId")
    @Nullable
    Object countByDocumentId(@NonNull String documentId, @NonNull Continuation<? super Integer> continuation);
    
    /**
     * 获取已下载资源的总大小
     * 
     * @return 总大小（字节）
     */
    @Query("SELECT SUM(file_size) FROM local_resources WHERE status = 'ready'")
    @Nullable
    Object getTotalSize(@NonNull Continuation<? super Long> continuation);
    
    /**
     * 根据资源类型获取总大小
     * 
     * @param type 资源类型
     * @return 总大小（字节）
     */
    @Query("SELECT SUM(file_size) FROM local_resources WHERE resource_type = :type AND status = 'ready'")
    @Nullable
    Object getTotalSizeByType(@NonNull String type, @NonNull Continuation<? super Long> continuation);
    
    /**
     * 获取指定文档和类型的资源
     * 
     * @param documentId 文档ID
     * @param type 资源类型
     * @return 资源列表
     */
    @Query("SELECT * FROM local_resources WHERE related_document_id = :documentId AND resource_type = :type")
    @Nullable
    Object getByDocumentIdAndType(
        @NonNull String documentId,
        @NonNull String type,
        @NonNull Continuation<? super List<LocalResourceEntity>> continuation
    );
    
    /**
     * 获取所有本地文件路径
     * 
     * @return 文件路径列表
     */
    @Query("SELECT local_path FROM local_resources")
    @Nullable
    Object getAllLocalPaths(@NonNull Continuation<? super List<String>> continuation);
    
    // ==================== 插入操作 ====================
    
    /**
     * 插入资源
     * 
     * @param resource 资源实体
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insert(@NonNull LocalResourceEntity resource, @NonNull Continuation<? super Unit> continuation);
    
    /**
     * 批量插入资源
     * 
     * @param resources 资源列表
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insertAll(@NonNull List<LocalResourceEntity> resources, @NonNull Continuation<? super Unit> continuation);
    
    // ==================== 更新操作 ====================
    
    /**
     * 更新资源
     * 
     * @param resource 资源实体
     */
    @Update
    @Nullable
    Object update(@NonNull LocalResourceEntity resource, @NonNull Continuation<? super Unit> continuation);
    
    /**
     * 更新资源状态
     * 
     * @param id 资源ID
     * @param status 新状态
     * @param progress 下载进度
     */
    @Query("UPDATE local_resources SET status = :status, download_progress = :progress WHERE id = :id")
    @Nullable
    Object updateStatus(@NonNull String id, @NonNull String status, int progress, @NonNull Continuation<? super Unit> continuation);
    
    /**
     * Omitting the progress argument writes download_progress = 0 along with the new status, so
     * any progress stored earlier for that row is overwritten with zero.
     */
    default Object updateStatus(@NonNull String id, @NonNull String status, @NonNull Continuation<? super Unit> continuation) {
        return updateStatus(id, status, 0, continuation);
    }
    
    /**
     * 标记为已下载完成
     * 
     * @param id 资源ID
     * @param downloadedAt 下载完成时间
     * @param fileSize 文件大小
     * @param localHash 本地哈希（可为null）
     */
    @Query("UPDATE local_resources SET status = 'ready', downloaded_at = :downloadedAt, file_size = :fileSize, local_hash = :localHash WHERE id = :id")
    @Nullable
    Object markReady(
        @NonNull String id,
        long downloadedAt,
        long fileSize,
        @Nullable String localHash,
        @NonNull Continuation<? super Unit> continuation
    );
    
    /**
     * 更新错误信息
     * 
     * @param id 资源ID
     * @param status 新状态
     * @param errorMessage 错误消息
     */
    @Query("UPDATE local_resources SET status = :status, error_message = :errorMessage, retry_count = retry_count + 1 WHERE id = :id")
    @Nullable
    Object updateError(
        @NonNull String id,
        @NonNull String status,
        @NonNull String errorMessage,
        @NonNull Continuation<? super Unit> continuation
    );
    
    /**
     * 更新最后访问时间
     * 
     * @param id 资源ID
     * @param timestamp 访问时间戳
     */
    @Query("UPDATE local_resources SET last_accessed_at = :timestamp WHERE id = :id")
    @Nullable
    Object updateLastAccessed(@NonNull String id, long timestamp, @NonNull Continuation<? super Unit> continuation);
    
    /**
     * The timestamp comes from System.currentTimeMillis(), so last_accessed_at holds epoch
     * milliseconds, and the cutoff passed to deleteExpired must use the same unit. For example, to
     * drop rows not touched for a day, pass now minus 86,400,000. Rows never stamped keep
     * last_accessed_at NULL and are never matched by deleteExpired.
     */
    default Object updateLastAccessed(@NonNull String id, @NonNull Continuation<? super Unit> continuation) {
        return updateLastAccessed(id, System.currentTimeMillis(), continuation);
    }
    
    /**
     * 更新最后验证时间
     * 
     * @param id 资源ID
     * @param timestamp 验证时间戳
     */
    @Query("UPDATE local_resources SET last_validated_at = :timestamp WHERE id = :id")
    @Nullable
    Object updateLastValidated(@NonNull String id, long timestamp, @NonNull Continuation<? super Unit> continuation);
    
    /**
     * Like updateLastAccessed, this stamps last_validated_at with the current epoch milliseconds;
     * the stored value only changes when this or the explicit-timestamp overload is called.
     */
    default Object updateLastValidated(@NonNull String id, @NonNull Continuation<? super Unit> continuation) {
        return updateLastValidated(id, System.currentTimeMillis(), continuation);
    }
    
    /**
     * 更新云端版本信息
     * 
     * @param id 资源ID
     * @param cloudUpdatedAt 云端更新时间
     * @param cloudETag 云端ETag
     */
    @Query("UPDATE local_resources SET cloud_updated_at = :cloudUpdatedAt, cloud_etag = :cloudETag WHERE id = :id")
    @Nullable
    Object updateCloudInfo(
        @NonNull String id,
        @Nullable Long cloudUpdatedAt,
        @Nullable String cloudETag,
        @NonNull Continuation<? super Unit> continuation
    );
    
    /**
     * 将下载中的资源重置为待下载
     */
    @Query("UPDATE local_resources SET status = 'pending' WHERE status = 'downloading'")
    @Nullable
    Object resetDownloadingStatus(@NonNull Continuation<? super Unit> continuation);
    
    // ==================== 删除操作 ====================
    
    /**
     * 删除资源
     * 
     * @param resource 资源实体
     */
    @Delete
    @Nullable
    Object delete(@NonNull LocalResourceEntity resource, @NonNull Continuation<? super Unit> continuation);
    
    /**
     * 根据ID删除资源
     * 
     * @param id 资源ID
     */
    @Query("DELETE FROM local_resources WHERE id = :id")
    @Nullable
    Object deleteById(@NonNull String id, @NonNull Continuation<? super Unit> continuation);
    
    /**
     * 删除文档的所有资源
     * 
     * @param documentId 文档ID
     */
    @Query("DELETE FROM local_resources WHERE related_document_id = :documentId")
    @Nullable
    Object deleteByDocumentId(@NonNull String documentId, @NonNull Continuation<? super Unit> continuation);
    
    /**
     * 删除页面相关的所有资源
     * 
     * @param pageId 页面ID
     */
    @Query("DELETE FROM local_resources WHERE related_page_id = :pageId")
    @Nullable
    Object deleteByPageId(@NonNull String pageId, @NonNull Continuation<? super Unit> continuation);
    
    /**
     * 删除最后访问时间早于指定时间的资源
     * 
     * @param beforeTimestamp 时间戳
     */
    @Query("DELETE FROM local_resources WHERE last_accessed_at IS NOT NULL AND last_accessed_at < :beforeTimestamp")
    @Nullable
    Object deleteExpired(long beforeTimestamp, @NonNull Continuation<? super Unit> continuation);
    
    /**
     * 删除失败的资源（重试次数过多）
     * 
     * @param maxRetry 最大重试次数
     */
    @Query("DELETE FROM local_resources WHERE status = 'error' AND retry_count >= :maxRetry")
    @Nullable
    Object deleteFailedResources(int maxRetry, @NonNull Continuation<? super Unit> continuation);
    
    /**
     * The default ceiling of 3 mirrors getRetryableDownloads(). A row with status 'error' and
     * retry_count of 3 or more is deleted, and since updateError adds one per failure, that is
     * after the third recorded failure. Only the database row is removed; this query does nothing
     * to any file at local_path.
     */
    default Object deleteFailedResources(@NonNull Continuation<? super Unit> continuation) {
        return deleteFailedResources(3, continuation);
    }
    
    /**
     * 删除所有资源
     */
    @Query("DELETE FROM local_resources")
    @Nullable
    Object deleteAll(@NonNull Continuation<? super Unit> continuation);
    
    /**
     * 删除指定类型的资源
     * 
     * @param type 资源类型
     */
    @Query("DELETE FROM local_resources WHERE resource_type = :type")
    @Nullable
    Object deleteByType(@NonNull String type, @NonNull Continuation<? super Unit> continuation);
    
    /**
     * 删除指定云端URL的资源
     * 
     * @param cloudUrl 云端URL
     */
    @Query("DELETE FROM local_resources WHERE cloud_url = :cloudUrl")
    @Nullable
    Object deleteByCloudUrl(@NonNull String cloudUrl, @NonNull Continuation<? super Unit> continuation);
    
    /**
     * 删除孤立资源（关联的文档不存在）
     */
    @Query("\n        DELETE FROM local_resources\n        WHERE related_document_id IS NOT NULL\n        AND related_document_id NOT IN (SELECT id FROM documents)\n    ")
    @Nullable
    Object deleteOrphanedResources(@NonNull Continuation<? super Unit> continuation);
}
