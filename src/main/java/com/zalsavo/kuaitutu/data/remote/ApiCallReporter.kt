package com.zalsavo.kuaitutu.data.remote

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.zalsavo.kuaitutu.data.remote.api.ApiService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalsavo.kuaitutu.data.remote.dto.ApiCallReportBatchRequest
import com.zalsavo.kuaitutu.data.remote.dto.ApiCallReportRequest
import com.zalsavo.kuaitutu.data.remote.dto.ApiCallReportResponse
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.Response

/**
 * API调用上报工具类
 *
 * 功能：
 * - 批量收集API调用信息
 * - 自动上报到服务端（每20条或手动触发）
 * - 本地持久化，离线缓存
 *
 * 离线缓存机制：
 * - 待上报数据会持久化到 SharedPreferences
 * - 初始化时自动恢复，下次 flush 时补传
 * - 成功发送后自动从缓存中删除
 * - 上报失败且缓存超过 200 条时，删除最旧的数据
 *
 * 使用方式：
 * 1. 调用 init(context) 初始化
 * 2. 在需要的地方调用 reportOcr/reportScan/reportConvert 收集数据
 * 3. 调用 flush() 或 destroy() 触发上报
 */
object ApiCallReporter {

    private const val TAG = "ApiCallReporter"

    /** 批量上报阈值：每收集20条自动上报 */
    private const val BATCH_SIZE = 20

    /** 本地缓存的待上报数据 */
    private val pendingReports = CopyOnWriteArrayList<ApiCallReportRequest>()

    /** 缓存上限：超出时删除最旧的数据 */
    private const val MAX_CACHED_REPORTS = 200

    /** 上报互斥锁 */
    private val mutex = Mutex()

    /** Gson 实例，用于序列化/反序列化 */
    private val gson = Gson()

    /** 当前实例是否已初始化 */
    private var initialized = false

    /** SharedPreferences 文件名 */
    private const val PREFS_NAME = "api_call_reporter"

    /** SharedPreferences Key：待上报数据 */
    private const val KEY_PENDING_REPORTS = "pending_reports"

    /** 协程作用域，用于异步上报（SupervisorJob 保证单个协程失败不影响其他） */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /** SharedPreferences 实例 */
    private var prefs: SharedPreferences? = null

    /**
     * 初始化（只执行一次）
     * 恢复本地缓存的待上报数据
     *
     * @param context 用于获取 SharedPreferences 的 Context
     */
    fun init(context: Context) {
        // The check-then-set is not atomic; two threads calling init at the same moment can both
        // restore, doubling restored reports.
        if (initialized) return
        initialized = true
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        restorePendingReports()
        Log.d(TAG, "ApiCallReporter initialized, pending reports: ${pendingReports.size}")
    }

    /**
     * 销毁前异步触发一次 flush
     */
    fun destroy() {
        // Fire-and-forget: destroy() returns before the upload finishes, and the process may end
        // before it does; persisted reports are retried after the next init.
        scope.launch { flush() }
    }

