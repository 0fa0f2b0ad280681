/*
 * Counts uses of each feature entry in a private preferences file, one integer per category and
 * entry-point pair, and logs each new total.
 */
package analytics.events

import android.content.Context
import android.util.Log
import tracking.EntryPoint
import tracking.ScanCategory

/** 记录功能入口（类别 + 入口位置），按入口累计次数。 */
object EntryLogger {
    private const val PREFS = "entry_logger"

    fun logEntry(context: Context, category: ScanCategory, entryPoint: EntryPoint) {
        val key = "${category.key}@${entryPoint.key}"
        val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // getInt defaults to 0, so a pair's first use stores 1.
        val count = prefs.getInt(key, 0) + 1
        prefs.edit().putInt(key, count).apply()
        Log.d("EntryLogger", "entry $key count=$count")
    }
}
