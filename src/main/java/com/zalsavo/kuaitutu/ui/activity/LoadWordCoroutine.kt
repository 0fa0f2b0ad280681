/*
 * Suspend body that loads the Word rendition of a document into DocumentDetailActivity, trying
 * sources in order: a saved local path, then a cloud copy, then streaming generation. Any source
 * that yields a valid file shows it, clears loading, opens the editor and returns, so later
 * sources run only after a miss. The local and cloud steps are both skipped when the image was
 * edited, and the cloud step also needs a login and a cloud id. The flow runs only when wordMode
 * is 2, and any exception is logged, clears loading and shows an error message.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import kotlinx.coroutines.CoroutineScope
import java.io.File

class LoadWordCoroutine(
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Any mode other than 2 ends the load at once with the spinner cleared; nothing is
            // read, fetched or generated.
            if (activity.wordMode != 2) {
                activity.setLoading(false)
                return
            }

            val savedPath = activity.getSavedFormatPath("word")

            Log.d("DocumentDetailActivity", "🔍 [loadWord] 检查本地数据库: savedPath=$savedPath")

            // 1. 优先检查本地数据库缓存
            if (!activity.isImageEdited() && savedPath != null) {
                // Reached only for an unedited image with a saved path; an invalid file is logged
                // and the flow falls through instead of failing.
                val localFile = File(savedPath)
                if (activity.isValidLocalFile(localFile)) {
                    Log.d("DocumentDetailActivity", "✅ [loadWord] 本地文件存在，直接加载: ${localFile.absolutePath}")
                    activity.showWordDocument(localFile)
                    activity.setLoading(false)
                    if (activity.wordMode == 2) activity.openWordEditor(localFile)
                    return
                } else {
                    Log.w("DocumentDetailActivity", "⚠️ [loadWord] 数据库有路径但文件不存在或为空: $savedPath")
                    // 文件无效，继续后续流程
                }
            }

            // 2. 如果图片已编辑过，跳过云端检查
            if (activity.isImageEdited()) {
                Log.d("DocumentDetailActivity", "📝 [loadWord] 图片已编辑，跳过云端缓存，从图片重新生成Word")
            } else if (AuthTokenStore.isLoggedIn(activity)) {
                // 3. 已登录时检查云端是否有缓存
                val cloudId = activity.ensureCloudId()
                // A null cloud id skips the whole cloud lookup and falls through to generation.
                if (cloudId != null) {
                    Log.d("DocumentDetailActivity", "☁️ [loadWord] 已登录，尝试从云端获取 (cloudId=$cloudId)")
                    activity.showLoading("正在检查云端Word文档...")

                    val cloudResourcePath = activity.queryCloudWordPath(cloudId)
                    
                    // A null or empty path means no cloud copy exists, so control drops to
                    // generation.
                    if (!cloudResourcePath.isNullOrEmpty()) {
                        Log.d("DocumentDetailActivity", "☁️ [loadWord] 云端有Word文件，开始下载...")
                        activity.showLoading("正在下载Word文档...")

                        val repository = activity.getExportRepository()
                        val targetFile = activity.getWordCacheFile()
                        // Downloads into the parent directory of the Word cache file, or into
                        // wordCacheDir when that file has no parent.
                        val downloadedFile = repository.downloadFormatFromCloud(
                            cloudResourcePath,
                            "word",
                            cloudId,
                            targetFile.parentFile ?: activity.wordCacheDir
                        )

                        // A null result or an invalid file counts as a failed download and falls
                        // through to generation instead of returning.
                        if (downloadedFile != null && activity.isValidLocalFile(downloadedFile)) {
                            Log.d("DocumentDetailActivity", "✅ [loadWord] 云端下载成功: ${downloadedFile.absolutePath}")
                            // Stores the downloaded path under the "word" key before the document
                            // is shown.
                            activity.cacheFormatPath("word", downloadedFile.absolutePath)
                            activity.showWordDocument(downloadedFile)
                            activity.setLoading(false)
                            if (activity.wordMode == 2) activity.openWordEditor(downloadedFile)
                            return
                        } else {
                            Log.w("DocumentDetailActivity", "⚠️ [loadWord] 云端下载失败，将调用夸克API生成")
                        }
                    } else {
                        Log.d("DocumentDetailActivity", "☁️ [loadWord] 云端无Word文件，将调用夸克API生成并上传")
                    }
                }
            }

            // 4. 本地和云端都没有，或文档已被编辑，调用夸克API生成
            if (activity.wordMode != 2) {
                // Same mode guard as at entry, applied again before the costly generation step.
                activity.setLoading(false)
                return
            }
            Log.d("DocumentDetailActivity", "📝 [loadWord] 本地无缓存，开始流式生成...")
            // Last resort, reached after a local miss plus a skipped, empty or failed cloud
            // lookup.
            activity.generateWordStreaming("word")
        } catch (e: Exception) {
            Log.e("DocumentDetailActivity", "❌ [loadWord] 加载失败: ${e.message}", e)
            activity.setLoading(false)
            activity.showErrorMessage("Word加载失败: ${e.message}")
        }
    }
}
