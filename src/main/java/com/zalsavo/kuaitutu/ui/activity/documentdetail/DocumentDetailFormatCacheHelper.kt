/*
 * Caches a document's generated format files in one directory, with the key-to-path record and the
 * eviction rule passed in as functions. put copies a file in, records its path under the format's
 * key and then trims the directory. get reads the recorded path back and returns the file only
 * while it exists, is non-empty and is no older than ttlMs.
 */
package com.zalsavo.kuaitutu.ui.activity.documentdetail

import android.util.Log
import java.io.File

/**
 * Local cache of a document's generated format files (pdf/word/excel) under [cacheDir]: a file is kept under
 * the key [keyOf] gives, recorded by [writer] and found again by [reader]; [evictor] drops files past [ttlMs]
 * and, oldest first, beyond [limitBytes].
 */
class DocumentDetailFormatCacheHelper(
    private val tag: String,
    private val keyOf: (String) -> String,
    private val reader: (String) -> String?,
    private val writer: (String, String) -> Unit,
    private val evictor: (File, Long, Long) -> Int,
    private val cacheDir: File,
    private val limitBytes: Long,
    private val ttlMs: Long
) {
    /** The cached file of [format], when it is still there and not expired. */
    fun get(format: String): File? {
        val path = reader(keyOf(format)) ?: return null
        val f = File(path)
        // Age counts from the file's modification time: with a ttlMs of 60000, a file written 90
        // seconds ago gives null.
        return f.takeIf { it.isFile && it.length() > 0 && System.currentTimeMillis() - it.lastModified() <= ttlMs }
    }

    /** Copies [source] into the cache as [format], records it and trims the cache. */
    fun put(format: String, source: File): File {
        val key = keyOf(format)
        cacheDir.mkdirs()
        // The name is the key plus the source's extension, or the format when the source has none,
        // so "report.pdf" becomes "<key>.pdf".
        val target = File(cacheDir, "$key.${source.extension.ifBlank { format }}")
        // A copy replaces any file already at the target; when the source already is the target,
        // nothing is copied.
        if (source.absolutePath != target.absolutePath) source.copyTo(target, overwrite = true)
        writer(key, target.absolutePath)
        // Eviction runs after the new path is recorded, gets the size limit and TTL, and returns
        // how many files it removed.
        val removed = evictor(cacheDir, limitBytes, ttlMs)
        if (removed > 0) Log.d(tag, "format cache: $removed old file(s) removed")
        return target
    }
}
