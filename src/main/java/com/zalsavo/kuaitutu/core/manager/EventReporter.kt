/*
 * Builds client error-log entries and purchase-behavior events on the caller's thread, then sends
 * each one as a single-item batch from a background coroutine, so callers never wait on the
 * network. Both send paths read the stored auth token when they run. A non-blank token is sent as
 * a Bearer header. Otherwise no header is sent. HTTP failures and exceptions are only written to
 * Logcat and never reach the caller. The stored application context is shared state: it is set by
 * init or by the first call that passes a context.
 */
package com.zalsavo.kuaitutu.core.manager

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.ClientLogDto
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 客户端日志与购买行为上报器。
 *
 * - 异常事件：事件名称统一为英文 key。
 * - 购买行为：单独上报购买行为事件。
 */
@SuppressLint("StaticFieldLeak")
object EventReporter {

    private const val TAG = "ClientLogReporter"
    /**
     * Limits the stack trace or detail text stored in errorMessage. The message field has its own
     * separate cap of 500 characters.
     */
    private const val MAX_DETAIL_LENGTH = 8000
    const val EVENT_ID_PHOTO_GENERATE_FAILED = "id_photo_generate_failed"
    const val EVENT_ID_PHOTO_EXPORT_FAILED = "id_photo_export_failed"

    /** 证件照停留在完成状态时上报。 */
    const val EVENT_ID_PHOTO_STUCK = "id_photo_stuck_completed_state"

    // Scan 模块事件名
    const val EVENT_SCAN_SYNC_FAILED = "scan_sync_failed"
    const val EVENT_SCAN_PROCESSING_FAILED = "scan_processing_failed"

    /**
     * SupervisorJob keeps one failed send from cancelling the scope for later sends. The IO
     * dispatcher keeps network work off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Only an application context is stored here, so this static field does not hold on to an
     * Activity.
     */
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * 上报一条客户端日志（异步，不阻塞调用方；失败仅 Log，不影响功能）。
     *
     * @param context 可选；为空时使用 [init] 注入的 Application Context。
     */
    fun report(
        context: Context? = null,
        event: String,
        message: String,
        level: String = "error",
        documentId: String? = null,
        taskId: String? = null,
        step: String? = null,
        pageCount: Int? = null,
        throwable: Throwable? = null,
        errorDetail: String? = null,
        extraData: Map<String, Any?>? = null
    ) {
        // A context passed by the caller wins over the stored one. If neither exists, the entry is
        // dropped with only a warning.
        val appCtx = context?.applicationContext ?: appContext
        if (appCtx == null) {
            Log.w(TAG, "report skipped, no context: event=$event")
            return
        }
        // The first context a caller supplies fills in the stored one, so later calls without a
        // context still work.
        if (appContext == null) {
            appContext = appCtx
        }

        // errorDetail wins over the throwable's stack trace. If both are null, errorMessage is
        // null. A 12000-character trace is cut to its first 8000 characters.
        val detail = errorDetail
            ?: throwable?.stackTraceToString()

        // The entry is built before launch, so clientTime records when the call was made, not when
        // the request was sent.
        val entry = ClientLogDto.LogEntry(
            event = event,
            message = message.take(500),
            level = level,
            documentId = documentId,
            taskId = taskId,
            step = step,
            pageCount = pageCount,
            platform = "android",
            appVer = "1.9.9",
            deviceModel = "${Build.BRAND} ${Build.MODEL}".trim(),
            osVersion = Build.VERSION.RELEASE,
            errorMessage = detail?.take(MAX_DETAIL_LENGTH),
            extraData = extraData,
            clientTime = currentIsoTime()
        )

        scope.launch {
            try {
                // A blank token counts as absent, which makes authHeader null.
                val token = AuthTokenStore.readToken(appCtx)?.takeIf { it.isNotBlank() }
                val authHeader = token?.let { "Bearer $it" }
                val response = RetrofitClient.getInstance().apiService.postClientLog(
                    authHeader,
                    ClientLogDto.ReportRequest(logs = listOf(entry))
                )
                // Only the status code is logged. The response body is never read.
                if (!response.isSuccessful) {
                    Log.w(TAG, "report failed: http=${response.code()}, event=$event")
                }
            } catch (e: Exception) {
                // Errors from the token read or the network call are swallowed here.
                Log.w(TAG, "report error: event=$event, ${e.message}")
            }
        }
    }

    /**
     * 上报一条购买行为事件（异步，不阻塞购买流程）。
     */
    fun reportPurchaseBehavior(
        context: Context,
        eventName: String,
        sessionId: String,
        properties: Map<String, Any?>
    ) {
        // The context is required here, so unlike report there is no skip path.
        val appCtx = context.applicationContext
        if (appContext == null) {
            appContext = appCtx
        }

        val behaviorEvent = ClientLogDto.PurchaseBehaviorEvent(
            clientEventId = UUID.randomUUID().toString(),
            eventName = eventName,
            sessionId = sessionId,
            platform = "android",
            appVer = "1.9.9",
            eventTime = currentIsoTime(),
            properties = properties
        )

        scope.launch {
            try {
                val token = AuthTokenStore.readToken(appCtx)?.takeIf { it.isNotBlank() }
                val authHeader = token?.let { "Bearer $it" }
                val response = RetrofitClient.getInstance().apiService.postPurchaseBehavior(
                    authHeader,
                    ClientLogDto.PurchaseBehaviorRequest(events = listOf(behaviorEvent))
                )
                if (!response.isSuccessful) {
                    Log.w(TAG, "purchase behavior report failed: http=${response.code()}, event=$eventName")
                }
            } catch (e: Exception) {
                Log.w(TAG, "purchase behavior report error: event=$eventName, ${e.message}")
            }
        }
    }

    /**
     * A fresh formatter is made for each call because SimpleDateFormat is not thread-safe. The Z
     * pattern writes the device zone offset without a colon, for example +0800.
     */
    private fun currentIsoTime(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(Date())
}
