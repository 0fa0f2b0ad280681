package com.zalsavo.kuaitutu.data.local.database.dao;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

// import kotlin.Metadata;
import kotlin.Unit;

// @Metadata(d1 = {"\0>\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0007\bg\u0018\u00002\u00020\u0001J\u0019\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0006J!\u0010\u0007\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\b\u001a\u00020\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\tJ\u0017\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00050\u000bH\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\fJ\u001f\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u000e0\u000b2\u0006\u0010\u0004\u001a\u00020\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0006J\u001b\u0010\u000f\u001a\u0004\u0018\u00010\u000e2\u0006\u0010\u0010\u001a\u00020\u0011H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0012J\u001f\u0010\u0013\u001a\b\u0012\u0004\u0012\u00020\u000e0\u000b2\u0006\u0010\u0004\u001a\u00020\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0006J\u0019\u0010\u0014\u001a\u00020\u00112\u0006\u0010\u0015\u001a\u00020\u000eH\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0016J\u001c\u0010\u0017\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000e0\u000b0\u00182\u0006\u0010\u0004\u001a\u00020\u0005H'J#\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u0004\u001a\u00020\u00052\b\b\u0002\u0010\u001b\u001a\u00020\u0011H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u001cJ\u0019\u0010\u001d\u001a\u00020\u001a2\u0006\u0010\u0015\u001a\u00020\u000eH\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0016J+\u0010\u001e\u001a\u00020\u001a2\u0006\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u001f\u001a\u00020\u00032\b\b\u0002\u0010\u001b\u001a\u00020\u0011H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010 \u00f8\u0001\u0001\u0082\u0002\n\n\u0002\b\u0019\n\u0004\b!0\u0001\u00a8\u0006!\u00c0\u0006\u0001"}, d2 = {"Lcom/zalsavo/kuaitutu/data/local/database/dao/UploadTaskDao;", "", "countByBatch", "", "batchId", "", "(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "countByBatchAndStatus", "status", "(Ljava/lang/String;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "getActiveBatchIds", "", "(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "getByBatchId", "Lcom/zalsavo/kuaitutu/data/local/database/entity/UploadTaskEntity;", "getById", "taskId", "", "(JLkotlin/coroutines/Continuation;)Ljava/lang/Object;", "getRunnableTasksByBatchId", "insert", "task", "(Lcom/zalsavo/kuaitutu/data/local/database/entity/UploadTaskEntity;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "observeByBatchId", "Lkotlinx/coroutines/flow/Flow;", "resetUploadingToPending", "", "updatedAt", "(Ljava/lang/String;JLkotlin/coroutines/Continuation;)Ljava/lang/Object;", "update", "updateProgress", "progress", "(JIJLkotlin/coroutines/Continuation;)Ljava/lang/Object;", "app_CNProRelease"}, k = 1, mv = {1, 9, 0}, xi = 48)
@androidx.room.Dao()
public abstract interface UploadTaskDao {

