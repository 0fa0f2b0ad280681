package com.zalsavo.kuaitutu.data.local.database.dao;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.zalsavo.kuaitutu.data.local.database.entity.UploadPartEntity;

import java.util.List;

// import kotlin.Metadata;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Dao
// @Metadata(d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u000b\bg\u0018\u00002\u00020\u0001J\u0019\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0006J\u0019\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0004\u001a\u00020\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0006J\u001f\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\n2\u0006\u0010\u0004\u001a\u00020\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0006J\u001f\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u000b0\n2\u0006\u0010\u0004\u001a\u00020\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0006J\u001f\u0010\r\u001a\u00020\b2\f\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u000b0\nH\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u000fJ#\u0010\u0010\u001a\u00020\b2\u0006\u0010\u0004\u001a\u00020\u00052\b\b\u0002\u0010\u0011\u001a\u00020\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0012J\u0019\u0010\u0013\u001a\u00020\b2\u0006\u0010\u0014\u001a\u00020\u000bH\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0015\u00f8\u0001\u0001\u0082\u0002\n\n\u0002\b\u0019\n\u0004\b!0\u0001\u00a8\u0006\u0016\u00c0\u0006\u0001", d2 = {"Lcom/zalsavo/kuaitutu/data/local/database/dao/UploadPartDao;", "", "countCompletedParts", "", "taskId", "", "(JLkotlin/coroutines/Continuation;)Ljava/lang/Object;", "deleteByTaskId", "", "getByTaskId", "", "Lcom/zalsavo/kuaitutu/data/local/database/entity/UploadPartEntity;", "getPendingParts", "insertAll", "parts", "(Ljava/util/List;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "resetUploadingToPending", "updatedAt", "(JJLkotlin/coroutines/Continuation;)Ljava/lang/Object;", "update", "part", "(Lcom/zalsavo/kuaitutu/data/local/database/entity/UploadPartEntity;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "app_CNProRelease"}, k = 1, mv = {1, 9, 0}, xi = 48)
public abstract interface UploadPartDao {

    /**
     * Calls resetUploadingToPending, using the current time as updatedAt when bit 2 of the mask is set.
     */
    static Object resetUploadingToPending$default(UploadPartDao dao, long taskId, long updatedAt, Continuation completion, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resetUploadingToPending");
        }
        return dao.resetUploadingToPending(taskId, (mask & 2) != 0 ? System.currentTimeMillis() : updatedAt, completion);
    }
    
    @Nullable()
    @Query(value = "SELECT * FROM upload_parts WHERE task_id = :taskId ORDER BY part_index ASC")
    public abstract Object getByTaskId(long taskId, @NotNull()
    Continuation<? super List<UploadPartEntity>> $completion);
    
    @Nullable()
    @Query(value = "DELETE FROM upload_parts WHERE task_id = :taskId")
    public abstract Object deleteByTaskId(long taskId, @NotNull()
    Continuation<? super Unit> $completion);
    
    @Nullable()
    @Update()
    public abstract Object update(@NotNull()
    UploadPartEntity part, @NotNull()
    Continuation<? super Unit> $completion);
    
    @Nullable()
    @Insert(onConflict = 1)
    public abstract Object insertAll(@NotNull()
    List<UploadPartEntity> parts, @NotNull()
    Continuation<? super Unit> $completion);
    
    @Nullable()
    @Query(value = "UPDATE upload_parts SET part_status = \'pending\', updated_at = :updatedAt WHERE task_id = :taskId AND part_status = \'uploading\'")
    public abstract Object resetUploadingToPending(long taskId, long updatedAt, @NotNull()
    Continuation<? super Unit> $completion);
    
    @Nullable()
    @Query(value = "SELECT COUNT(*) FROM upload_parts WHERE task_id = :taskId AND part_status = \'completed\'")
    public abstract Object countCompletedParts(long taskId, @NotNull()
    Continuation<? super Integer> $completion);
    
    @Nullable()
    @Query(value = "SELECT * FROM upload_parts WHERE task_id = :taskId AND part_status != \'completed\' ORDER BY part_index ASC")
    public abstract Object getPendingParts(long taskId, @NotNull()
    Continuation<? super List<UploadPartEntity>> $completion);
}
