/*
 * Fetches the cloud URL of one export format for a document as a suspend function object that the
 * caller runs in a coroutine. It reads the saved token through the repository's context, calls the
 * formats endpoint with a Bearer header, then picks the URL for formatType from the response data.
 * Callers get either that URL or null; every failure is logged.
 */
package com.zalsavo.kuaitutu.data.repository

import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import kotlinx.coroutines.CoroutineScope

/**
 * 从服务器获取文档的云端格式文件 URL
 *
 * 调用 GET /documents/{documentId}/formats，根据 formatType 取对应格式 URL。
 *
 * @return 对应格式的云端 URL，获取失败或未登录返回 null
 */
class CloudFormatUrlFetcher(
    private val documentId: String,
    private val formatType: String,
    private val repository: ExportRepository
) : suspend (CoroutineScope) -> String? {

    private companion object {
        private const val TAG = "ExportRepository"
    }

    override suspend fun invoke(scope: CoroutineScope): String? {
        Log.d(TAG, ">>> getCloudFormatUrl: 开始请求 GET /documents/$documentId/formats (formatType=$formatType)")
        val token = AuthTokenStore.getToken(repository.context)
        // An empty token counts as logged out too, so no request is sent without one.
        if (token.isNullOrEmpty()) {
            Log.d(TAG, "getCloudFormatUrl: 未登录，跳过请求")
            return null
        }
        return try {
            val response = repository.documentApi.getDocumentFormats("Bearer $token", documentId)
            Log.d(TAG, "<<< getCloudFormatUrl: 响应码=${response.code()}, 成功=${response.isSuccessful}")
            // Success needs both an HTTP 2xx status and a body code of 0; a 200 whose body code is
            // 1 is logged as a failure and gives null.
            if (response.isSuccessful && response.body()?.code == 0) {
                val formats = response.body()?.data
                val url = formats?.getFormatUrl(formatType)
                Log.d(TAG, "<<< getCloudFormatUrl: $formatType URL = ${url?.take(80)}")
                url
            } else {
                Log.w(TAG, "<<< getCloudFormatUrl: 获取失败 - code=${response.code()}, message=${response.body()?.message}")
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "<<< getCloudFormatUrl: 异常 - ${e.message}", e)
            null
        }
    }
}
