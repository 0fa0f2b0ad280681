/*
 * Reads and writes cloud conversion task rows. The open-task query returns every row whose status
 * is not one of the listed end states; a row with a null status is left out, because NOT IN
 * against NULL is not true.
 */
package com.zalsavo.kuaitutu.data.local.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.zalsavo.kuaitutu.data.local.database.entity.ConvertTaskEntity

/** Cloud conversion tasks (`convert_tasks`). */
@Dao
interface ConvertTaskDao {
    /**
     * Returns null when no row has that task_id.
     */
    @Query("SELECT * FROM convert_tasks WHERE task_id = :taskId")
    suspend fun getTaskById(taskId: String): ConvertTaskEntity?

    @Query("SELECT * FROM convert_tasks WHERE status NOT IN ('completed', 'success', 'failed', 'cancelled', 'failed_timeout')")
    suspend fun getOpenTasks(): List<ConvertTaskEntity>

    /**
     * Inserts the row, or replaces the existing row with the same primary key.
     */
    @Upsert
    suspend fun upsert(task: ConvertTaskEntity)
}
