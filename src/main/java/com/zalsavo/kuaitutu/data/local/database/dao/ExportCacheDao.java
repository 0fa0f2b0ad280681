/*
 * Declares a Room DAO over the export_cache table, whose rows describe exported files by document,
 * format, source hash, size, local path and creation and access times. Every method is a Kotlin
 * suspend function except the two observe methods, which return Flows that re-run their query
 * whenever export_cache changes. Inserts replace rows with the same key, single-row lookups yield
 * null when nothing matches, and deletes and updates report no affected-row count. Three static
 * helpers fill in defaulted arguments (limit 10, timestamp now) before calling the abstract
 * methods.
 */
package com.zalsavo.kuaitutu.data.local.database.dao;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

import androidx.room.Delete;
import androidx.room.Insert;

import com.zalsavo.kuaitutu.data.local.database.entity.ExportCacheEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

// import kotlin.Metadata;
import kotlin.Unit;

// @Metadata(mv = {1, 9, 0}, k = 1, xi = 48, d1 = "", d2 = {"Lcom/zalsavo/kuaitutu/data/local/database/dao/ExportCacheDao;", "", "count", "", "(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "countByDocumentId", "documentId", "", "(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "countByFormat", "format", "delete", "", "cache", "Lcom/zalsavo/kuaitutu/data/local/database/entity/ExportCacheEntity;", "(Lcom/zalsavo/kuaitutu/data/local/database/entity/ExportCacheEntity;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "deleteAll", "deleteByDocumentAndFormat", "(Ljava/lang/String;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "deleteByDocumentId", "deleteById", "id", "deleteExpired", "beforeTimestamp", "", "(JLkotlin/coroutines/Continuation;)Ljava/lang/Object;", "deleteOrphanedCaches", "getAllLocalPaths", "", "getByDocumentAndFormat", "getByDocumentId", "getByFormat", "getById", "getBySourceHashAndFormat", "sourceHash", "getExpiredCache", "getOldest", "limit", "(ILkotlin/coroutines/Continuation;)Ljava/lang/Object;", "getRecentlyUsed", "getTotalSize", "getTotalSizeByFormat", "insert", "insertAll", "caches", "(Ljava/util/List;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "observeByDocumentAndFormat", "Lkotlinx/coroutines/flow/Flow;", "observeByDocumentId", "updateLastAccessed", "timestamp", "(Ljava/lang/String;JLkotlin/coroutines/Continuation;)Ljava/lang/Object;", "updateSourceHash", "app_CNProRelease"})
@androidx.room.Dao()
public abstract interface ExportCacheDao {
    
    /**
     * Returns every row of the document, or an empty list when it has none.
     */
    @androidx.room.Query(value = "SELECT * FROM export_cache WHERE document_id = :documentId")
    @Nullable
    public abstract Object getByDocumentId(@NotNull
    String documentId, @NotNull
    Continuation<? super List<ExportCacheEntity>> $completion);
    
    /**
     * Room re-runs this query and emits a fresh list each time export_cache is written, not only
     * when this document's rows change.
     */
    @androidx.room.Query(value = "SELECT * FROM export_cache WHERE document_id = :documentId")
    @NotNull
    public abstract Flow<List<ExportCacheEntity>> observeByDocumentId(@NotNull
    String documentId);
    
