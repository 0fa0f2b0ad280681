/*
 * Builds a PDF-to-Excel request from the URL, the optional document id and the activity's PDF
 * password, sends it through the activity's convert API, and reduces the outcome to a download URL
 * or null. A downloadUrl in a successful body is returned directly. Otherwise a taskId hands
 * control to the activity's pollConvertTask, and its result is returned unchanged. Each stage
 * writes to AnalyticsLogger, with URLs and task ids passed through its mask helpers, and also to
 * Logcat.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log

import com.zalsavo.kuaitutu.data.remote.dto.ConvertDto
import com.zalsavo.kuaitutu.util.AnalyticsLogger

import kotlinx.coroutines.CoroutineScope

// 通过服务端将 PDF 转换为 Excel，返回下载地址，失败时返回 null
class ConvertPdfToExcelCoroutine(
    private val pdfUrl: String,
    private val documentId: Long?,
    private val activity: DocumentDetailActivity,
    private val authorization: String
) : suspend (CoroutineScope) -> String? {

    override suspend fun invoke(scope: CoroutineScope): String? {
        return try {
            // documentId is sent as its string form, or null when absent; the password is read
            // from the activity at call time.
            val pdfRequest = ConvertDto.PdfToExcelRequest(
                pdfUrl,
                documentId?.toString(),
                activity.getPdfPassword()
            )
            // Logs only whether a non-blank password is present, not the password itself.
            AnalyticsLogger.info(
                "detail.pdfToExcel.api.request",
                "documentId=${documentId}, hasPassword=${!pdfRequest.password.isNullOrBlank()}, ${AnalyticsLogger.maskUrl(pdfUrl)}"
            )
            val response = activity.getConvertApi().convertPdfToExcel(authorization, pdfRequest)
            AnalyticsLogger.info(
                "detail.pdfToExcel.api.response",
                "http=${response.code()}, code=${response.body()?.code}, hasData=${response.body()?.data != null}, message=${response.body()?.message}"
            )

            // Success needs both an HTTP 2xx status and a body code of 0; a missing body fails the
            // code check.
            if (response.isSuccessful && response.body()?.code == 0) {
                val taskResp = response.body()?.data
                // A non-blank downloadUrl means the conversion is already done, so it is returned
                // without polling.
                if (!taskResp?.downloadUrl.isNullOrBlank()) {
                    AnalyticsLogger.info("detail.pdfToExcel.api.downloadUrl", AnalyticsLogger.maskUrl(taskResp?.downloadUrl))
                    Log.d("DocumentDetailActivity", "PDF→Excel 即时转换成功: ${taskResp?.downloadUrl}")
                    taskResp?.downloadUrl
                } else {
                    val taskId = taskResp?.taskId
                    // A blank or missing taskId falls to the warning branch and yields null.
                    if (!taskId.isNullOrBlank()) {
                        AnalyticsLogger.info("detail.pdfToExcel.api.task", AnalyticsLogger.maskId(taskId))
                        Log.d("DocumentDetailActivity", "PDF→Excel 异步任务: $taskId")
                        // 异步任务，轮询结果
                        activity.pollConvertTask(authorization, taskId)
                    } else {
                        AnalyticsLogger.warn("detail.pdfToExcel.api.invalid", "documentId=$documentId")
                        Log.w("DocumentDetailActivity", "PDF→Excel 响应无效：既无downloadUrl也无taskId")
                        null
                    }
                }
            } else {
                AnalyticsLogger.warn(
                    "detail.pdfToExcel.api.failed",
                    "http=${response.code()}, code=${response.body()?.code}, message=${response.body()?.message}"
                )
                Log.w("DocumentDetailActivity", "PDF→Excel 转换请求失败: ${response.body()?.message}")
                null
            }
        } catch (e: Exception) {
            AnalyticsLogger.error("detail.pdfToExcel.api.exception", "documentId=$documentId", e)
            Log.e("DocumentDetailActivity", "PDF→Excel 转换异常: ${e.message}", e)
            null
        }
    }
}
