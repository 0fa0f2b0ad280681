/*
 * Sweeps the cache directory by modification time, removing old files and old empty folders but
 * never the cache root itself. Only deleted files are counted.
 */
package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import android.util.Log
import java.io.File

/**
 * 缓存清理：删除应用缓存目录中超过保留期的文件。
 */
class CacheCleanupScheduler(context: Context) {

    private val cacheDir: File = context.applicationContext.cacheDir

    /** Deletes cache files last modified more than [maxAgeMillis] ago; returns how many were deleted. */
    fun cleanupOlderThan(maxAgeMillis: Long): Int {
        val cutoff = System.currentTimeMillis() - maxAgeMillis
        var deleted = 0
        // Bottom-up order visits a folder's contents before the folder itself. A file that fails
        // to delete is neither counted nor retried.
        cacheDir.walkBottomUp().filter { it != cacheDir }.forEach { file ->
            if (file.isFile && file.lastModified() < cutoff && file.delete()) deleted++
            else if (file.isDirectory && file.list().isNullOrEmpty() && file.lastModified() < cutoff) file.delete()
        }
        Log.d("CacheCleanupScheduler", "deleted $deleted cache files older than ${maxAgeMillis}ms")
        return deleted
    }
}
