package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import android.util.Log
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.dao.UploadTaskDao
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

/**
 * 可续传的上传队列（Room `upload_tasks`）。启动时把上次中断在“上传中”的任务恢复为待上传。
 */
class UploadTaskManager private constructor(context: Context) {

    private val appContext = context.applicationContext
    internal val uploadTaskDao: UploadTaskDao by lazy { AppDatabase.getInstance(appContext).uploadTaskDao() }
    internal val semaphore = Semaphore(MAX_CONCURRENT_UPLOADS)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val restored = CompletableDeferred<Int>()

    init {
        scope.launch {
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
        }
    }

    /** 等待启动恢复完成，返回恢复的未完成批次数。 */
    suspend fun awaitRestore(): Int = restored.await()

    companion object {
        private const val TAG = "UploadTaskManager"
        private const val MAX_CONCURRENT_UPLOADS = 3

        @Volatile
        private var instance: UploadTaskManager? = null

        fun getInstance(context: Context): UploadTaskManager =
            instance ?: synchronized(this) { instance ?: UploadTaskManager(context).also { instance = it } }
    }
}
