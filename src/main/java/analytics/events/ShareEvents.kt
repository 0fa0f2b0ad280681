/*
 * Records sharing analytics events by passing a fixed event name and a parameter map keyed by
 * doc_id to AnalyticsService.track with the caller's Context. System shares also send
 * share_channel. Each function is one stateless call, so the calls can come in any order.
 */
package analytics.events

import analytics.AnalyticsService
import analytics.enums.ShareChannel

import android.content.Context

/**
 * 分享相关事件埋点
 */
object ShareEvents {

    /** 分享创建 */
    fun trackCreate(context: Context, docId: String) {
        AnalyticsService.track(
            context, "share_create",
            mapOf("doc_id" to docId)
        )
    }

    /** 复制分享链接 */
    fun trackCopyLink(context: Context, docId: String) {
        AnalyticsService.track(
            context, "share_copy_link",
            mapOf("doc_id" to docId)
        )
    }

    /** 系统分享 */
    fun trackSystem(context: Context, docId: String, channel: ShareChannel) {
        // Sends channel.value, so both trackSystem overloads emit the same share_system event with
        // the same keys.
        AnalyticsService.track(
            context, "share_system",
            mapOf(
                "doc_id" to docId,
                "share_channel" to channel.value
            )
        )
    }

    /** 系统分享 */
    fun trackSystem(context: Context, docId: String, channel: String) {
        // Takes any channel text as it is, with no check against ShareChannel values.
        AnalyticsService.track(
            context, "share_system",
            mapOf(
                "doc_id" to docId,
                "share_channel" to channel
            )
        )
    }
}
