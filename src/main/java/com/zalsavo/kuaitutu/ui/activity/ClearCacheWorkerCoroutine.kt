/*
 * Deletes the app's cached files, the Documents folder under external files, Glide's disk cache
 * and the sync log records, for use off the main thread. Steps run in a fixed order. Glide and
 * database failures are printed and swallowed so later steps still run. Exceptions from
 * deleteDirectory are not caught here and reach the caller.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * 清理缓存执行体（IO 线程）
 * 清理内部缓存 + 外部缓存 + Documents 目录 + Glide 磁盘缓存 + 数据库记录
 */
class ClearCacheWorkerCoroutine(
    private val activity: AccountSecurityActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Delete internal cache
        val internalCacheDir = activity.cacheDir
        activity.deleteDirectory(internalCacheDir)
        // Delete external cache
        val externalCacheDir = activity.externalCacheDir
        // externalCacheDir is null when shared storage is unavailable, so that step is skipped.
        if (externalCacheDir != null) {
            activity.deleteDirectory(externalCacheDir)
        }
        // 清理 Documents 目录
        val documentsDir = File(activity.getExternalFilesDir(null), android.os.Environment.DIRECTORY_DOCUMENTS)
        if (documentsDir.exists()) {
            activity.deleteDirectory(documentsDir)
        }
        // 清理 Glide 磁盘缓存
        try {
            // Glide requires clearDiskCache on a background thread, unlike clearMemory in the
            // success step.
            Glide.get(activity).clearDiskCache()
        } catch (e: Exception) { e.printStackTrace() }
        // 清理当前时间之前的数据库记录
        try {
            AppDatabase.getInstance(activity).syncLogDao().deleteAll()
        } catch (e: Exception) { e.printStackTrace() }
    }
}
