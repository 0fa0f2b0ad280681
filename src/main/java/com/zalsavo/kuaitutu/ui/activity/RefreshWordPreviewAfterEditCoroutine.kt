/*
 * Re-exports the edited document to DOCX and rebuilds the Word preview from a new download, as a
 * suspend function object bound to `DocumentDetailActivity`. It resolves the cloud id, calls
 * `exportWordDocument`, and may swap the returned URL for a signed OSS URL. It then downloads into
 * the cache directory and, on success, updates the activity's preview state. Each handled outcome
 * ends with `setLoading(false)`.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import android.view.View
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * This tag is file-private, so it cannot clash with other top-level `TAG` constants in the
 * package.
 */
private const val TAG = "DocumentDetailActivity"

/**
 * 编辑完成后刷新 Word 预览（需重新导出为 DOCX 并重新下载）
 */
class RefreshWordPreviewAfterEditCoroutine(
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(activity) {
            try {
                val cloudId = resolveCloudId()
                // A null or blank id stops the refresh before any network call. It hides the
                // loading container as well as clearing the loading flag.
                if (cloudId.isNullOrBlank()) {
                    Log.w(TAG, "📝 [refreshWordPreviewAfterEdit] cloudId 为空，跳过刷新")
                    setLoading(false)
                    binding.loadingContainer.visibility = View.GONE
                    return
                }
                Log.d(TAG, "📝 [refreshWordPreviewAfterEdit] 调用导出 API: cloudId=$cloudId")
                val exportResult = exportWordDocument(cloudId)
                // `exportResult` is a `Result`, so exactly one branch runs: the download URL on
                // success, or the export error.
                exportResult.fold(
                    onSuccess = { downloadUrl ->
                        Log.d(TAG, "📝 [refreshWordPreviewAfterEdit] 导出成功: $downloadUrl")
                        showLoading("正在下载Word文档...", true)
                        val fileName = createFileName("docx")
                        val cacheDir = getCacheDirectory()
                        val localFile = File(cacheDir, fileName)
                        var urlToDownload = downloadUrl
                        // 未带 OSS 签名参数的 http 链接需先换取签名链接
                        if (downloadUrl.startsWith("http", ignoreCase = true) &&
                            !(downloadUrl.lowercase().contains("ossaccesskeyid") && downloadUrl.lowercase().contains("signature"))
                        ) {
                            try {
                                urlToDownload = getOssManager().getSignedUrl(downloadUrl)
                            } catch (e: Throwable) { /* 使用原 URL 继续下载 */ }
                        }
                        val downloadOk = downloadFile(urlToDownload, localFile)
                        if (downloadOk && localFile.exists() && localFile.length() > 0) {
                            // A zero-byte or missing file counts as a failure, even when
                            // `downloadFile` returned true.
                            Log.d(TAG, "📝 [refreshWordPreviewAfterEdit] 下载成功: ${localFile.absolutePath}")
                            displayWordPreview(localFile)
                            setLoading(false)
                            // The preview is recorded as the local DOCX path, the cloud id is
                            // kept, and the remote preview URL is nulled before the file is shown.
                            updatePreview("word", localFile.absolutePath)
                            setCurrentCloudId(cloudId)
                            setPreviewUrl(null)
                            binding.wordComposeView.invalidate()
                            showPreview(localFile)
                        } else {
                            Log.e(TAG, "📝 [refreshWordPreviewAfterEdit] 下载失败")
                            setLoading(false)
                            showToast("Word文件下载失败")
                        }
                    },
                    onFailure = { error ->
                        Log.e(TAG, "📝 [refreshWordPreviewAfterEdit] DOCX导出失败: ${error.message}", error)
                        setLoading(false)
                        setPreviewUrl(null)
                        binding.wordComposeView.invalidate()
                        showToast("Word预览更新失败，请稍后重试")
                        setCurrentCloudId(cloudId)
                    }
                )
            } catch (e: Exception) {
                // This catches exceptions thrown by the cloud-id lookup, the export, or the
                // download, and shows their message to the user.
                Log.e(TAG, "📝 [refreshWordPreviewAfterEdit] 异常: ${e.message}", e)
                setLoading(false)
                showToast("刷新Word预览失败: ${e.message}")
            }
        }
    }
}
