/*
 * Turns one PDF-to-Word conversion into a suspend call that returns a download URL or null. The
 * invoke method builds the request, sends it through the activity's convert API, and then takes
 * the first usable result: a URL that is ready now, or a task id handed to the activity's poller.
 * Every failure path logs to analytics and Logcat and ends in null.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import com.zalsavo.kuaitutu.data.remote.dto.ConvertDto
import com.zalsavo.kuaitutu.util.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope

// Asks the server to convert a PDF to Word; yields the download URL or null.
class ConvertPdfToWordCoroutine(
    private val pdfUrl: String,
    private val documentId: Long?,
    private val activity: DocumentDetailActivity,
    private val authorization: String
) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? {
        return try {
            val language = activity.resolveLanguage()
            // A null documentId stays null here rather than becoming the text "null", because
            // toString is reached only through the safe call.
            val request = ConvertDto.PdfToWordRequest(
                pdfUrl,
                documentId?.toString(),
                "auto",
                language = language
            )

            // Only whether a password is set gets logged, and the URL goes through maskUrl first.
            AnalyticsLogger.log(
                "detail.pdfToWord.api.request",
                "documentId=$documentId, hasPassword=${!request.password.isNullOrBlank()}, ${AnalyticsLogger.maskUrl(pdfUrl)}"
            )
            val response = activity.getConvertApi().convertPdfToWord(authorization, request)
            val body = response.body()
            AnalyticsLogger.log(
                "detail.pdfToWord.api.response",
                "http=${response.code()}, code=${body?.code}, hasData=${body?.data != null}, message=${body?.message}"
            )
            // All three checks must pass: a 2xx HTTP status, a parsed body, and an application
            // code of 0. For example, HTTP 200 with code 1 still takes the failure branch.
            if (response.isSuccessful && body != null && body.code == 0) {
                val data = body.data
                // 情况1：后端即时转换成功，直接返回下载URL
                if (!data?.downloadUrl.isNullOrBlank()) {
                    AnalyticsLogger.log("detail.pdfToWord.api.downloadUrl", AnalyticsLogger.maskUrl(data?.downloadUrl))
                    Log.d("DocumentDetailActivity", "PDF→Word 即时转换成功: ${data?.downloadUrl}")
                    return data?.downloadUrl
                }
                // 情况2：后端异步转换，返回taskId，需要轮询
                val taskId = data?.taskId
                if (!taskId.isNullOrBlank()) {
                    AnalyticsLogger.log("detail.pdfToWord.api.task", AnalyticsLogger.maskId(taskId))
                    Log.d("DocumentDetailActivity", "PDF→Word 异步任务: $taskId")
                    // The final URL or null comes from the activity's poller, not from this
                    // response.
                    return activity.pollConvertTask(authorization, taskId)
                }
                // 情况3：都没有，返回null
                AnalyticsLogger.logWarning("detail.pdfToWord.api.invalid", "documentId=$documentId")
                Log.w("DocumentDetailActivity", "PDF→Word 响应无效：既无downloadUrl也无taskId")
                null
            } else {
                AnalyticsLogger.logWarning("detail.pdfToWord.api.failed", "http=${response.code()}, code=${body?.code}, message=${body?.message}")
                Log.w("DocumentDetailActivity", "PDF→Word 转换请求失败: ${body?.message}")
                null
            }
        } catch (e: Exception) {
            // Exceptions from resolving the language or from the API call end here as null, so
            // callers see every failure only as a null result.
            AnalyticsLogger.logError("detail.pdfToWord.api.exception", "documentId=$documentId", e)
            Log.e("DocumentDetailActivity", "PDF→Word 转换异常: ${e.message}", e)
            null
        }
    }
}