    /**
     * With no match the continuation receives null; if several rows share this document and
     * format, Room returns the first one the cursor yields.
     */
    @androidx.room.Query(value = "SELECT * FROM export_cache WHERE document_id = :documentId AND format = :format")
    @Nullable
    public abstract Object getByDocumentAndFormat(@NotNull
    String documentId, @NotNull
    String format, @NotNull
    Continuation<? super ExportCacheEntity> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM export_cache WHERE document_id = :documentId AND format = :format")
    @NotNull
    public abstract Flow<ExportCacheEntity> observeByDocumentAndFormat(@NotNull
    String documentId, @NotNull
    String format);
    
    @androidx.room.Query(value = "SELECT * FROM export_cache WHERE format = :format")
    @Nullable
    public abstract Object getByFormat(@NotNull
    String format, @NotNull
    Continuation<? super List<ExportCacheEntity>> $completion);
    
    /**
     * onConflict 1 is Room's REPLACE strategy, so a row with the same primary key is deleted and
     * the new one written in its place.
     */
    @Insert(onConflict = 1)
    @Nullable
    public abstract Object insert(@NotNull
    ExportCacheEntity cache, @NotNull
    Continuation<? super Unit> $completion);
    
    /**
     * Applies the same REPLACE rule to each list element, and Room runs the whole list in one
     * transaction, so a failure leaves none of them written.
     */
    @Insert(onConflict = 1)
    @Nullable
    public abstract Object insertAll(@NotNull
    List<ExportCacheEntity> caches, @NotNull
    Continuation<? super Unit> $completion);
    
    /**
     * Room matches only on the entity's primary key; its other field values do not affect which
     * row is removed.
     */
    @Delete()
    @Nullable
    public abstract Object delete(@NotNull
    ExportCacheEntity cache, @NotNull
    Continuation<? super Unit> $completion);
    
    /**
     * Because the result is Unit, a caller cannot tell whether the id existed; an unknown id is
     * simply a no-op.
     */
    @androidx.room.Query(value = "DELETE FROM export_cache WHERE id = :id")
    @Nullable
    public abstract Object deleteById(@NotNull
    String id, @NotNull
    Continuation<? super Unit> $completion);
    
    @androidx.room.Query(value = "DELETE FROM export_cache WHERE document_id = :documentId")
    @Nullable
    public abstract Object deleteByDocumentId(@NotNull
    String documentId, @NotNull
    Continuation<? super Unit> $completion);
    
    @androidx.room.Query(value = "DELETE FROM export_cache WHERE document_id = :documentId AND format = :format")
    @Nullable
    public abstract Object deleteByDocumentAndFormat(@NotNull
    String documentId, @NotNull
    String format, @NotNull
    Continuation<? super Unit> $completion);
    
    /**
     * Only the table rows are removed; anything stored at local_path is untouched, so
     * getAllLocalPaths has to be read before this if those paths are still needed.
     */
    @androidx.room.Query(value = "DELETE FROM export_cache")
    @Nullable
    public abstract Object deleteAll(@NotNull
    Continuation<? super Unit> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM export_cache WHERE id = :id")
    @Nullable
    public abstract Object getById(@NotNull
    String id, @NotNull
    Continuation<? super ExportCacheEntity> $completion);
    
    /**
     * Newest access first; SQLite treats NULL as smallest, so rows never accessed come last in
     * this descending order.
     */
    @androidx.room.Query(value = "SELECT * FROM export_cache ORDER BY last_accessed_at DESC LIMIT :limit")
    @Nullable
    public abstract Object getRecentlyUsed(int limit, @NotNull
    Continuation<? super List<ExportCacheEntity>> $completion);
    
    /**
     * Orders by creation time rather than last access, so a file used constantly can still be
     * among the oldest.
     */
    @androidx.room.Query(value = "SELECT * FROM export_cache ORDER BY created_at ASC LIMIT :limit")
    @Nullable
    public abstract Object getOldest(int limit, @NotNull
    Continuation<? super List<ExportCacheEntity>> $completion);
    
    /**
     * Updates nothing when no row has this id.
     */
    @androidx.room.Query(value = "UPDATE export_cache SET last_accessed_at = :timestamp WHERE id = :id")
    @Nullable
    public abstract Object updateLastAccessed(@NotNull
    String id, long timestamp, @NotNull
    Continuation<? super Unit> $completion);
    
    @androidx.room.Query(value = "UPDATE export_cache SET source_hash = :sourceHash WHERE id = :id")
    @Nullable
    public abstract Object updateSourceHash(@NotNull
    String id, @NotNull
    String sourceHash, @NotNull
    Continuation<? super Unit> $completion);
    
    /**
     * COUNT always yields a number, 0 on an empty table, so the Integer is not null.
     */
    @androidx.room.Query(value = "SELECT COUNT(*) FROM export_cache")
    @Nullable
    public abstract Object count(@NotNull
    Continuation<? super Integer> $completion);
    
    @androidx.room.Query(value = "SELECT COUNT(*) FROM export_cache WHERE document_id = :documentId")
    @Nullable
    public abstract Object countByDocumentId(@NotNull
    String documentId, @NotNull
    Continuation<? super Integer> $completion);
    
    @androidx.room.Query(value = "SELECT COUNT(*) FROM export_cache WHERE format = :format")
    @Nullable
    public abstract Object countByFormat(@NotNull
    String format, @NotNull
    Continuation<? super Integer> $completion);
    
    /**
     * SUM over no rows gives NULL, so the Long can be null instead of 0; rows whose file_size is
     * NULL are skipped in the total.
     */
    @androidx.room.Query(value = "SELECT SUM(file_size) FROM export_cache")
    @Nullable
    public abstract Object getTotalSize(@NotNull
    Continuation<? super Long> $completion);
    
    @androidx.room.Query(value = "SELECT SUM(file_size) FROM export_cache WHERE format = :format")
    @Nullable
    public abstract Object getTotalSizeByFormat(@NotNull
    String format, @NotNull
    Continuation<? super Long> $completion);
    
    /**
     * There is no DISTINCT, so a path shared by two rows appears twice.
     */
    @androidx.room.Query(value = "SELECT local_path FROM export_cache")
    @Nullable
    public abstract Object getAllLocalPaths(@NotNull
    Continuation<? super List<String>> $completion);
    
    /**
     * Delete orphaned cache entries (documents that no longer exist)
     */
    @androidx.room.Query(value = "\n        DELETE FROM export_cache\n        WHERE document_id NOT IN (SELECT id FROM documents)\n    ")
    @Nullable
    public abstract Object deleteOrphanedCaches(@NotNull
    Continuation<? super Unit> $completion);
    
    /**
     * Get cache entries that haven't been accessed for a long time
     */
    @androidx.room.Query(value = "SELECT * FROM export_cache WHERE last_accessed_at IS NOT NULL AND last_accessed_at < :beforeTimestamp")
    @Nullable
    public abstract Object getExpiredCache(long beforeTimestamp, @NotNull
    Continuation<? super List<ExportCacheEntity>> $completion);
    
    /**
     * Matches on content hash and format regardless of document id, so it can return a row
     * belonging to another document.
     */
    @androidx.room.Query(value = "SELECT * FROM export_cache WHERE source_hash = :sourceHash AND format = :format")
    @Nullable
    public abstract Object getBySourceHashAndFormat(@NotNull
    String sourceHash, @NotNull
    String format, @NotNull
    Continuation<? super ExportCacheEntity> $completion);
    
    /**
     * Delete expired cache entries
     */
    @androidx.room.Query(value = "DELETE FROM export_cache WHERE last_accessed_at IS NOT NULL AND last_accessed_at < :beforeTimestamp")
    @Nullable
    public abstract Object deleteExpired(long beforeTimestamp, @NotNull
    Continuation<? super Unit> $completion);
    
    // Default-argument bridge: limit defaults to 10
    static Object getOldest$default(ExportCacheDao dao, int limit, Continuation continuation, int mask, Object marker) {
        // A non-null marker means the call came through a super call, which these bridges reject.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOldest");
        }
        // Bit value 1 marks limit as omitted: mask 1 gives getOldest(10, …), mask 0 passes the
        // caller's limit through unchanged.
        return dao.getOldest((mask & 1) != 0 ? 10 : limit, continuation);
    }
    
    // Default-argument bridge: limit defaults to 10
    static Object getRecentlyUsed$default(ExportCacheDao dao, int limit, Continuation continuation, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRecentlyUsed");
        }
        // Same rule as getOldest: mask 1 replaces limit with 10, mask 0 keeps the given value.
        return dao.getRecentlyUsed((mask & 1) != 0 ? 10 : limit, continuation);
    }
    
    // Default-argument bridge: timestamp defaults to the current time
    static Object updateLastAccessed$default(ExportCacheDao dao, String id, long timestamp, Continuation continuation, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateLastAccessed");
        }
        // Timestamp is the second parameter after id, so its omitted flag is bit value 2: mask 2
        // substitutes System.currentTimeMillis(), while mask 0 or 1 keeps the passed timestamp.
        return dao.updateLastAccessed(id, (mask & 2) != 0 ? System.currentTimeMillis() : timestamp, continuation);
    }
}
