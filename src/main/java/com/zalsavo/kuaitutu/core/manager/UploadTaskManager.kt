/*
 * Stores upload tasks in Room and drives each one to an end state. On construction, it resets rows
 * left uploading in unfinished batches to pending, signals awaitRestore, and resumes each of those
 * batches in the background. resumeBatch starts a batch's runnable tasks and watches the table
 * until a snapshot passes the completion check. uploadTask uploads one file, streams its progress
 * into the task's row and, on failure, retries with a growing delay until maxRetry is reached. The
 * status strings in the rows are the state these paths share.
 */
package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import android.util.Log
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.dao.LocalFileDao
import com.zalsavo.kuaitutu.data.local.database.dao.UploadTaskDao
import com.zalsavo.kuaitutu.data.local.database.entity.UploadTaskEntity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

/**
 * 可续传的上传队列（Room `upload_tasks`）。启动时把上次中断在“上传中”的任务恢复为待上传。
 */
class UploadTaskManager private constructor(context: Context) {

    private val appContext = context.applicationContext
    /**
     * Both DAOs are lazy, so the database is first opened from the restore coroutine started in
     * init.
     */
    internal val uploadTaskDao: UploadTaskDao by lazy { AppDatabase.getInstance(appContext).uploadTaskDao() }
    internal val localFileDao: LocalFileDao by lazy { AppDatabase.getInstance(appContext).localFileDao() }
    /**
     * Holds MAX_CONCURRENT_UPLOADS permits, which is 3.
     */
    internal val semaphore = Semaphore(MAX_CONCURRENT_UPLOADS)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Completed exactly once in init, even when the restore failed.
     */
    private val restored = CompletableDeferred<Int>()

    init {
        scope.launch {
            // If reading or resetting fails, no batches are resumed and restored gets 0.
            val batches = try {
                (uploadTaskDao.getActiveBatchIds() ?: emptyList()).onEach { batchId ->
                    uploadTaskDao.resetUploadingToPending(batchId, System.currentTimeMillis())
                }
            } catch (e: Exception) {
                Log.w(TAG, "restore upload tasks failed", e)
                emptyList()
            }
            Log.d(TAG, "restored ${batches.size} unfinished upload batches")
            restored.complete(batches.size)
            // Each batch resumes in its own child coroutine, so a slow batch does not hold back
            // the others. The SupervisorJob keeps one failing batch from cancelling the rest.
            batches.forEach { batchId -> launch { resumeBatch(batchId) } }
        }
    }

    /** Counts of one batch's tasks by status. */
    class BatchState(val tasks: List<UploadTaskEntity>) {
        private fun count(status: String) = tasks.count { it.uploadStatus == status }
        fun total() = tasks.size
        fun uploaded() = count(STATUS_SUCCESS)
        fun failed() = count(STATUS_FAILED)
        fun skipped() = count(STATUS_SKIPPED)
        /**
         * An empty batch counts as complete and all-success, since 0 >= 0.
         */
        fun isComplete() = uploaded() + failed() + skipped() >= total()
        fun isAllSuccess() = isComplete() && failed() == 0
        /**
         * Success and skipped tasks count as 100, and every other task, failed ones included,
         * counts its stored progress; the average uses integer division. For example, a success, a
         * task at 40 and a failed task at 20 give (100+40+20)/3 = 53.
         */
        fun percent() = if (tasks.isEmpty()) 100 else tasks.sumOf { if (it.uploadStatus == STATUS_SUCCESS || it.uploadStatus == STATUS_SKIPPED) 100 else it.uploadProgress } / tasks.size
    }

    /** Uploads the batch's unfinished tasks and waits for the batch to end; true when every file went up. */
    suspend fun resumeBatch(batchId: String, progressPercentCallback: ((Int) -> Unit)? = null, progressCallback: ((Int, Int) -> Unit)? = null): Boolean = coroutineScope {
        // Only tasks that are runnable at call time are started. They run inside this
        // coroutineScope, so resumeBatch does not return before the coroutines it launched have
        // ended.
        BatchUploadLauncher(uploadTaskDao.getRunnableTasksByBatchId(batchId) ?: emptyList(), this@UploadTaskManager)(this)
        val state = uploadTaskDao.observeByBatchId(batchId).map { BatchState(it) }
            .onEach { ProgressReportCoroutine(progressPercentCallback, progressCallback)(it) }
            .first { BatchCompletionPredicate()(it) }
        BatchSuccessCheck()(state)
    }

    /** Uploads one task's file to storage, writing its progress and outcome to its row (and its local file's). */
    suspend fun uploadTask(taskId: Long): Unit = coroutineScope {
        // An unknown id returns without doing anything.
        val task = uploadTaskDao.getById(taskId) ?: return@coroutineScope
        val now = System.currentTimeMillis()
        uploadTaskDao.update(task.copy(uploadStatus = "uploading", updatedAt = now))
        // A CONFLATED channel means the sender never waits on database writes. The writer sees
        // only the latest value and skips intermediate ones.
        val progress = Channel<Int>(Channel.CONFLATED)
        val writer = launch { ProgressWriter(progress, this@UploadTaskManager, task)(this) }
        val result = OSSManager.getInstance(appContext).uploadFile(task.localPath, task.fileType, ProgressSender(progress))
        // Closing the channel and joining the writer makes the last progress write land before the
        // final status update, so it cannot overwrite that update.
        progress.close()
        writer.join()
        val done = System.currentTimeMillis()
        result.onSuccess { url ->
            uploadTaskDao.update(task.copy(uploadStatus = STATUS_SUCCESS, uploadProgress = 100, ossUrl = url, errorMessage = null, updatedAt = done))
            task.localFileId?.let { localFileDao.updateOssUrl(it, url) }
        }.onFailure { e ->
            val retry = task.retryCount + 1
            // With maxRetry 3, the first failure waits 30 s in retry_waiting and the second waits
            // 60 s. The third failure marks the task failed and records the error on its local
            // file.
            val status = if (retry >= task.maxRetry) STATUS_FAILED else "retry_waiting"
            uploadTaskDao.update(task.copy(uploadStatus = status, retryCount = retry, nextRetryAt = done + 30_000L * retry, errorMessage = e.message, updatedAt = done))
            if (status == STATUS_FAILED) task.localFileId?.let { localFileDao.updateError(it, e.message ?: "上传失败") }
            else launch { kotlinx.coroutines.delay(30_000L * retry); uploadTask(taskId) }
        }
    }

    /** 等待启动恢复完成，返回恢复的未完成批次数。 */
    suspend fun awaitRestore(): Int = restored.await()

    companion object {
        private const val TAG = "UploadTaskManager"
        private const val MAX_CONCURRENT_UPLOADS = 3
        // The values written to uploadStatus here. The uploading and retry_waiting states are
        // written as literals.
        const val STATUS_SUCCESS = "success"
        const val STATUS_FAILED = "failed"
        const val STATUS_SKIPPED = "skipped"

        @Volatile
        private var instance: UploadTaskManager? = null

        fun getInstance(context: Context): UploadTaskManager =
            instance ?: synchronized(this) { instance ?: UploadTaskManager(context).also { instance = it } }
    }
}