    // Bit 2 of defaultMask marks an omitted updatedAt, which then becomes the current time
    static java.lang.Object updateProgressWithDefaults(UploadTaskDao dao, long taskId, int progress, long updatedAt, kotlin.coroutines.Continuation<? super Unit> completion, int defaultMask, java.lang.Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateProgress");
        }
        return dao.updateProgress(taskId, progress, (defaultMask & 4) != 0 ? System.currentTimeMillis() : updatedAt, completion);
    }

    // Bit 1 of defaultMask marks an omitted updatedAt, which then becomes the current time
    static java.lang.Object resetUploadingToPendingWithDefaults(UploadTaskDao dao, java.lang.String batchId, long updatedAt, kotlin.coroutines.Continuation<? super Unit> completion, int defaultMask, java.lang.Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resetUploadingToPending");
        }
        return dao.resetUploadingToPending(batchId, (defaultMask & 2) != 0 ? System.currentTimeMillis() : updatedAt, completion);
    }
    
    @androidx.room.Query(value = "SELECT * FROM upload_tasks WHERE batch_id = :batchId ORDER BY id ASC")
    @NotNull()
    public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.zalsavo.kuaitutu.data.local.database.entity.UploadTaskEntity>> observeByBatchId(@NotNull()
    java.lang.String batchId);
    
    @androidx.room.Query(value = "SELECT * FROM upload_tasks WHERE batch_id = :batchId ORDER BY id ASC")
    @Nullable()
    public abstract java.lang.Object getByBatchId(@NotNull()
    java.lang.String batchId, @NotNull()
    kotlin.coroutines.Continuation<? super java.util.List<com.zalsavo.kuaitutu.data.local.database.entity.UploadTaskEntity>> $completion);
    
    @androidx.room.Query(value = "\n        SELECT * FROM upload_tasks\n        WHERE batch_id = :batchId\n          AND upload_status IN ('pending', 'uploading', 'retry_waiting')\n        ORDER BY id ASC\n        ")
    @Nullable()
    public abstract java.lang.Object getRunnableTasksByBatchId(@NotNull()
    java.lang.String batchId, @NotNull()
    kotlin.coroutines.Continuation<? super java.util.List<com.zalsavo.kuaitutu.data.local.database.entity.UploadTaskEntity>> $completion);
    
    @androidx.room.Query(value = "SELECT COUNT(*) FROM upload_tasks WHERE batch_id = :batchId")
    @Nullable()
    public abstract java.lang.Object countByBatch(@NotNull()
    java.lang.String batchId, @NotNull()
    kotlin.coroutines.Continuation<? super java.lang.Integer> $completion);
    
    @androidx.room.Query(value = "SELECT COUNT(*) FROM upload_tasks WHERE batch_id = :batchId AND upload_status = :status")
    @Nullable()
    public abstract java.lang.Object countByBatchAndStatus(@NotNull()
    java.lang.String batchId, @NotNull()
    java.lang.String status, @NotNull()
    kotlin.coroutines.Continuation<? super java.lang.Integer> $completion);
    
    @androidx.room.Insert(onConflict = androidx.room.OnConflictStrategy.REPLACE)
    @Nullable()
    public abstract java.lang.Object insert(@NotNull()
    com.zalsavo.kuaitutu.data.local.database.entity.UploadTaskEntity task, @NotNull()
    kotlin.coroutines.Continuation<? super java.lang.Long> $completion);
    
    @androidx.room.Update()
    @Nullable()
    public abstract java.lang.Object update(@NotNull()
    com.zalsavo.kuaitutu.data.local.database.entity.UploadTaskEntity task, @NotNull()
    kotlin.coroutines.Continuation<? super Unit> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM upload_tasks WHERE id = :taskId LIMIT 1")
    @Nullable()
    public abstract java.lang.Object getById(long taskId, @NotNull()
    kotlin.coroutines.Continuation<? super com.zalsavo.kuaitutu.data.local.database.entity.UploadTaskEntity> $completion);
    
    @androidx.room.Query(value = "UPDATE upload_tasks SET upload_progress = :progress, updated_at = :updatedAt WHERE id = :taskId")
    @Nullable()
    public abstract java.lang.Object updateProgress(long taskId, int progress, long updatedAt, @NotNull()
    kotlin.coroutines.Continuation<? super Unit> $completion);
    
    @androidx.room.Query(value = "UPDATE upload_tasks SET upload_status = \'pending\', updated_at = :updatedAt WHERE batch_id = :batchId AND upload_status = \'uploading\'")
    @Nullable()
    public abstract java.lang.Object resetUploadingToPending(@NotNull()
    java.lang.String batchId, long updatedAt, @NotNull()
    kotlin.coroutines.Continuation<? super Unit> $completion);
    
    @androidx.room.Query(value = "\n        SELECT DISTINCT batch_id FROM upload_tasks\n        WHERE upload_status IN (\'pending\', \'uploading\', \'retry_waiting\')\n        ")
    @Nullable()
    public abstract java.lang.Object getActiveBatchIds(@NotNull()
    kotlin.coroutines.Continuation<? super java.util.List<java.lang.String>> $completion);
}
