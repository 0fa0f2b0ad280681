package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.repository.DocumentRepository2
import com.zalsavo.kuaitutu.util.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope

class DocumentDetailActivity {

    /**
     * Word转图片协程
     */
    private inner class WordToImagesCoroutine(
        private val forceFromCurrentSource: Boolean,
        private val onSuccess: (() -> Unit)?
    ) : suspend (CoroutineScope) -> Unit {
        override suspend operator fun invoke(scope: CoroutineScope) {
            try {
                val cloudId = fetchCloudId()
                // The cloud id is preferred. The local documentId is the fallback only for display
                // and the blank check; cloud branches below still require cloudId itself.
                val targetId = cloudId ?: documentId
                AnalyticsLogger.log(
                    "detail.wordToImages.start",
                    "documentId=${documentId}, cloudId=${cloudId}, targetId=${targetId}, currentWord=${AnalyticsLogger.describe(currentWordFile)}, currentPdf=${AnalyticsLogger.describe(currentPdfFile)}"
                )
                if (targetId.isBlank()) {
                    showEmptyState("暂无图片信息")
                    return
                }

                if (!forceFromCurrentSource) {
                    // 优先使用本地缓存的PDF
                    val localPdf = currentPdfFile?.takeIf { it.exists() && it.length() > 0 }
                        ?: findCachedPdf()
                    if (localPdf != null) {
                        Log.d("DocumentDetailActivity", "使用本地缓存的PDF转图片: ${localPdf.absolutePath}")
                        AnalyticsLogger.log("detail.wordToImages.pdfCacheHit", AnalyticsLogger.describe(localPdf))
                        // A null result means ensureReadablePdf took over, for example by
                        // scheduling the reload action with the same flags. This coroutine then
                        // stops without reporting an error.
                        val pdf = ensureReadablePdf(
                            localPdf,
                            ReloadSourceAction(this@DocumentDetailActivity, forceFromCurrentSource, onSuccess)
                        ) ?: return
                        val images = renderPdfToImages(pdf)
                        // 缓存PDF未渲染出图片时改走云端
                        if (images.isNotEmpty()) {
                            showPreviewImages(targetId, images)
                            onSuccess?.invoke()
                            return
                        }
                    }
                } else {
                    // 从当前来源重新转换
                    if (sourceType != 2) {
                        val localWord = currentWordFile?.takeIf { isUsableWordFile(it) }
                        if (localWord == null) {
                            showError("最新Word文件尚未生成，请稍后重试")
                            return
                        }
                        // A blank sourceFormat defaults to "word".
                        val format = if (sourceFormat.isBlank()) "word" else sourceFormat
                        val result = wordConverter.convertToImages(localWord, format)
                        val error = result.exceptionOrNull()
                        if (error != null) {
                            showError("Word转图片失败: ${error.message}")
                            return
                        }
                        // Safe to call at this point because the failure case already returned
                        // above.
                        val images = result.getOrThrow()
                        if (images.isEmpty()) {
                            showError("Word转图片失败")
                            return
                        }
                        showPreviewImages(targetId, images)
                        onSuccess?.invoke()
                        return
                    }

                    if (cloudId.isNullOrBlank()) {
                        showError("最新Word文件尚未同步，请稍后重试")
                        return
                    }
                    // A cached latestWordUrl skips the re-export call. A failed export is only
                    // logged, and the blank-URL check below reports it to the user.
                    var wordUrl = latestWordUrl
                    if (wordUrl == null) {
                        val exported = reexportLatestWord(cloudId)
                        exported.exceptionOrNull()?.let {
                            Log.e("DocumentDetailActivity", "重新导出最新Word失败: ${it.message}", it)
                        }
                        wordUrl = exported.getOrNull()
                    }
                    if (wordUrl.isNullOrBlank()) {
                        showError("最新Word文件尚未同步，请稍后重试")
                        return
                    }
                    if (!convertWordUrlToImages(wordUrl, cloudId)) {
                        showError("Word转图片失败")
                        return
                    }
                    onSuccess?.invoke()
                    return
                }

                // 需要从云端获取
                if (cloudId.isNullOrBlank()) {
                    showEmptyState("暂无图片信息")
                    return
                }
                val token = AuthTokenStore.getToken(this@DocumentDetailActivity)
                if (token.isNullOrBlank()) {
                    showError("登录状态失效，请重新登录")
                    return
                }
                val authHeader = "Bearer $token"
                val repository: DocumentRepository2 = documentRepository
                val preview = repository.getPreviewInfo(cloudId, false).getOrNull()
                // Server-rendered pages win over any conversion. A failed lookup (null) falls
                // through to the PDF and Word paths.
                if (preview != null && !preview.pages.isNullOrEmpty()) {
                    showPreviewPages(preview)
                    onSuccess?.invoke()
                    return
                }

                // 云端已有PDF时直接转图片
                val pdfInfo = preview?.pdf
                if (pdfInfo != null && pdfInfo.isReady) {
                    val pdfUrl = pdfInfo.url
                    if (pdfUrl.isNullOrBlank()) {
                        showError("PDF转图片失败")
                        return
                    }
                    if (!convertPdfUrlToImages(pdfUrl, cloudId)) {
                        showError("PDF转图片失败")
                    } else {
                        onSuccess?.invoke()
                    }
                    return
                }

                val wordUrl = resolveWordUrl(cloudId)
                if (wordUrl.isNullOrBlank()) {
                    AnalyticsLogger.warn("detail.wordToImages.noWordSource", "cloudId=$cloudId")
                    showEmptyState("暂无图片信息")
                    return
                }
                AnalyticsLogger.log("detail.wordToImages.wordSource", AnalyticsLogger.describeSource(wordUrl))
                // OSS地址需签名，签名失败时沿用原地址
                val ossManager: OSSManager = ossManager
                val sourceUrl = if (wordUrl.startsWith("http", ignoreCase = true) && ossManager.isOssUrl(wordUrl)) {
                    runCatching { ossManager.signUrl(wordUrl) }.getOrElse { wordUrl }
                } else {
                    wordUrl
                }

                val response = requestWordToPdf(authHeader, sourceUrl, cloudId)
                if (response == null) {
                    showError("Word转PDF失败")
                    return
                }
                val taskId = response.taskId
                // With a task id the conversion is asynchronous, and only a "completed" status
                // counts as success; a null status counts as failure. Without a task id, the
                // response must report success or carry a download URL.
                if (!taskId.isNullOrBlank()) {
                    val status = waitForConvertTask(authHeader, taskId)
                    if (status?.status != "completed") {
                        showError("Word转PDF失败")
                        return
                    }
                } else if (response.success != true && response.downloadUrl.isNullOrBlank()) {
                    showError("Word转PDF失败")
                    return
                }

                // The download URL comes from the initial response, not from the task status. For
                // async tasks it is often absent, which leads to the refreshed preview lookup
                // below.
                val downloadUrl = response.downloadUrl
                if (!downloadUrl.isNullOrBlank()) {
                    if (!convertPdfUrlToImages(downloadUrl, cloudId)) {
                        showError("PDF?????")
                    } else {
                        onSuccess?.invoke()
                    }
                    return
                }

                // 无下载地址时重新查询预览信息
                val refreshed = repository.getPreviewInfo(cloudId, true).getOrNull()
                val refreshedPdfUrl = refreshed?.pdf?.url
                if (!refreshedPdfUrl.isNullOrBlank() && convertPdfUrlToImages(refreshedPdfUrl, cloudId)) {
                    onSuccess?.invoke()
                } else {
                    showError("PDF?????")
                }
            } catch (e: Exception) {
                Log.e("DocumentDetailActivity", "Word转图片失败: ${e.message}", e)
                showError("转换失败: ${e.message}")
            } finally {
                // Runs on every exit path, including the early returns and the caught exception,
                // so the converting flag is always cleared.
                isConvertingToImages = false
            }
        }
    }
}
