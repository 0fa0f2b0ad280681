/*
 * Loads the document's PDF by trying the recorded cache path first, then the cloud copy, and
 * falling back to local generation when there is no cloud ID, no cloud PDF or no usable download.
 * A downloaded file is moved to the standard cache name, and that path is recorded for later cache
 * lookups. Every branch, including the outer catch, clears the loading state before displaying,
 * generating or reporting an error.
 */
package com.zalsavo.kuaitutu.ui.activity

/**
 * 从云端加载PDF（协程版本）
 */
private suspend fun DocumentDetailActivity.loadPdfFromCloud() {
    try {
        // 1. 检查本地缓存
        val cachedPath = findCachedFormatPath("pdf")
        if (cachedPath != null) {
            val cachedFile = java.io.File(cachedPath)
            // A recorded path whose file has gone only logs a warning and falls through to the
            // cloud lookup instead of returning.
            if (isCacheFileExists(cachedFile)) {
                android.util.Log.d("DocumentDetailActivity",
                    "✅ [loadPdfFromCloud] 数据库缓存存在，直接加载: ${cachedFile.absolutePath}")
                applyPdfFile(cachedFile)
                viewModel.setCurrentPdfFile(cachedFile)
                setLoading(false)
                displayPdf(cachedFile)
                return
            } else {
                android.util.Log.w("DocumentDetailActivity",
                    "⚠️ [loadPdfFromCloud] 数据库有路径但文件不存在: $cachedPath")
            }
        }

        val docId = getCloudDocumentId()
        // Without a cloud ID there is nothing to query, so the cloud steps are skipped entirely.
        if (docId == null) {
            android.util.Log.d("DocumentDetailActivity",
                "☁️ [loadPdfFromCloud] 无云端ID，尝试本地生成PDF")
            setLoading(false)
            generateLocalPdf()
            return
        }

        // 2. 查询云端是否有PDF
        val pdfUrl = exportRepository.getCloudFormatUrl(docId, "pdf")
        if (pdfUrl.isNullOrEmpty()) {
            // 云端无PDF，生成本地并上传
            android.util.Log.d("DocumentDetailActivity",
                "☁️ [loadPdfFromCloud] 云端无PDF，本地生成并上传")
            setLoading(false)
            generateLocalPdf()
            return
        }

        // 3. 下载云端PDF（直接下载到标准缓存目录）
        val cacheDir = pdfCacheDir()

        val downloadedFile = exportRepository.downloadFormatFromCloud(pdfUrl, "pdf", docId, cacheDir)
        // A null, missing or zero-length download is treated as a failure and leads to local
        // generation.
        if (downloadedFile != null && downloadedFile.exists() && downloadedFile.length() > 0) {
            android.util.Log.d("DocumentDetailActivity",
                "✅ [loadPdfFromCloud] 云端下载成功: ${downloadedFile.absolutePath}")

            // 下载完成后，将文件复制到标准缓存位置（如果尚未在该位置）
            val standardCacheName = buildCacheFileName("pdf")
            val standardFile = java.io.File(pdfCacheDir(), standardCacheName)
            try {
                // Copying is skipped when the paths match, since the delete below would otherwise
                // remove the only copy.
                if (downloadedFile.absolutePath != standardFile.absolutePath) {
                    downloadedFile.copyTo(standardFile, overwrite = true)
                    downloadedFile.delete() // 删除中间文件
                    android.util.Log.d("DocumentDetailActivity",
                        "📝 [loadPdfFromCloud] PDF已保存到标准缓存位置: ${standardFile.absolutePath}")
                }
                applyPdfFile(standardFile)
                viewModel.setCurrentPdfFile(standardFile)
                saveFormatPath("pdf", standardFile.absolutePath)
            } catch (e: Exception) {
                android.util.Log.w("DocumentDetailActivity",
                    "⚠️ [loadPdfFromCloud] 复制到标准缓存位置失败: ${e.message}")
                applyPdfFile(downloadedFile)
                viewModel.setCurrentPdfFile(downloadedFile)
                saveFormatPath("pdf", downloadedFile.absolutePath)
            }

            setLoading(false)
            // The !! throws if no current file is available, and the outer catch turns that into
            // an error message.
            displayPdf(currentPdfFile()!!)
        } else {
            // 下载失败，尝试本地生成并上传
            android.util.Log.w("DocumentDetailActivity",
                "⚠️ [loadPdfFromCloud] 云端下载失败，尝试本地生成")
            setLoading(false)
            generateLocalPdf()
        }
    } catch (e: Exception) {
        // Repository, file and display failures all end here, after any earlier branch has already
        // returned.
        android.util.Log.e("DocumentDetailActivity", "PDF加载失败: ${e.message}", e)
        setLoading(false)
        showError("PDF加载失败: ${e.message}")
    }
}
