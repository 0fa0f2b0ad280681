/*
 * Measures and empties two folders under the app cache directory, recomputing everything from disk
 * on each call with nothing held in memory. There is one instance per process, built on the
 * application context.
 */
package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import java.io.File

/** The app's downloaded image caches: its own image cache folder and Glide's disk cache. */
class ResourceManager private constructor(context: Context) {
    private val appContext = context.applicationContext

    private fun cacheDirs(): List<File> = listOf(
        File(appContext.cacheDir, "image_cache"),
        File(appContext.cacheDir, "image_manager_disk_cache")
    )

    /** (bytes, files) held by the caches. */
    fun getCacheStats(): Pair<Long, Int> {
        // The walk is recursive, and a missing folder contributes nothing. For example, three
        // files of 100 bytes give (300, 3).
        val files = cacheDirs().flatMap { dir -> dir.walkTopDown().filter { it.isFile }.toList() }
        return files.sumOf { it.length() } to files.size
    }

    /** Empties the caches, keeping their folders. */
    fun cleanupCaches() {
        // Each top-level entry is deleted with all its contents. A missing folder, for which
        // listFiles returns null, is skipped.
        cacheDirs().forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    companion object {
        @Volatile private var instance: ResourceManager? = null

        fun getInstance(context: Context): ResourceManager = instance ?: synchronized(this) {
            instance ?: ResourceManager(context).also { instance = it }
        }
    }
}
