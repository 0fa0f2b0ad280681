/*
 * Resolves a Word, Excel or other format file for the detail activity. A non-http value is used as
 * a local path, which is returned only if the file exists and is non-empty. An http value is
 * fetched through exportRepository.downloadFormatFromCloud into a per-type cache directory. The
 * result is then renamed via activity.buildFileName. Every failure path yields null instead of
 * throwing.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * 文档详情页面 - 下载格式文件（Word/Excel）
 */
class DownloadFormatFileTask(
    private val urlOrPath: String,
    private val formatType: String,
    private val activity: DocumentDetailActivity,
    private val cloudId: String
) : suspend (CoroutineScope) -> File? {

    override suspend fun invoke(scope: CoroutineScope): File? {
        return try {
            val isHttp = urlOrPath.startsWith("http", ignoreCase = true)
            if (!isHttp) {
                val localFile = java.io.File(urlOrPath)
                if (localFile.exists() && localFile.length() > 0L) {
                    Log.d("DocumentDetailActivity", "$formatType 使用本地缓存文件: ${localFile.absolutePath}")
                    return localFile
                }
                Log.w("DocumentDetailActivity", "$formatType 本地文件不存在: $urlOrPath")
                return null
            }

            // Types other than "word" and "excel" go to the general cacheDir. For "pdf", the file
            // lands there with extension "pdf".
            val targetDir = when (formatType) {
                "word" -> activity.wordCacheDir
                "excel" -> activity.excelCacheDir
                else -> activity.cacheDir
            }

            val extension = when (formatType) {
                "word" -> "docx"
                "excel" -> "xlsx"
                else -> formatType
            }

            val tmpFile = activity.exportRepository.downloadFormatFromCloud(urlOrPath, formatType, cloudId, targetDir)
            if (tmpFile != null && tmpFile.exists() && tmpFile.length() > 0L) {
                val typedFileName = activity.buildFileName(extension)
                val targetFile = java.io.File(targetDir, typedFileName)
                return try {
                    // The copy is skipped when both paths match, so the downloaded file is not
                    // deleted right after being chosen as the result.
                    if (tmpFile.absolutePath != targetFile.absolutePath) {
                        tmpFile.copyTo(targetFile, overwrite = true)
                        tmpFile.delete()
                    }
                    Log.d("DocumentDetailActivity", "$formatType 文件下载成功: ${targetFile.absolutePath}")
                    targetFile
                } catch (ce: Exception) {
                    Log.d("DocumentDetailActivity", "$formatType 文件下载成功: ${tmpFile.absolutePath}")
                    tmpFile
                }
            }
            // This is reached when the download gave null, a missing file or an empty file.
            null
        } catch (e: Exception) {
            Log.e("DocumentDetailActivity", "获取 $formatType 文件失败: ${e.message}", e)
            null
        }
    }
}
