/*
 * Tracks conversions that run on a server, with one process-wide instance over a Room table.
 * Construction starts a background job that opens the database, completes ready whatever the
 * outcome, and then relaunches polling for tasks still open. submitTask waits for that signal.
 * pollResult loops pollWorker against a deadline and hands completed tasks to completeTask, which
 * saves the row and downloads the result. scheduleTask runs the background poll in the manager's
 * own scope.
 */
package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import android.util.Log
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.dao.ConvertTaskDao
import com.zalsavo.kuaitutu.data.local.database.entity.ConvertTaskEntity
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.api.ConvertApi
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * 服务端转换任务跟踪（Room `convert_tasks`）。启动时打开任务表，就绪后才接受轮询。
 */
class ConvertTaskManager private constructor(context: Context) {

    /**
     * The application context, so the singleton never holds an Activity.
     */
    internal val context: Context = context.applicationContext
    internal val convertTaskDao: ConvertTaskDao by lazy { AppDatabase.getInstance(this.context).convertTaskDao() }
    internal val terminalStatuses = setOf("completed", "success", "failed", "cancelled")
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope or the other polls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val ready = CompletableDeferred<Unit>()

    init {
        scope.launch {
            try {
                // Touching writableDatabase makes Room open the database now, creating or
                // migrating it if needed, instead of waiting for the first query.
                AppDatabase.getInstance(this@ConvertTaskManager.context).openHelper.writableDatabase
            } catch (e: Exception) {
                Log.w(TAG, "open convert task table failed", e)
            }
            // Completed even after a failure, so awaitReady never hangs; DAO calls then surface
            // the error themselves.
            ready.complete(Unit)
            // Tasks left open by an earlier run are polled again in the background.
            runCatching { convertTaskDao.getOpenTasks() }.getOrNull()?.forEach { scheduleTask(it.taskId, 0L) }
        }
    }

    internal val ossManager: OSSManager by lazy { OSSManager.getInstance(this.context) }
    internal val httpClient: OkHttpClient by lazy { OkHttpClient() }
    /**
     * Fetched from RetrofitClient on every access, not cached here.
     */
    private val api: ConvertApi get() = RetrofitClient.getInstance().createConvertApi()

    suspend fun awaitReady() = ready.await()

    sealed class SubmitResult {
        data class Success(val downloadUrl: String) : SubmitResult()
        data class Failure(val message: String) : SubmitResult()
        data class Pending(val taskId: String) : SubmitResult()
    }

    sealed class WorkerPollResult {
        object Finished : WorkerPollResult()
        data class Reschedule(val delayMs: Long) : WorkerPollResult()
    }

    /**
     * Only Failed arrives already saved. RetryWaiting follows a transient error and carries a
     * suggested wait.
     */
    sealed class RemotePollResult {
        data class Completed(val entity: ConvertTaskEntity) : RemotePollResult()
        data class Failed(val entity: ConvertTaskEntity) : RemotePollResult()
        data class RetryWaiting(val delayMs: Long) : RemotePollResult()
        data class Processing(val entity: ConvertTaskEntity) : RemotePollResult()
    }

    /** Records a submitted conversion (the server's answer) and polls it; see [SubmitOrObserveTask]. */
    suspend fun submitTask(
        sourceTag: String, targetFormat: String, taskId: String?, downloadUrl: String?,
        sourceDocumentId: String, sourceUrl: String, authorization: String,
    ): SubmitResult = withContext(Dispatchers.IO) {
        // Waits for the startup open before any table access.
        awaitReady()
        SubmitOrObserveTask(sourceTag, targetFormat, taskId, downloadUrl, sourceDocumentId, sourceUrl, this@ConvertTaskManager, authorization)(this)
    }

