/*
 * Finds a usable path or URL for a document's word or excel export as a suspend function value.
 * invoke runs findUrl and turns any Exception into a warning log and a null result. The three
 * sources are tried in order: a non-empty local file, then the cloud conversion result, then
 * exportRepository.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * tryGetCloudFormatUrl 中 withContext 的 suspend lambda 主体。
 *
 * 依次尝试：本地缓存文件 → 云端 formats API → exportRepository，
 * 任一步骤出现异常时记录日志并返回 null。
 */
class TryGetCloudFormatUrlCoroutine(
    private val formatType: String,
    private val cloudId: String,
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? = try {
        findUrl()
    } catch (e: Exception) {
        Log.w("DocumentDetailActivity", "获取 $formatType 格式URL失败: ${e.message}")
        null
    }

    private suspend fun findUrl(): String? {
        Log.d("DocumentDetailActivity", "🔍 [tryGetFormat] 开始查找 $formatType, cloudId=$cloudId, documentId=${activity.documentId}")

        // 1. 优先使用本地缓存的格式文件
        val localPath = activity.findLocalFormat(formatType)
        Log.d("DocumentDetailActivity", "🔍 [tryGetFormat] 本地数据库查询: $formatType = ${localPath ?: "null"}")
        // A blank path is skipped. A file that is missing or zero bytes long falls through to the
        // cloud lookup instead of being returned.
        if (localPath != null && localPath.isNotBlank()) {
            val file = File(localPath)
            if (file.exists() && file.length() > 0) {
                Log.d("DocumentDetailActivity", "✅ [tryGetFormat] 使用本地缓存: $localPath (size=${file.length()})")
                return localPath
            } else {
                Log.w("DocumentDetailActivity", "⚠️ [tryGetFormat] 本地缓存文件不存在: $localPath, exists=${file.exists()}")
            }
        }

        // 2. 从云端 formats API 获取
        val formatsResult = activity.documentRepository.getConversionResult(cloudId, singleFormat = false)
        // A failed conversion result becomes null here, so cloudUrl ends up null and the search
        // moves on to exportRepository.
        val formats = formatsResult.getOrNull()

        // Only "word" and "excel" are matched, and the match is case-sensitive. Any other
        // formatType, such as "pdf", goes straight to the exportRepository step.
        val cloudUrl = when (formatType) {
            "word" -> formats?.wordFile?.url
            "excel" -> formats?.excelFile?.url
            else -> null
        }

        if (!cloudUrl.isNullOrBlank()) {
            Log.d("DocumentDetailActivity", "从 formats API 获取到 $formatType URL: $cloudUrl")
            // 私有 OSS URL 需要通过 getValidUrl 获取可用地址，失败时沿用原 URL
            return if (cloudUrl.startsWith("http", ignoreCase = true) && activity.ossManager.isPrivateOssUrl(cloudUrl)) {
                // If getValidUrl throws, the original cloudUrl is returned rather than null.
                runCatching { activity.ossManager.getValidUrl(cloudUrl) }.getOrElse { cloudUrl }
            } else cloudUrl
        }

        // 3. 兜底：通过 exportRepository 获取
        val url = activity.exportRepository.getCloudFormatUrl(cloudId, formatType)
        // A null or blank value from the fallback ends the search with null.
        if (url.isNullOrBlank()) return null
        Log.d("DocumentDetailActivity", "从 exportRepository 获取到 $formatType URL: $url")
        // 兜底 URL 同样需要处理私有 OSS 地址
        return if (url.startsWith("http", ignoreCase = true) && activity.ossManager.isPrivateOssUrl(url)) {
            runCatching { activity.ossManager.getValidUrl(url) }.getOrElse { url }
        } else url
    }
}
