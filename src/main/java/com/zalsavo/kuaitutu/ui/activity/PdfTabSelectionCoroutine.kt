/*
 * Chooses the PDF to show when the PDF tab is selected. It tries three sources in order: the
 * locally cached path, then a cloud copy, then fresh generation from the images. A valid local
 * file or a successful download is applied, stored in the view model and displayed immediately. If
 * both fail, the pages go to viewModel.loadPdf, whose callbacks open the result or report the
 * error.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import java.io.File

private const val TAG = "DocumentDetailActivity"

suspend fun DocumentDetailActivity.handlePdfTabSelection(imageOnlyUrls: List<String>) {
        // 第一步：优先检查本地数据库缓存，如果本地有PDF路径缓存且文件有效，直接使用
        val localPdfPath = loadCachedFormat("pdf")
        if (localPdfPath != null) {
            val localFile = File(localPdfPath)
            if (isCacheFileValid(localFile)) {
                Log.d(TAG, "✅ [handlePdfTabSelection] 数据库缓存存在，直接加载: ${localFile.absolutePath}")
                applyPdfFile(localFile)
                viewModel.setCurrentPdfFile(localFile)
                displayPdf(localFile)
                return
            } else {
                // 路径存在但文件不存在或无效，记录日志但继续流程
                Log.w(TAG, "⚠️ [handlePdfTabSelection] 数据库有路径但文件不存在: $localPdfPath")
            }
        }

        // 第二步：如果本地没有或文件不存在，且图片没改，尝试从云端下载PDF
        val downloadCloudSuccess = run downloadCloud@{
            // Edited images make any cloud copy stale, so the download is skipped.
            if (isImagesEdited()) {
                Log.d(TAG, "📄 [handlePdfTabSelection] 图片已编辑，跳过云端缓存，从图片重新生成PDF")
                return@downloadCloud false
            }
            val cloudId = resolveCloudId() ?: return@downloadCloud false

            val cloudPdfUrl = exportRepository.getCloudFormatUrl(cloudId, "pdf")
            if (cloudPdfUrl.isNullOrEmpty()) return@downloadCloud false

            Log.d(TAG, "☁️ [handlePdfTabSelection] 云端有PDF，开始下载...")
            showProgress("正在下载PDF文档...")

            val downloadedFile = exportRepository.downloadFormatFromCloud(cloudPdfUrl, "pdf", cloudId, wordCacheDir)
            // A missing or invalid download falls through to regeneration from images.
            if (downloadedFile == null || !isCacheFileValid(downloadedFile)) return@downloadCloud false

            Log.d(TAG, "✅ [handlePdfTabSelection] 云端下载成功: ${downloadedFile.absolutePath}")

            val destFile = File(wordCacheDir, buildCacheFileName("pdf"))
            try {
                // Copies only when the repository saved the file under a different path, so a file
                // is never copied onto itself.
                if (downloadedFile.absolutePath != destFile.absolutePath) {
                    downloadedFile.copyTo(destFile, overwrite = true)
                    downloadedFile.delete()
                }
                applyPdfFile(destFile)
                viewModel.setCurrentPdfFile(destFile)
                cacheFormatPath("pdf", destFile.absolutePath)
            } catch (e: Exception) {
                applyPdfFile(downloadedFile)
                viewModel.setCurrentPdfFile(downloadedFile)
                cacheFormatPath("pdf", downloadedFile.absolutePath)
            }
            true
        }

        if (downloadCloudSuccess) {
            displayPdf(pdfDisplayFile()!!)
            return
        }

        // 第三步：从图片生成PDF
        Log.d(TAG, "📄 [handlePdfTabSelection] 云端无PDF，调用 viewModel.loadPdf() 从图片生成")
        // Reached only when neither the local cache nor the cloud gave a usable PDF.
        val newImageUrls = generatePdfPages(imageOnlyUrls)

        viewModel.loadPdf(
            images = newImageUrls,
            onSuccess = openPdfOnUiThread(this),
            onError = showPdfErrorToast(this)
        )
}
