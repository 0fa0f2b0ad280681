/*
 * Small function objects that keep a per-format file cache for DocumentDetailActivity. Cache keys
 * are built from the document key and a format, and the path for each key is kept in private
 * SharedPreferences. The cache directory is trimmed by age and total size. A recorded path whose
 * file no longer exists reads as null, so callers see it as a miss.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import java.io.File

/** Cache key of one format of the screen's document: its cloud id (else local id) and the format. */
class FormatCacheKeyFactory(private val activity: DocumentDetailActivity) : (String) -> String {
    /**
     * Lowercases the format and replaces every character other than letters, digits, underscore,
     * dot and hyphen with an underscore; a document key "a b" with format "PDF" gives "a_b_pdf".
     */
    override fun invoke(format: String): String = "${activity.getDocumentKey()}_${format.lowercase()}".replace(Regex("[^A-Za-z0-9_.-]"), "_")
}

/** Reads the path recorded under a cache key. */
class FormatCacheReader(private val activity: DocumentDetailActivity) : (String) -> String? {
    override fun invoke(key: String): String? =
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null)?.takeIf { File(it).exists() }
}

/** Records the path of a cache key. */
class FormatCacheWriter(private val activity: DocumentDetailActivity) : (String, String) -> Unit {
    override fun invoke(key: String, path: String) {
        // apply() stores the path asynchronously without waiting for the write to finish.
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, path).apply()
    }
}

/** Deletes cache files older than the TTL, then the oldest until the directory fits the limit; returns how many went. */
class FormatCacheEvictor(private val activity: DocumentDetailActivity) : (File, Long, Long) -> Int {
    override fun invoke(dir: File, limitBytes: Long, ttlMs: Long): Int {
        val now = System.currentTimeMillis()
        // Files are sorted oldest first, so the size limit removes the least recently modified
        // ones; a missing directory gives an empty list and a result of 0.
        val files = dir.listFiles()?.filter { it.isFile }?.sortedBy { it.lastModified() }.orEmpty()
        var total = files.sumOf { it.length() }
        var removed = 0
        for (f in files) {
            if (now - f.lastModified() > ttlMs || total > limitBytes) {
                // The running total drops whether or not the delete succeeds, while only
                // successful deletes are counted in the result.
                total -= f.length()
                if (f.delete()) removed++
            }
        }
        return removed
    }
}

private const val PREFS = "document_format_cache"