    /**
     * 手动触发上报（线程安全）
     */
    suspend fun flush() {
        mutex.withLock {
            if (pendingReports.isEmpty()) {
                Log.d(TAG, "No pending reports to flush")
                return
            }

            // Snapshot under the mutex so the list sent and the list removed on success are the
            // same, even though report() keeps appending concurrently without taking the lock.
            val reportsToSend = pendingReports.toList()
            Log.d(TAG, "Flushing ${reportsToSend.size} reports")

            try {
                // Creating the service per flush keeps the object free of a stored Retrofit
                // instance; any construction failure lands in the catch below.
                val apiService = RetrofitClient.getInstance().create(ApiService::class.java)
                val batchRequest = ApiCallReportBatchRequest(reports = reportsToSend)
                val response = apiService.reportBatch(batchRequest)

                if (response.isSuccessful && response.body()?.success == true) {
                    // 上报成功，移除已发送的数据
                    pendingReports.removeAll(reportsToSend.toSet())
                    savePendingReports()
                    Log.d(TAG, "Successfully reported ${reportsToSend.size} API calls")
                } else {
                    // On a failed response the reports remain pending and are retried on the next
                    // flush; the catch below also keeps the cache within its limit.
                    throw IllegalStateException("Report failed: ${response.body()?.message ?: response.code()}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to flush reports: ${e.message}")
                // 上报失败，数据保持在缓存中，下次继续尝试
                // 但如果缓存超过上限，删除最旧的数据
                if (pendingReports.size > MAX_CACHED_REPORTS) {
                    val excess = pendingReports.size - MAX_CACHED_REPORTS
                    repeat(excess) { pendingReports.removeAt(0) }
                    savePendingReports()
                    Log.w(TAG, "Trimmed $excess old reports due to cache limit")
                }
            }
        }
    }

    /**
     * 上报 OCR 调用
     *
     * @param reqId       请求ID
     * @param success     是否成功
     * @param responseTimeMs 响应耗时
     * @param errorMessage 错误信息
     * @param documentId  关联证件ID
     * @param pageId      关联页面ID
     */
    fun reportOcr(
        reqId: String?,
        success: Boolean,
        responseTimeMs: Long?,
        errorMessage: String? = null,
        documentId: Long? = null,
        pageId: Long? = null
    ) {
        report(
            reqId = reqId,
            apiType = "ocr",
            functionOption = null,
            status = if (success) "success" else "failed",
            responseTimeMs = responseTimeMs,
            errorMessage = errorMessage,
            documentId = documentId,
            pageId = pageId
        )
    }

    /**
     * 上报 Scan 调用
     *
     * @param reqId         请求ID
     * @param functionOption 算法选项
     * @param success       是否成功
     * @param responseTimeMs 响应耗时
     * @param errorMessage  错误信息
     * @param documentId    关联证件ID
     * @param pageId        关联页面ID
     */
    fun reportScan(
        reqId: String?,
        functionOption: String? = "auto_select",
        success: Boolean,
        responseTimeMs: Long?,
        errorMessage: String? = null,
        documentId: Long? = null,
        pageId: Long? = null
    ) {
        report(
            reqId = reqId,
            apiType = "scan",
            functionOption = functionOption,
            status = if (success) "success" else "failed",
            responseTimeMs = responseTimeMs,
            errorMessage = errorMessage,
            documentId = documentId,
            pageId = pageId
        )
    }

    /**
     * 上报 Convert 调用
     *
     * @param reqId       请求ID
     * @param formatType  输出格式类型
     * @param success     是否成功
     * @param responseTimeMs 响应耗时
     * @param errorMessage 错误信息
     * @param documentId  关联证件ID
     */
    fun reportConvert(
        reqId: String?,
        formatType: String,
        success: Boolean,
        responseTimeMs: Long?,
        errorMessage: String? = null,
        documentId: Long? = null
    ) {
        report(
            reqId = reqId,
            apiType = "convert",
            functionOption = formatType,
            status = if (success) "success" else "failed",
            responseTimeMs = responseTimeMs,
            errorMessage = errorMessage,
            documentId = documentId
        )
    }

    /**
     * 上报 API 调用信息
     *
     * @param reqId         请求ID
     * @param apiType       接口类型
     * @param functionOption 功能选项
     * @param status        调用状态
     * @param responseTimeMs 响应耗时（毫秒）
     * @param errorCode     错误码
     * @param errorMessage  错误信息
     * @param documentId    关联证件ID
     * @param pageId        关联页面ID
     */
    fun report(
        reqId: String?,
        apiType: String,
        functionOption: String? = null,
        status: String,
        responseTimeMs: Long? = null,
        errorCode: String? = null,
        errorMessage: String? = null,
        documentId: Long? = null,
        pageId: Long? = null
    ) {
        // Reports made before init() are dropped, not queued, because there is nowhere to persist
        // them yet.
        if (!initialized) {
            Log.w(TAG, "ApiCallReporter not initialized, skipping report: $apiType")
            return
        }

        val report = ApiCallReportRequest(
            reqId = reqId,
            apiType = apiType,
            functionOption = functionOption,
            status = status,
            responseTimeMs = responseTimeMs,
            errorCode = errorCode,
            errorMessage = errorMessage,
            documentId = documentId,
            pageId = pageId
        )

        pendingReports.add(report)
        Log.d(TAG, "Report added: $apiType - $status, pending: ${pendingReports.size}")

        // 达到批量阈值，自动上报
        if (pendingReports.size >= BATCH_SIZE) {
            // Every report at or above 20 pending launches another flush; they queue on the mutex,
            // and later ones either send whatever accumulated or return early on an empty list.
            scope.launch { flush() }
        }

        // 持久化到 SharedPreferences
        savePendingReports()
    }

    /**
     * 恢复本地缓存的待上报数据
     */
    private fun restorePendingReports() {
        try {
            // No stored value means nothing to restore; prefs is non-null here because init
            // assigns it first.
            val json = prefs?.getString(KEY_PENDING_REPORTS, null) ?: return
            val type = object : TypeToken<List<ApiCallReportRequest>>() {}.type
            val reports: List<ApiCallReportRequest>? = gson.fromJson(json, type)
            reports?.let {
                // Appended rather than replacing, so anything already in the list stays ahead of
                // restored entries.
                pendingReports.addAll(it)
                Log.d(TAG, "Restored ${it.size} pending reports")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to restore pending reports: ${e.message}")
        }
    }

    /**
     * 持久化待上报数据到 SharedPreferences
     */
    private fun savePendingReports() {
        try {
            // Serializing a copy avoids iterating the live list while other threads add to it.
            val json = gson.toJson(pendingReports.toList())
            prefs?.edit()?.putString(KEY_PENDING_REPORTS, json)?.apply()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to save pending reports: ${e.message}")
        }
    }
}
