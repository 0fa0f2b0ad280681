/*
 * Reports file conversion start, success and failure through AnalyticsService.track. Every event
 * carries source_format and target_format, so the three events can be matched by format pair. The
 * caller measures the duration and size and passes them in.
 */
package analytics.events

import analytics.AnalyticsService
import android.content.Context

/**
 * 转换事件
 */
object ConvertEvents {

    /** 转换开始 */
    fun trackStart(context: Context, sourceFormat: String, targetFormat: String) {
        AnalyticsService.track(
            context,
            "convert_start",
            mapOf(
                "source_format" to sourceFormat,
                "target_format" to targetFormat
            )
        )
    }

    /** 转换成功 */
    fun trackSuccess(
        context: Context,
        sourceFormat: String,
        targetFormat: String,
        durationMs: Long,
        fileSize: Long = 0
    ) {
        // fileSize defaults to 0, so a caller that omits it reports file_size as 0 and the key is
        // still sent.
        AnalyticsService.track(
            context,
            "convert_success",
            mapOf(
                "source_format" to sourceFormat,
                "target_format" to targetFormat,
                "duration_ms" to durationMs,
                "file_size" to fileSize
            )
        )
    }

    /** 转换失败 */
    fun trackFail(
        context: Context,
        sourceFormat: String,
        targetFormat: String,
        errorCode: String?,
        errorMsg: String?
    ) {
        // Null error fields are sent as empty strings, so the set of keys stays fixed.
        AnalyticsService.track(
            context,
            "convert_fail",
            mapOf(
                "source_format" to sourceFormat,
                "target_format" to targetFormat,
                "error_code" to (errorCode ?: ""),
                "error_msg" to (errorMsg ?: "")
            )
        )
    }
}
