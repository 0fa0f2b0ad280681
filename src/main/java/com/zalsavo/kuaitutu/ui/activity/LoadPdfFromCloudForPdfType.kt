/*
 * Loads the PDF for the document detail screen, preferring a valid local copy and downloading a
 * fresh one from the cloud only when needed. The single invoke walks a chain of early returns.
 * Each branch settles on one file, sets it as activity.file and as the view model's current file,
 * clears pdfLoading and calls renderIfReady. Most branches then call finishPdfLoadIfNeeded. A
 * local file with a pending edited format version wins before any cloud lookup. The remaining
 * branches depend on the cloud id, the refreshed URL and whether the cloud copy changed.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.util.Locale

private const val TAG = "DocumentDetailActivity"

/**
 * Implements a suspend function type taking a CoroutineScope, so an instance can be passed where
 * such a lambda is expected; the scope argument is not used in the body.
 */
class LoadPdfFromCloudForPdfType(
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Declared outside the try so the catch block can still fall back to the local candidate
        // chosen before an exception.
        var fallbackPdfFile: File? = null
        try {
            val editedFile = activity.getLocalPdfFile()

            // 优先检查本地已有PDF：已保存路径 > 缓存 > 已下载 > 编辑文件
            val savedPdfPath = activity.getSavedPdfPath("pdf")
            // Every candidate must pass isPdfFileValid and the first valid one wins. For example,
            // if the saved-path file is invalid but the cached file is valid, the cached file is
            // used even when a valid downloaded copy also exists. The result is null when no
            // candidate is valid.
            fallbackPdfFile = savedPdfPath?.let { File(it) }?.takeIf { activity.isPdfFileValid(it) }
                ?: activity.getCachedPdfFile()?.takeIf { activity.isPdfFileValid(it) }
                ?: activity.getDownloadedPdfFile()?.takeIf { activity.isPdfFileValid(it) }
                ?: editedFile?.takeIf { activity.isPdfFileValid(it) }

            // 设置本地PDF文件
            val savedFile = fallbackPdfFile

            // Looked up only when a local file exists; a non-null version marks local edits that
            // are not yet synced.
            val pendingPdfFormatVersion = savedFile?.let { localPdf ->
                val storageHelper = activity.getDocumentFormatStorageHelper()
                storageHelper.getPendingEditedFormatVersion("pdf", localPdf.absolutePath)
            }

            // Only this branch sets usingCloudSource to false. It passes the pending version to
            // onCloudPdfLoaded and returns without contacting the cloud.
            if (savedFile != null && pendingPdfFormatVersion != null) {
                Log.d(TAG, "📝 [loadPdfFromCloudForPdfType] 本地PDF仍待同步，优先显示并重试上传: ${savedFile.absolutePath}")
                activity.file = savedFile
                activity.viewModel.setCurrentPdfFile(savedFile)
                activity.usingCloudSource = false
                activity.pdfLoading = false
                activity.renderIfReady(savedFile)
                activity.finishPdfLoadIfNeeded()
                activity.onCloudPdfLoaded(savedFile, pendingPdfFormatVersion)
                return
            }

            val cloudCheckPdfId = activity.getCloudPdfId()

            // With no cloud id there is nothing to refresh, so the local file is shown as it is,
            // yet usingCloudSource is still set to true.
            if (cloudCheckPdfId.isNullOrBlank()) {
                // 没有云端ID，直接加载本地文件
                if (savedFile != null) {
                    Log.w(TAG, "⚠️ [loadPdfFromCloudForPdfType] 无云端ID，使用本地PDF: ${savedFile.absolutePath}")
                    activity.file = savedFile
                    activity.viewModel.setCurrentPdfFile(savedFile)
                    activity.usingCloudSource = true
                    activity.pdfLoading = false
                    activity.renderIfReady(savedFile)
                    activity.finishPdfLoadIfNeeded()
                } else {
                    activity.pdfLoading = false
                    activity.showError("无法获取PDF文件地址")
                }
                return
            }

            // 刷新URL获取最新地址
            val cloudInfo = activity.fetchCloudFileInfo(cloudCheckPdfId, "pdf")
            // A null cloudInfo and a null or blank URL are handled the same way: fall back to the
            // local file or show an error.
            val pdfUrl = cloudInfo?.url
            if (pdfUrl.isNullOrBlank()) {
                if (savedFile != null) {
                    Log.w(TAG, "⚠️ [loadPdfFromCloudForPdfType] 云端地址刷新失败，回退本地PDF")
                    activity.file = savedFile
                    activity.viewModel.setCurrentPdfFile(savedFile)
                    activity.usingCloudSource = true
                    activity.pdfLoading = false
                    activity.renderIfReady(savedFile)
                    activity.finishPdfLoadIfNeeded()
                } else {
                    activity.pdfLoading = false
                    activity.showError("无法获取PDF文件地址")
                }
                return
            }

            // Requires a local file. When the cloud copy is reported unchanged, no download or
            // re-signing happens.
            if (savedFile != null && activity.isCloudPdfUnchanged(cloudCheckPdfId, "pdf", cloudInfo, savedFile)) {
                Log.d(TAG, "✅ [loadPdfFromCloudForPdfType] 云端PDF未更新，复用本地缓存")
                activity.file = savedFile
                activity.viewModel.setCurrentPdfFile(savedFile)
                activity.usingCloudSource = true
                activity.pdfLoading = false
                activity.renderIfReady(savedFile)
                activity.finishPdfLoadIfNeeded()
                return
            }

            // 云端地址指向封面图片时不作为PDF加载
            val lowerPdfUrl = pdfUrl.lowercase(Locale.ROOT)
            // Matching runs on a lower-cased copy, so ".PNG" also counts. With a local file that
            // file is rendered; without one an error is shown, and no download is attempted.
            if (lowerPdfUrl.contains("/icons/") || lowerPdfUrl.endsWith(".png") || lowerPdfUrl.endsWith(".jpg") || lowerPdfUrl.endsWith(".jpeg")) {
                Log.e(TAG, "获取到的是封面图片而非PDF文件: $pdfUrl")
                activity.usingCloudSource = true
                activity.pdfLoading = false
                if (savedFile != null) {
                    activity.file = savedFile
                    activity.viewModel.setCurrentPdfFile(savedFile)
                    activity.renderIfReady(savedFile)
                } else {
                    activity.showError("PDF文件未找到，请联系客服")
                }
                return
            }
            Log.d(TAG, "PDF文件原始URL: $pdfUrl")
            // A URL not starting with http is treated as a filesystem path. It is used only if
            // that file exists and is non-empty; otherwise execution continues and the path itself
            // is passed to downloadPdf.
            if (!pdfUrl.startsWith("http", ignoreCase = true)) {
                val localFile = File(pdfUrl)
                if (localFile.exists() && localFile.length() > 0) {
                    Log.d(TAG, "使用本地PDF文件: ${localFile.absolutePath}")
                    activity.file = localFile
                    activity.viewModel.setCurrentPdfFile(localFile)
                    activity.usingCloudSource = true
                    // Records this path-based file with the cloud id and info, the same way a real
                    // download is recorded below.
                    activity.cacheDownloadedPdf(cloudCheckPdfId, "pdf", cloudInfo, localFile)
                    activity.recordLoadState(1, "remote PDF source refreshed")
                    activity.pdfLoading = false
                    activity.renderIfReady(localFile)
                    activity.finishPdfLoadIfNeeded()
                    return
                }
            }

            // 刷新URL获取最新地址，已带OSS签名的地址直接使用
            val latestPdfUrl = if (!pdfUrl.startsWith("http", ignoreCase = true) ||
                pdfUrl.lowercase(Locale.ROOT).let { it.contains("ossaccesskeyid") && it.contains("signature") }
            ) {
                pdfUrl
            } else {
                runCatching { activity.getOssManager().signUrl(pdfUrl, forceRefresh = true) }.getOrDefault(pdfUrl)
            }
            Log.d(TAG, "PDF文件签名URL: $latestPdfUrl")

            val downloadFileName = activity.getPdfFileName("pdf")
            var targetPdfFile = File(activity.getRefreshDirectory(), downloadFileName)
            // The temp file sits beside the target under the target name plus ".refreshing".
            // Deleting it first removes a leftover from an earlier run before the download writes
            // to it.
            val tempPdfFile = File(activity.getRefreshDirectory(), "$downloadFileName.refreshing")
            tempPdfFile.delete()

            // 下载到临时文件，成功后再替换正式缓存，避免破坏上一份可用PDF。
            val downloadSuccess = activity.downloadPdf(latestPdfUrl, tempPdfFile)

            // A failed download and a file that fails isPdfFileValid are treated alike: the temp
            // file is removed and the previous local PDF, if any, stays in use.
            if (!downloadSuccess || !activity.isPdfFileValid(tempPdfFile)) {
                tempPdfFile.delete()
                if (savedFile != null) {
                    Log.w(TAG, "⚠️ [loadPdfFromCloudForPdfType] 最新PDF下载失败，回退本地PDF")
                    activity.file = savedFile
                    activity.viewModel.setCurrentPdfFile(savedFile)
                    activity.usingCloudSource = true
                    activity.pdfLoading = false
                    activity.renderIfReady(savedFile)
                    activity.finishPdfLoadIfNeeded()
                    return
                } else {
                    activity.pdfLoading = false
                    activity.showError("PDF文件下载失败")
                    return
                }
            }

            // 目标文件与当前显示的PDF相同时改用带时间戳的新文件名
            val currentPdfPath = savedFile?.absolutePath
            if (currentPdfPath == targetPdfFile.absolutePath) {
                val ext = targetPdfFile.extension.ifBlank { "pdf" }
                // If the saved file is refresh/doc.pdf and the target is the same path, the new
                // target becomes refresh/doc_<millis>.pdf. A blank extension falls back to "pdf".
                val versionName = targetPdfFile.nameWithoutExtension + "_" + System.currentTimeMillis() + "." + ext
                targetPdfFile = File(activity.getRefreshDirectory(), versionName)
            }
            // overwrite = true replaces an existing file with the same name. The temp file is
            // deleted only after the copy succeeds, because a throwing copy jumps to the catch
            // block first.
            tempPdfFile.copyTo(targetPdfFile, overwrite = true)
            tempPdfFile.delete()

            activity.file = targetPdfFile
            activity.viewModel.setCurrentPdfFile(targetPdfFile)
            activity.usingCloudSource = true
            // The new file is recorded both with the cloud id and info and as the saved path for
            // "pdf", which the candidate chain above reads first through getSavedPdfPath.
            activity.cacheDownloadedPdf(cloudCheckPdfId, "pdf", cloudInfo, targetPdfFile)
            activity.recordLoadState(1, "remote PDF downloaded")
            activity.cacheSavedPdf("pdf", targetPdfFile.absolutePath)
            activity.pdfLoading = false
            activity.renderIfReady(targetPdfFile)
            activity.finishPdfLoadIfNeeded()
        } catch (e: Exception) {
            Log.e(TAG, "加载PDF文档失败", e)
            activity.pdfLoading = false
            // The candidate is checked again with isPdfFileValid. If the exception came before the
            // candidate chain finished, fallbackPdfFile is still null and the exception message is
            // shown instead.
            val safeFallback = fallbackPdfFile?.takeIf { activity.isPdfFileValid(it) }
            if (safeFallback != null) {
                Log.w(TAG, "⚠️ [loadPdfFromCloudForPdfType] 刷新异常，回退本地PDF")
                activity.file = safeFallback
                activity.viewModel.setCurrentPdfFile(safeFallback)
                activity.usingCloudSource = true
                activity.renderIfReady(safeFallback)
                activity.finishPdfLoadIfNeeded()
            } else {
                activity.showError("加载失败: ${e.message}")
            }
        }
    }
}
