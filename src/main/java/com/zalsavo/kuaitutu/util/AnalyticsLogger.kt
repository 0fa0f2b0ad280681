/*
 * Gives the app one logging entry point under a single tag. All the differently named methods
 * funnel into three calls, Log.d, Log.w and Log.e, each writing the event and detail joined by " |
 * ", with a null detail printed as empty. The describe, mask and preview helpers only build
 * strings that callers pass in as detail, and none of them log anything themselves.
 */
package com.zalsavo.kuaitutu.util

import android.util.Log
import java.io.File

/**
 * 诊断日志：统一前缀写入 logcat，文件、地址、任务号只输出摘要（地址去掉查询参数）。
 */
object AnalyticsLogger {
    private const val TAG = "Analytics"

    @JvmStatic fun log(event: String, detail: String?) { Log.d(TAG, "$event | ${detail.orEmpty()}") }
    @JvmStatic fun info(event: String, detail: String?) = log(event, detail)
    @JvmStatic fun track(event: String, detail: String?) = log(event, detail)
    @JvmStatic fun logEvent(eventName: String, target: String?) = log(eventName, target)
    @JvmStatic fun warn(event: String, detail: String?) { Log.w(TAG, "$event | ${detail.orEmpty()}") }
    @JvmStatic fun logWarning(eventName: String, target: String?) = warn(eventName, target)
    @JvmStatic fun trackWarning(event: String, detail: String?) = warn(event, detail)
    @JvmStatic fun error(event: String, detail: String?, e: Throwable?) { Log.e(TAG, "$event | ${detail.orEmpty()}", e) }
    @JvmStatic fun logError(eventName: String, target: String?, exception: Throwable?) = error(eventName, target, exception)
    @JvmStatic fun logException(event: String, detail: String?, e: Throwable?) = error(event, detail, e)

    @JvmStatic fun describe(file: File?): String = fileInfo(file)
    @JvmStatic fun describeFile(file: File?): String = fileInfo(file)
    /**
     * exists and length read the file system, and length gives 0 for a missing file.
     */
    @JvmStatic fun fileInfo(file: File?): String =
        if (file == null) "file=null" else "file=${file.name}, exists=${file.exists()}, size=${file.length()}"
    @JvmStatic fun describePath(path: String?): String = if (path == null) "path=null" else describe(File(path))
    @JvmStatic fun sanitizeUrl(url: String?): String = url?.substringBefore('?').orEmpty()
    /**
     * Keeps at most the last 48 characters of the URL after its query is removed, so long URLs
     * show only their tail.
     */
    @JvmStatic fun maskUrl(url: String?): String = "url=${sanitizeUrl(url).takeLast(48)}"
    @JvmStatic fun describeUrl(url: String?): String = maskUrl(url)
    @JvmStatic fun describeCloud(url: String?): String = "cloud ${maskUrl(url)}"
    @JvmStatic fun describeSource(source: String?): String =
        if (source != null && source.startsWith("http", true)) maskUrl(source) else describePath(source)
    /**
     * Ids of up to six characters are shown whole. Longer ones keep three characters at each end,
     * so abcdefgh becomes abc***fgh.
     */
    @JvmStatic fun maskId(id: String?): String = if (id == null) "null" else if (id.length <= 6) id else "${id.take(3)}***${id.takeLast(3)}"
    @JvmStatic fun shortTaskId(taskId: String?): String = taskId?.takeLast(8).orEmpty()
    @JvmStatic fun taskTag(taskId: String?): String = "task#${shortTaskId(taskId)}"
    @JvmStatic fun preview(text: String?): String = text?.take(40).orEmpty()
    @JvmStatic fun formatState(state: Any?): String = state.toString()
    /**
     * Zero, negative or null times print as a dash instead of a date.
     */
    @JvmStatic fun formatTime(time: Long?): String = if (time == null || time <= 0) "-" else java.util.Date(time).toString()
}
