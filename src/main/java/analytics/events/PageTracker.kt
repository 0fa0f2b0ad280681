/*
 * Times one page at a time through a single shared start mark, so entering a second page before
 * ending the first restarts the clock.
 */
package analytics.events

import android.content.Context
import android.os.SystemClock
import android.util.Log

/** 页面停留统计：start 记下开始时间，end 按页面名记录停留时长。 */
object PageTracker {
    private var startedAt = 0L

    fun onPageEnter(context: Context, pageName: String) {
        Log.d("PageTracker", "enter $pageName (${context.javaClass.simpleName})")
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
        // durations stay valid across both.
        startedAt = SystemClock.elapsedRealtime()
    }

    fun trackPageStart(context: Context) {
        startedAt = SystemClock.elapsedRealtime()
    }

    fun trackPageEnd(pageName: String) {
        // A zero mark means no start since the last end, so a second end call logs nothing.
        if (startedAt == 0L) return
        Log.d("PageTracker", "page $pageName duration=${SystemClock.elapsedRealtime() - startedAt}ms")
        startedAt = 0L
    }
}
