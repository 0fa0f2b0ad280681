/*
 * Loads the Excel form of a document for the activity by trying three sources in order: a locally
 * cached file, then a copy downloaded from the cloud, then streaming generation. It runs as a
 * suspend function that takes a CoroutineScope. All shared state, such as isLoading, isImageEdited
 * and the cached path, lives on the activity. Each successful source loads the file, clears
 * isLoading and shows the document only if format type 3 is still current. Any exception clears
 * isLoading and reports an error.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class LoadExcelCoroutine(private val activity: DocumentDetailActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // 本地有文件则直接加载，但 Excel 带图编辑后需要重新生成
            if (activity.currentFormatType() == 3) {
                val savedPath = activity.readCachedPath("excel")

                android.util.Log.d("DocumentDetailActivity", "🔍 [loadExcel] 检查本地数据库: savedPath=$savedPath")

                // The local cache is used only when there has been no image edit. After an edit
                // the cached file is bypassed so the workbook is rebuilt.
                if (!activity.isImageEdited) {
                    if (savedPath != null) {
                        val cachedFile = File(savedPath)
                        val exists = activity.fileExists(cachedFile)
                        if (exists) {
                            android.util.Log.d("DocumentDetailActivity", "✅ [loadExcel] 本地文件存在，直接加载: ${cachedFile.absolutePath}")
                            activity.loadExcelFile(cachedFile)
                            activity.isLoading = false
                            // The format type is checked again after loading, so the document is
                            // displayed only if the Excel format is still the selected one.
                            if (activity.currentFormatType() == 3) {
                                activity.showExcelDocument(cachedFile)
                            }
                            // Returning here skips both the cloud lookup and generation.
                            return
                        } else {
                            // 数据库有路径但文件不存在或为空
                            android.util.Log.w("DocumentDetailActivity", "⚠️ [loadExcel] 数据库有路径但文件不存在或为空: $savedPath")
                        }
                    }
                }

                // 云端获取失败或跳过时，跳出后走下面的生成流程
                run cloud@{
                    // Excel 图片编辑后，跳过云端缓存，从图片重新生成
                    if (activity.isImageEdited) {
                        android.util.Log.d("DocumentDetailActivity", "📝 [loadExcel] 图片已编辑，跳过云端缓存，从图片重新生成Excel")
                        // Each return@cloud leaves the labelled block and continues to the
                        // generation step below, not out of invoke.
                        return@cloud
                    }

                    // 检查是否已登录，已登录则从云端获取
                    if (!AuthTokenStore.isLoggedIn(activity)) {
                        return@cloud
                    }
                    // A missing cloud id, like being logged out, falls through to generation
                    // instead of failing.
                    val cloudId = activity.ensureCloudId()
                    if (cloudId == null) {
                        return@cloud
                    }

                    android.util.Log.d("DocumentDetailActivity", "☁️ [loadExcel] 已登录，尝试从云端获取 (cloudId=$cloudId)")
                    activity.showMessage("正在检查云端Excel文档...")

                    val ossUrl = activity.findCloudExcelUrl(cloudId)
                    // A null or empty URL is treated as no cloud copy.
                    if (ossUrl.isNullOrEmpty()) {
                        android.util.Log.d("DocumentDetailActivity", "☁️ [loadExcel] 云端无Excel文件，将调用夸克API生成并上传")
                        return@cloud
                    }

                    android.util.Log.d("DocumentDetailActivity", "☁️ [loadExcel] 云端有Excel文件，开始下载...")
                    activity.showMessage("正在下载Excel文档...")

                    val repository = activity.getExportRepository()

                    val cacheFile = activity.excelCacheFile()
                    // The download is written into the activity's Excel cache file. A null result
                    // or a file that fails the existence check counts as a failed download.
                    val excelFile = repository.downloadFormatFromCloud(ossUrl, "excel", cloudId, cacheFile)

                    if (excelFile != null && activity.fileExists(excelFile)) {
                        android.util.Log.d("DocumentDetailActivity", "✅ [loadExcel] 云端下载成功: ${excelFile.absolutePath}")
                        // 缓存到本地数据库，下次直接使用
                        activity.saveFormatToCache("excel", excelFile.absolutePath)
                        activity.loadExcelFile(excelFile)
                        activity.isLoading = false
                        if (activity.currentFormatType() == 3) {
                            activity.showExcelDocument(excelFile)
                        }
                        // Returning here skips generation. The path is saved to the cache first so
                        // the next load takes the local branch.
                        return
                    } else {
                        // 云端下载失败，降级到调用夸克API生成
                        android.util.Log.w("DocumentDetailActivity", "⚠️ [loadExcel] 云端下载失败，将调用夸克API生成")
                        return@cloud
                    }
                }

                // The selected format may have changed during the cloud steps. Generation is then
                // skipped and only the loading flag is cleared.
                if (activity.currentFormatType() != 3) {
                    activity.isLoading = false
                    return
                }
                android.util.Log.d("DocumentDetailActivity", "📝 [loadExcel] 本地无缓存，开始流式生成...")
                // Unlike the other branches, this one does not reset isLoading itself.
                activity.generateExcelStreaming("excel")
            } else {
                // Off the Excel tab nothing loads here; only the loading flag is cleared.
                activity.isLoading = false
            }
        } catch (e: Exception) {
            android.util.Log.e("DocumentDetailActivity", "❌ [loadExcel] 加载失败: ${e.message}", e)
            // The loading flag is cleared before the error is shown, so a failure never leaves
            // loading set.
            activity.isLoading = false
            activity.showError("Excel加载失败: ${e.message}")
        }
    }
}
