/*
 * Passes trackPageEnter a page name of "page_" plus the runtime class's simple name, so a
 * MainActivity instance gives "page_MainActivity" and each subclass gets its own name.
 */
package analytics

import android.content.Context

/** Page views of screens that have no page id of their own: named after the screen's class. */
object TrackerUtils {
    fun trackPage(context: Context) = AnalyticsService.trackPageEnter(context, "page_" + context.javaClass.simpleName)
}
