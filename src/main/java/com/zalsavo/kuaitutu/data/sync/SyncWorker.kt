/*
 * Runs the sync and schedules or cancels it under one unique work name, so at most one schedule
 * exists.
 */
package com.zalsavo.kuaitutu.data.sync

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

/**
 * 后台周期同步：联网时每 6 小时执行一次 [SyncRunner]。
 */
class SyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = try {
        SyncRunner(applicationContext).runSync()
        Result.success()
    } catch (e: Exception) {
        Log.w(TAG, "sync failed", e)
        // runAttemptCount starts at 0, so a failing sync is retried after attempts 0 to 2 and
        // reported as failed on the fourth attempt.
        if (runAttemptCount < 3) Result.retry() else Result.failure()
    }

    companion object {
        private const val TAG = "SyncWorker"
        const val WORK_NAME = "periodic_document_sync"

        fun schedule(context: Context) {
            val request = PeriodicWorkRequestBuilder<SyncWorker>(6, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context.applicationContext)
                .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }

        fun cancel(context: Context) {
            WorkManager.getInstance(context.applicationContext).cancelUniqueWork(WORK_NAME)
        }
    }
}
