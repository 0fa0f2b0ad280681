/*
 * Loads the Excel file for DocumentDetailActivity in three stages: it picks a valid local cached
 * file, asks the cloud for the current file info, then either reuses the cache or downloads a
 * fresh copy. Every exit path, including the catch block, calls setLoadFinished(true) and
 * setRefreshing(false), then shows a file or an error message. A download goes to a staging file
 * and is copied into the cache only after it passes validation, so a failed download leaves the
 * earlier cache usable. An exception falls back to the cached file chosen at the start, if it
 * still validates.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.util.Locale

/**
 * Implements a suspend function type that takes a CoroutineScope, so an instance can be passed
 * wherever such a suspend function is expected; the scope argument is never read.
 */
class LoadExcelFromCloudContinuation(
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Declared outside the try block so the catch block can still fall back to the chosen
        // cache; it stays null if an exception is thrown before the assignment below, for example
        // inside fetchCloudId.
        var cachedFile2: File? = null
        try {
            val cloudId = activity.fetchCloudId()
            // Candidates are tried in a fixed order: the stored "excel" path, then the latest
            // downloaded file, then the fallback file. Each must pass isValidExcelFile, or the
            // result is null.
            val cachedExcel = activity.resolveCachedPath("excel")
                ?.let(::File)
                ?.takeIf { cachedFile -> activity.isValidExcelFile(cachedFile) }
            var cachedFile: File? = cachedExcel
            if (cachedExcel == null) {
                val latestFile = activity.findLatestDownloadedFile()
                if (latestFile != null && activity.isValidExcelFile(latestFile)) {
                    cachedFile = latestFile
                } else {
                    val fallback = activity.findFallbackFile()
                    if (fallback != null && activity.isValidExcelFile(fallback)) {
                        cachedFile = fallback
                    } else {
                        cachedFile = null
                    }
                }
            }
            cachedFile2 = cachedFile

            // Without a cloud id there is nothing to compare against, so the cache is shown as it
            // is, or an error if there is no cache.
            if (cloudId.isNullOrBlank()) {
                activity.setLoadFinished(true)
                activity.setRefreshing(false)
                if (cachedFile2 != null) {
                    activity.showExcelFile(cachedFile2)
                } else {
                    activity.showErrorMessage("无法获取Excel文件地址")
                }
                return
            } else {
                // 仅云端ID存在时才按类型查询
                val cloudInfo = activity.fetchCloudFileInfo(cloudId, "excel")

                // A null cloudInfo and a blank url take the same path.
                val cloudUrl = cloudInfo?.url
                if (cloudUrl.isNullOrBlank()) {
                    activity.setLoadFinished(true)
                    activity.setRefreshing(false)
                    if (cachedFile2 != null) {
                        activity.showExcelFile(cachedFile2)
                    } else {
                        activity.showErrorMessage("无法获取Excel文件地址")
                    }
                    return
                } else {
                    // The && short-circuit means sameVersion is true only when cachedFile2 is
                    // non-null, which is what makes the !! below hold.
                    val sameVersion = cachedFile2 != null
                        && activity.isCloudFileUnchanged(cloudId, "excel", cloudInfo, cachedFile2)

                    if (sameVersion) {
                        Log.d("DocumentDetailActivity", "✅ [loadExcelFromCloud] 云端Excel未更新，复用本地缓存")
                        activity.setCurrentExcelFile(cachedFile2!!)
                        activity.setLoadFinished(true)
                        activity.setRefreshing(false)
                        activity.showExcelFile(cachedFile2)
                    } else {
                        var excelUrl: String = cloudUrl

                        // 1.确保URL不是封面图片（排除已知的封面路径）
                        val lowerUrl = excelUrl.lowercase(Locale.ROOT)
                        // Matching is case-insensitive because of the lowercase call, so
                        // ".../a.PNG" is rejected. Only the end of the string is checked, so
                        // ".../a.png?x=1" passes the suffix test and is caught only if it contains
                        // "/icons/".
                        val isCoverImage = "/icons/" in lowerUrl ||
                            lowerUrl.endsWith(".png") ||
                            lowerUrl.endsWith(".jpg") ||
                            lowerUrl.endsWith(".jpeg")

                        if (isCoverImage) {
                            Log.e("DocumentDetailActivity", "获取到的是封面图片而非Excel文件: $excelUrl")
                            activity.setLoadFinished(true)
                            activity.setRefreshing(false)
                            if (cachedFile2 != null) {
                                activity.setCurrentExcelFile(cachedFile2)
                                activity.showExcelFile(cachedFile2)
                            } else {
                                activity.showErrorMessage("Excel文件未找到，请联系客服")
                            }
                            return
                        }

                        // 2.记录原始URL用于调试（不含查询参数中的签名）
                        Log.d("DocumentDetailActivity", "Excel文件原始URL: ${excelUrl.substringBefore('?')}")

                        // 3.非http地址时尝试直接使用本地文件
                        if (excelUrl.startsWith("http", ignoreCase = true) == false) {
                            // 如果URL不是完整的http路径，尝试使用原始路径
                            val directFile = File(excelUrl)
                            // A non-http url is tried as a filesystem path. A missing or empty
                            // file falls through to the steps below with the url unchanged.
                            if (directFile.exists() && directFile.length() > 0) {
                                Log.d("DocumentDetailActivity", "使用本地Excel文件: ${directFile.absolutePath}")
                                activity.setCurrentExcelFile(directFile)
                                activity.setLoadFinished(true)
                                activity.saveCloudFileMeta(cloudId, "excel", cloudInfo, directFile)
                                activity.logStatus(3, "remote Excel source refreshed")

                                activity.setRefreshing(false)
                                activity.showExcelFile(directFile)
                                return
                            }
                        }

                        // 4.未带OSS签名参数的http地址需要签名
                        val needSign = excelUrl.startsWith("http", ignoreCase = true)
                            && !excelUrl.lowercase(Locale.ROOT).let { "ossaccesskeyid" in it && "signature" in it }

                        // Signing is skipped for non-http urls and for urls that already contain
                        // both markers, in any case, such as "...?OSSAccessKeyId=a&Signature=b".
                        // If signUrl throws, runCatching keeps the original url.
                        if (needSign) {
                            // Keep the backend-provided URL when local signing fails.
                            excelUrl = runCatching { activity.ossManager.signUrl(excelUrl) }.getOrDefault(excelUrl)
                        }

                        Log.d("DocumentDetailActivity", "Excel文件签名URL: ${excelUrl.substringBefore('?')}")

                        // 5.按标准命名生成本地文件
                        val excelFileName = activity.newExcelFileName("xlsx")
                        // Declared as var because it is renamed below when it would collide with
                        // the current cache.
                        var localExcelFile = File(activity.excelCacheDir(), excelFileName)

                        // 6.下载到临时staging文件，read-check-commit完成前不碰旧active文件
                        val stagingName = "$excelFileName.refreshing"
                        val stagingFile = File(activity.excelCacheDir(), stagingName)
                        // Removes any leftover staging file from an earlier attempt before
                        // downloading to the same name.
                        stagingFile.delete()

                        val downloaded = activity.downloadToFile(excelUrl, stagingFile)

                        // Both a failed download and an invalid file are detected on the staging
                        // copy, so the existing cache is never touched. In either case the staging
                        // file is deleted.
                        if (!downloaded || !activity.isValidExcelFile(stagingFile)) {
                            stagingFile.delete()
                            activity.setLoadFinished(true)
                            activity.setRefreshing(false)
                            if (cachedFile2 != null) {
                                activity.showExcelFile(cachedFile2)
                            } else {
                                activity.showErrorMessage("Excel文件下载失败")
                            }
                            return
                        }

                        // 目标文件与当前缓存同路径时改用带时间戳的新文件名
                        if (cachedFile2?.absolutePath == localExcelFile.absolutePath) {
                            // For example, "report.xlsx" becomes "report_<millis>.xlsx". A name
                            // without an extension gets "xlsx".
                            val extension = localExcelFile.extension.ifBlank { "xlsx" }
                            localExcelFile = File(
                                activity.excelCacheDir(),
                                "${localExcelFile.nameWithoutExtension}_${System.currentTimeMillis()}.$extension"
                            )
                        }

                        // If copyTo throws, the catch block below falls back to cachedFile2.
                        stagingFile.copyTo(localExcelFile, overwrite = true)
                        stagingFile.delete()
                        activity.setCurrentExcelFile(localExcelFile)
                        activity.setLoadFinished(true)

                        // Metadata is tied to the committed file, not to the staging file deleted
                        // above.
                        activity.saveCloudFileMeta(cloudId, "excel", cloudInfo, localExcelFile)
                        activity.logStatus(3, "remote Excel downloaded")

                        val localFilePath = localExcelFile.absolutePath

                        // Receives the absolute path of the committed file, not the staging path.
                        activity.openLocalExcel("excel", localFilePath)
                        activity.setRefreshing(false)
                        activity.showExcelFile(localExcelFile)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("DocumentDetailActivity", "加载Excel文档失败", e)
            activity.setRefreshing(false)

            // cachedFile2 is validated again because the failure may have happened after it was
            // chosen. The error text uses e.message, which can be null and then prints as "null".
            val fallbackFile = run {
                val candidate = cachedFile2
                if (candidate != null && activity.isValidExcelFile(candidate)) candidate else null
            }

            activity.setLoadFinished(true)

            if (fallbackFile != null) {
                activity.showExcelFile(fallbackFile)
            } else {
                activity.showErrorMessage("加载失败: ${e.message}")
            }
        }
    }
}
