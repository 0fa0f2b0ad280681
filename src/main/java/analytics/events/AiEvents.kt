/*
 * Reports AI enhancement start, success and failure through AnalyticsService.track, each call
 * building a small property map under a fixed event name. Nothing is kept between calls, so the
 * caller measures the duration and decides which event to send.
 */
package analytics.events

import analytics.AnalyticsService
import analytics.enums.ScanMode
import android.content.Context

/**
 * AI 事件
 */
object AiEvents {

    /** AI 增强开始 */
    fun trackEnhanceStart(context: Context, scanMode: ScanMode) {
        AnalyticsService.track(
            context,
            "ai_enhance_start",
            mapOf("scan_mode" to scanMode.value)
        )
    }

    /** AI 增强开始 */
    fun trackEnhanceStart(context: Context, scanMode: String) {
        // This overload sends the same event and scan_mode key as the enum version, but passes the
        // string through unchecked.
        AnalyticsService.track(
            context,
            "ai_enhance_start",
            mapOf("scan_mode" to scanMode)
        )
    }

    /** AI 增强成功 */
    fun trackEnhanceSuccess(context: Context, durationMs: Long) {
        AnalyticsService.track(
            context,
            "ai_enhance_success",
            mapOf("duration_ms" to durationMs)
        )
    }

    /** AI 增强失败 */
    fun trackEnhanceFail(context: Context, errorCode: String?, errorMsg: String?) {
        // A null code or message becomes an empty string, so both keys are always present in the
        // map.
        AnalyticsService.track(
            context,
            "ai_enhance_fail",
            mapOf(
                "error_code" to (errorCode ?: ""),
                "error_msg" to (errorMsg ?: "")
            )
        )
    }
}
