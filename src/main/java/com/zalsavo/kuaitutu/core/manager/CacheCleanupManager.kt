/*
 * Removes export cache entries older than a cutoff age. It first asks the scheduler to clean by
 * age, then deletes each expired row's file and database record, counting files and bytes. Any
 * exception is caught and returned in the result's errors rather than thrown.
 */
package com.zalsavo.kuaitutu.core.manager

import android.util.Log
import com.zalsavo.kuaitutu.data.local.database.dao.ExportCacheDao
import java.io.File

class CacheCleanupManager(
    private val cacheCleanupScheduler: CacheCleanupScheduler,
    private val exportCacheDao: ExportCacheDao
) {

    data class CleanupResult(
        val deletedFiles: Int,
        val freedBytes: Long,
        val errors: List<String>
    )

    /**
     * 清理过期的资源文件（7天）
     */
    suspend fun cleanupExpiredResources(maxAgeDays: Int = 7): CleanupResult {
        var deletedFiles = 0
        var freedBytes = 0L
        val errors = mutableListOf<String>()

        try {
            // The 24L makes the product Long so it cannot overflow Int; for example, 7 days gives
            // 604,800,000 ms.
            val maxAgeMillis = maxAgeDays * 24L * 60 * 60 * 1000

            // 手动触发一次清理
            cacheCleanupScheduler.cleanupOlderThan(maxAgeMillis)

            // 获取过期的缓存
            val cutoffTime = System.currentTimeMillis() - maxAgeMillis
            val expiredCache = exportCacheDao.getExpiredCache(cutoffTime)

            expiredCache.orEmpty().forEach { cache ->
                val file = File(cache.localPath)
                if (file.exists()) {
                    // The size is read before deleting, so these bytes are counted even if the
                    // delete fails.
                    freedBytes += file.length()
                    if (file.delete()) {
                        deletedFiles++
                    }
                }
                // The row is removed even when the file is missing or could not be deleted.
                exportCacheDao.deleteById(cache.id)
            }

            Log.d("CacheCleanupManager", "清理过期资源完成: 删除 $deletedFiles 个文件")
        } catch (e: Exception) {
            // An exception stops the remaining entries, but counts gathered so far are still
            // returned.
            errors.add("清理过期资源失败: ${e.message}")
            Log.e("CacheCleanupManager", "清理过期资源失败", e)
        }

        return CleanupResult(deletedFiles, freedBytes, errors)
    }

}
