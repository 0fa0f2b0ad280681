/*
 * Reports the size and number of files directly inside the watermark cache folder, and deletes
 * them. Subfolders are ignored, each call rereads the folder, and a missing folder reads as empty.
 */
package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import java.io.File

/** Rendered watermark images kept on disk (cache/watermark_cache), one file an entry. */
class WatermarkImageCache private constructor(context: Context) {
    private val dir = File(context.applicationContext.cacheDir, "watermark_cache")

    /**
     * listFiles returns null for a missing folder, which becomes an empty list.
     */
    private fun entries(): List<File> = dir.listFiles()?.filter { it.isFile }.orEmpty()

    fun totalSize(): Long = entries().sumOf { it.length() }

    fun entryCount(): Int = entries().size

    /** Removes every entry; how many were removed. */
    fun clear(): Int = entries().count { it.delete() }

    companion object {
        @Volatile private var instance: WatermarkImageCache? = null

        fun getInstance(context: Context): WatermarkImageCache = instance ?: synchronized(this) {
            instance ?: WatermarkImageCache(context).also { instance = it }
        }
    }
}
