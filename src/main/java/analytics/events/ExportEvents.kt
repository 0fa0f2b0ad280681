package analytics.events

import analytics.AnalyticsService
import android.content.Context

/** 导出相关事件：页面曝光。 */
object ExportEvents {
    /** 导出页/弹窗曝光 */
    fun trackPageView(context: Context, page: String) =
        AnalyticsService.track(context, "export_page_view", mapOf("page" to page))
}
