/*
 * Wraps one Word-to-PDF request as a suspend call that returns the server's response data or null.
 * It sends the request through the activity's convert API and logs the outcome. Unlike the
 * PDF-to-Word path, it does not check for a URL or poll a task. It hands the data object back for
 * the caller to interpret.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import com.zalsavo.kuaitutu.data.remote.dto.ConvertDto
import com.zalsavo.kuaitutu.util.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope

// Asks the server to convert a Word document to PDF; yields the response data or null.
class RequestWordToPdfCoroutine(
    private val wordUrl: String,
    private val cloudId: String,
    private val activity: DocumentDetailActivity,
    private val authHeader: String
) : suspend (CoroutineScope) -> ConvertDto.WordToPdfResponse? {
    override suspend fun invoke(scope: CoroutineScope): ConvertDto.WordToPdfResponse? {
        // A cloudId that is not a valid Long, such as "abc", becomes a null documentId instead of
        // throwing.
        val request = ConvertDto.WordToPdfRequest(wordUrl, cloudId.toLongOrNull())
        return try {
            AnalyticsLogger.log("detail.wordToPdf.api.request", "cloudId=$cloudId, documentId=${request.documentId}, ${AnalyticsLogger.maskUrl(wordUrl)}")
            val response = activity.getConvertApi().convertWordToPdf(authHeader, request)
            val body = response.body()
            AnalyticsLogger.log(
                "detail.wordToPdf.api.response",
                "http=${response.code()}, code=${body?.code}, hasData=${body?.data != null}, message=${body?.message}"
            )
            if (response.isSuccessful && body != null && body.code == 0) {
                val result = body.data
                if (result != null) {
                    AnalyticsLogger.log("detail.wordToPdf.api.data", "success=${result.success}, task=${AnalyticsLogger.maskId(result.taskId)}, url=${AnalyticsLogger.maskUrl(result.downloadUrl)}")
                }
                // The data is returned even when it is null, so a successful response with no data
                // looks the same to callers as a failure.
                return result
            }

            AnalyticsLogger.logWarning("detail.wordToPdf.api.failed", "http=${response.code()}, code=${body?.code}, message=${body?.message}")
            Log.e("DocumentDetailActivity", "Word转PDF请求失败: code=${response.code()}, message=${body?.message}")
            null
        } catch (e: Exception) {
            // Any exception thrown by the API call is logged with the cloudId and turned into
            // null.
            AnalyticsLogger.logError("detail.wordToPdf.api.exception", "cloudId=$cloudId", e)
            Log.e("DocumentDetailActivity", "Word转PDF请求异常: ${e.message}", e)
            null
        }
    }
}