    /** Polls the task's status until it ends or [timeoutMs] runs out (then Pending). */
    suspend fun pollResult(taskId: String, authorization: String, timeoutMs: Long): SubmitResult {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            // A missing row ends the wait at once with Failure.
            val entity = convertTaskDao.getTaskById(taskId) ?: return SubmitResult.Failure("转换任务不存在")
            when (val r = pollWorker(entity, authorization)) {
                is RemotePollResult.Completed -> {
                    completeTask(r.entity)
                    // Returns the remote URL, not the downloaded path, and an empty string when
                    // the server gave none.
                    return SubmitResult.Success(r.entity.resultUrl.orEmpty())
                }
                is RemotePollResult.Failed -> return SubmitResult.Failure(r.entity.errorMessage ?: "转换失败")
                is RemotePollResult.Processing -> convertTaskDao.upsert(r.entity.copy(pollCount = r.entity.pollCount + 1))
                is RemotePollResult.RetryWaiting -> Unit
            }
            // Stops before a wait that would overrun the deadline. With instant replies, timeoutMs
            // 5000 queries at 0 through 5 seconds, six times in all, then returns Pending. A
            // timeoutMs of 0 gives one query.
            if (System.currentTimeMillis() + POLL_INTERVAL_MS > deadline) return SubmitResult.Pending(taskId)
            delay(POLL_INTERVAL_MS)
        }
    }

    /** One status query; a failure is saved here, the other results are saved by the caller. */
    suspend fun pollWorker(entity: ConvertTaskEntity, authorization: String): RemotePollResult {
        val response = try {
            api.getTaskStatus(authorization, entity.taskId)
        } catch (e: Exception) {
            Log.w(TAG, "poll ${entity.taskId} failed: ${e.message}")
            // Network errors save nothing and ask for a retry after 30 seconds.
            return RemotePollResult.RetryWaiting(30_000L)
        }
        val data = response.body()?.data
        if (!response.isSuccessful || data == null) {
            // A 4xx answer ends the task as failed. A 5xx answer, or a success code with no data,
            // is retried.
            if (response.code() in 400..499) {
                val failed = entity.copy(status = "failed", errorCode = "HTTP_${response.code()}", errorMessage = response.body()?.message ?: "转换任务查询失败", updatedAt = System.currentTimeMillis())
                convertTaskDao.upsert(failed)
                return RemotePollResult.Failed(failed)
            }
            return RemotePollResult.RetryWaiting(30_000L)
        }
        val now = System.currentTimeMillis()
        return when {
            // Any non-blank download URL counts as done even if the status says otherwise, and
            // this branch is checked before the failed one.
            data.status == "completed" || data.status == "success" || !data.downloadUrl.isNullOrBlank() ->
                RemotePollResult.Completed(entity.copy(status = "completed", progress = 100, resultUrl = data.downloadUrl, updatedAt = now))
            data.status == "failed" -> entity.copy(status = "failed", errorCode = "CONVERT_FAILED", errorMessage = data.message ?: "转换失败", updatedAt = now)
                .also { convertTaskDao.upsert(it) }.let { RemotePollResult.Failed(it) }
            else -> RemotePollResult.Processing(entity.copy(status = "processing", updatedAt = now))
        }
    }

    /** Saves a finished task and downloads its result into the cache. */
    suspend fun completeTask(entity: ConvertTaskEntity): File? {
        // Saved first, so the completed state survives a failed download.
        convertTaskDao.upsert(entity)
        val url = entity.resultUrl ?: return null
        val file = withContext(Dispatchers.IO) { DownloadResultFile(entity.taskId, entity.targetFormat, url, this@ConvertTaskManager)(this) }
        // The local path is recorded only when the download produced a file.
        if (file != null) convertTaskDao.upsert(entity.copy(localPath = file.absolutePath, updatedAt = System.currentTimeMillis()))
        return file
    }

    /**
     * Doubles 5 seconds per attempt, with attempts clamped to 0..6 and the result capped at 5
     * minutes. Attempt 0 gives 5 s, attempt 3 gives 40 s, and attempt 6 would give 320 s but is
     * capped to 300 s.
     */
    fun computeBackoff(attempts: Int): Long = (5_000L shl attempts.coerceIn(0, 6)).coerceAtMost(5 * 60_000L)

    /** Runs the background poll of a task after [delayMs]; the run reschedules itself while the task is open. */
    fun scheduleTask(taskId: String, delayMs: Long) {
        scope.launch {
            delay(delayMs)
            // A failing run is logged and dropped, and nothing here reschedules it.
            try {
                ProcessTaskInWorkerCoroutine(taskId, this@ConvertTaskManager)(this)
            } catch (e: Exception) {
                Log.w(TAG, "background poll $taskId failed", e)
            }
        }
    }

    fun scheduleBackgroundPoll(taskId: String, delayMs: Long) = scheduleTask(taskId, delayMs)

    companion object {
        private const val TAG = "ConvertTaskManager"
        private const val POLL_INTERVAL_MS = 1_000L

        @Volatile
        private var instance: ConvertTaskManager? = null

        // Double-checked locking on the volatile field. The first caller's context is the one
        // kept.
        fun getInstance(context: Context): ConvertTaskManager =
            instance ?: synchronized(this) { instance ?: ConvertTaskManager(context).also { instance = it } }
    }
}
