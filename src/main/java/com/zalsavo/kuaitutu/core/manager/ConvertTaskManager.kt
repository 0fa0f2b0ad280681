package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import android.util.Log
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.dao.ConvertTaskDao
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 服务端转换任务跟踪（Room `convert_tasks`）。启动时打开任务表，就绪后才接受轮询。
 */
class ConvertTaskManager private constructor(context: Context) {

    internal val context: Context = context.applicationContext
    internal val convertTaskDao: ConvertTaskDao by lazy { AppDatabase.getInstance(this.context).convertTaskDao() }
    internal val terminalStatuses = setOf("completed", "success", "failed", "cancelled")
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val ready = CompletableDeferred<Unit>()

    init {
        scope.launch {
            try {
                AppDatabase.getInstance(this@ConvertTaskManager.context).openHelper.writableDatabase
            } catch (e: Exception) {
                Log.w(TAG, "open convert task table failed", e)
            }
            ready.complete(Unit)
        }
    }

    suspend fun awaitReady() = ready.await()

    companion object {
        private const val TAG = "ConvertTaskManager"

        @Volatile
        private var instance: ConvertTaskManager? = null

        fun getInstance(context: Context): ConvertTaskManager =
            instance ?: synchronized(this) { instance ?: ConvertTaskManager(context).also { instance = it } }
    }
}
