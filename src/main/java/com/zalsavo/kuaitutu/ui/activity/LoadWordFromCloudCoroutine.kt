/*
 * Loads the Word file of a document shown in DocumentDetailActivity and shows it, preferring a
 * fresh cloud copy but falling back to a local file whenever the cloud step cannot proceed. A
 * local candidate is picked first, then a cloud id and file info decide whether that copy can be
 * reused, opened from a local path, or replaced by a download. Downloads go to a temporary file
 * and are copied to their final name only after validation, so the fallback file stays intact on
 * failure. Every exit clears the downloading flag and ends in either showWordFile or showError.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import java.io.File
import kotlinx.coroutines.CoroutineScope

private const val TAG = "DocumentDetailActivity"

/**
 * Implemented as a suspending function type, so an instance is invoked like a lambda; the scope
 * argument is never read.
 */
class LoadWordFromCloudCoroutine(
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Every unqualified call below resolves against the activity.
        with(activity) {
            var cachedFile: File? = null
            try {
                val cloudId = fetchCloudId()
                val localPath = resolveLocalPath("word")
                // Candidates are tried in order: resolved local path, then getCachedFile, then
                // getDefaultFile; each must pass isValidFile, so an invalid file is treated as
                // absent.
                cachedFile = localPath?.let { File(it) }?.takeIf { isValidFile(it) }
                if (cachedFile == null) {
                    cachedFile = getCachedFile()?.takeIf { isValidFile(it) }
                }
                if (cachedFile == null) {
                    cachedFile = getDefaultFile()?.takeIf { isValidFile(it) }
                }

                // Without a cloud id there is nothing to compare or download, so only the local
                // candidate can be shown.
                if (cloudId.isNullOrBlank()) {
                    setLoading(true)
                    setDownloading(false)
                    if (cachedFile != null) {
                        showWordFile(cachedFile)
                    } else {
                        showError("无法获取Word文件地址")
                    }
                    return
                }

                val fileInfo = fetchCloudFileInfo(cloudId, "word")
                var originalUrl = fileInfo?.url
                if (originalUrl.isNullOrBlank()) {
                    setLoading(true)
                    setDownloading(false)
                    if (cachedFile != null) {
                        showWordFile(cachedFile)
                    } else {
                        showError("无法获取Word文件地址")
                    }
                    return
                }

                // This branch records the reused file as currentFile before showing it.
                if (cachedFile != null && isCacheUpToDate(cloudId, "word", fileInfo, cachedFile)) {
                    Log.d(TAG, "✅ [loadWordFromCloud] 云端Word未更新，复用本地缓存")
                    currentFile = cachedFile
                    setLoading(true)
                    setDownloading(false)
                    showWordFile(cachedFile)
                    return
                }

                // Computed once and reused for the signature check below.
                val lowerUrl = originalUrl.lowercase()
                if (lowerUrl.contains("/icons/") ||
                    lowerUrl.endsWith(".png") ||
                    lowerUrl.endsWith(".jpg") ||
                    lowerUrl.endsWith(".jpeg")
                ) {
                    Log.e(TAG, "获取到的是封面图片而非Word文件: $originalUrl")
                    setLoading(true)
                    setDownloading(false)
                    if (cachedFile != null) {
                        currentFile = cachedFile
                        showWordFile(cachedFile)
                    } else {
                        showError("Word文件未找到，请联系客服")
                    }
                    return
                }

                Log.d(TAG, "Word文件原始URL: $originalUrl")
                // A URL without an http prefix is treated as a filesystem path; if that file is
                // missing or empty, it falls through and is passed unchanged to downloadFile.
                if (!originalUrl.startsWith("http", ignoreCase = true)) {
                    val originalFile = File(originalUrl)
                    if (originalFile.exists() && originalFile.length() > 0) {
                        Log.d(TAG, "使用本地Word文件: ${originalFile.absolutePath}")
                        currentFile = originalFile
                        setLoading(true)
                        // Storing cache info here lets a later isCacheUpToDate call match this
                        // file against the same file info.
                        saveCacheInfo(cloudId, "word", fileInfo, originalFile)
                        logEvent(2, "remote Word source refreshed")
                        setDownloading(false)
                        showWordFile(originalFile)
                        return
                    }
                }

                // Only sign remote URLs that do not already carry an OSS signature
                val normalizedUrl = if (originalUrl.startsWith("http", ignoreCase = true)
                    && (
                        !lowerUrl.contains("ossaccesskeyid")
                            || !lowerUrl.contains("signature")
                        )
                ) {
                    runCatching {
                        ossManager().getSignedUrl(originalUrl)
                    }.getOrElse {
                        originalUrl
                    }
                } else {
                    originalUrl
                }

                Log.d(TAG, "Word文件签名URL: $normalizedUrl")

                val fileName = buildFileName("docx")
                val targetFile = cacheDir().let { File(it, fileName) }
                // Any leftover temporary file is removed first so stale content cannot pass the
                // validity check after a failed download.
                val tempFile = File(cacheDir(), "$fileName.refreshing").apply { delete() }
                val downloadSuccess = downloadFile(normalizedUrl, tempFile)

                // A failed or invalid download leaves the existing local candidate untouched, so
                // it can still be shown.
                if (!downloadSuccess || !isValidFile(tempFile)) {
                    tempFile.delete()
                    setLoading(true)
                    setDownloading(false)
                    if (cachedFile != null) {
                        showWordFile(cachedFile)
                    } else {
                        showError("Word文件下载失败")
                    }
                    return
                }

                // Use a fresh name so the fallback file in use is not overwritten
                val finalTarget = if (cachedFile?.absolutePath == targetFile.absolutePath) {
                    val extension = targetFile.extension.ifBlank { "docx" }
                    File(
                        cacheDir(),
                        "${targetFile.nameWithoutExtension}_${System.currentTimeMillis()}.$extension"
                    )
                } else {
                    targetFile
                }
                // The copy overwrites any earlier file with the same final name; the temporary
                // file is removed only after the copy returns.
                tempFile.copyTo(finalTarget, overwrite = true)
                tempFile.delete()

                currentFile = finalTarget
                setLoading(true)
                // Cache info is saved against the final file so the next run can reuse it if the
                // cloud copy is unchanged.
                saveCacheInfo(cloudId, "word", fileInfo, finalTarget)
                logEvent(2, "remote Word downloaded")
                openDocument("word", finalTarget.absolutePath)
                clearCurrentUrl(null)
                setDownloading(false)
                showWordFile(finalTarget)
            } catch (exception: Exception) {
                Log.e(TAG, "加载Word文档失败", exception)
                setDownloading(false)
                val fallbackCached = cachedFile?.takeIf { isValidFile(it) }
                setLoading(true)
                if (fallbackCached != null) {
                    showWordFile(fallbackCached)
                } else {
                    showError("加载失败: ${exception.message}")
                }
            }
        }
    }
}
