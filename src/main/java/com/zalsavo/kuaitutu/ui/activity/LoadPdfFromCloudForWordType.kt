/*
 * Converts a cloud document's Word file to PDF and hands the PDF URL to the activity for download.
 * The steps run in order: resolve the cloud ID, load the auth token, reuse a PDF already on the
 * cloud when the Word file is unedited, pick or generate a Word URL, presign it if needed, request
 * conversion, wait for the task, then download. Each failure path turns loading off and shows a
 * message before returning. The success paths hand off to downloadPdf and leave loading state to
 * it.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import kotlinx.coroutines.CoroutineScope

/**
 * Implementing the suspend function type lets an instance be invoked directly or passed wherever a
 * suspend (CoroutineScope) -> Unit is expected. All state and calls go through the held activity.
 */
class LoadPdfFromCloudForWordType(
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // 获取云端文档ID
            val cloudId = activity.resolveCloudId()
            if (cloudId.isNullOrBlank()) {
                activity.setLoading(false)
                activity.showMessage("无法获取文档信息")
                return
            }
            
            // 获取认证 token
            val token = AuthTokenStore.LocalDocumentCacheChecker.loadToken(activity)
            if (token.isNullOrBlank()) {
                activity.setLoading(false)
                activity.showMessage("登录状态失效，请重新登录")
                return
            }
            val authHeader = "Bearer $token"
            
            // ✅ 先检查云端是否已有PDF格式（若存在则直接下载）
            // ⚠️ 如果Word已编辑，重新转换时跳过此逻辑
            if (!activity.isWordEdited) {
                // getOrNull turns a failed fetch into null, so a lookup error simply falls through
                // to conversion instead of aborting.
                val backupResp = activity.documentRepository().fetchCloudFile(cloudId, backup = false).getOrNull()
                val backupBody = backupResp?.cloudFile
                // Comparing hasPdf with == true treats a null flag as "no PDF".
                if (backupBody != null && backupBody.hasPdf == true && !backupBody.downloadUrl.isNullOrBlank()) {
                    val downloadUrl = backupBody.downloadUrl
                    Log.d("DocumentDetailActivity", "云端已有PDF格式，直接下载: $downloadUrl")
                    activity.downloadPdf(downloadUrl, cloudId)
                    return
                }
            } else {
                Log.d("DocumentDetailActivity", "📝 [loadPdfFromCloudForWordType] Word编辑后需要重新转换PDF，跳过云端格式缓存")
            }

            // 确定用于转换的Word文件URL
            var wordUrl = when {
                // 如果Word已编辑且已有缓存URL，直接使用
                activity.isWordEdited && !activity.cachedWordUrl.isNullOrBlank() -> {
                    activity.cachedWordUrl
                }
                // 如果Word已编辑但没有缓存URL，且本地没有editData，先从最新分页数据生成
                activity.isWordEdited && activity.editData == null -> {
                    Log.d("DocumentDetailActivity", "📄 [loadPdfFromCloudForWordType] Word仅保存了编辑数据，先从最新分页数据生成DOCX")
                    activity.generateDocx(cloudId, authHeader)
                }
                // 其他情况，正常准备Word file
                else -> activity.prepareWordUrl(cloudId, shouldUpload = activity.isWordEdited)
            }
            // This catches a blank result from any branch above. If the edited, no-editData branch
            // already got blank from generateDocx, generateDocx runs a second time here.
            if (wordUrl.isNullOrBlank()) {
                // 云端无 Word，尝试本地生成 DOCX 并上传
                Log.d("DocumentDetailActivity", "📄 [loadPdfFromCloudForWordType] 云端无Word文件，尝试本地生成DOCX并上传")
                wordUrl = activity.generateDocx(cloudId, authHeader)
                if (wordUrl.isNullOrBlank()) {
                    Log.w("DocumentDetailActivity", "📄 [loadPdfFromCloudForWordType] 本地DOCX生成/上传失败")
                    activity.setLoading(false)
                    activity.showMessage("最新Word文件尚未生成，请稍后重试")
                    return
                }
            }
            // 私有 OSS 地址先做 presign，失败时沿用原地址
            val wordUrlToUse = if (wordUrl.startsWith("http", ignoreCase = true) && activity.ossManager.isPrivateOssUrl(wordUrl)) {
                kotlin.runCatching { activity.ossManager.signUrl(wordUrl) }.getOrDefault(wordUrl)
            } else {
                wordUrl
            }
            
            // 调用云端 API 将 Word 转换为 PDF
            Log.d("DocumentDetailActivity", "调用云端API将Word转PDF: $wordUrlToUse")
            val response = activity.requestWordToPdf(authHeader, wordUrlToUse, cloudId)
            if (response == null) {
                activity.setLoading(false)
                activity.showMessage("Word转PDF失败")
                return
            }
            // The response is accepted if it carries a task ID, success == true, or a download
            // URL. Only when all three are missing is it a failure.
            if (response.taskId.isNullOrBlank() && response.success != true && response.downloadUrl.isNullOrBlank()) {
                activity.setLoading(false)
                activity.showMessage("Word转PDF失败")
                return
            }
            if (!response.taskId.isNullOrBlank()) {
                val conversionStatus = activity.awaitConvertStatus(authHeader, response.taskId)
                // A null status or any value other than exactly "completed" counts as failure.
                if (conversionStatus?.status != "completed") {
                    activity.setLoading(false)
                    activity.showMessage("Word转PDF失败")
                    return
                }
            }
            // A download URL in the conversion response is used directly, skipping the extra
            // cloud-file fetch below.
            if (!response.downloadUrl.isNullOrBlank()) {
                val downloadUrl = response.downloadUrl
                activity.downloadPdf(downloadUrl, cloudId)
                return
            }
            // This lookup uses backup = true, unlike the earlier pre-conversion check, which used
            // backup = false.
            val cloudFileResponse = activity.documentRepository().fetchCloudFile(cloudId, backup = true).getOrNull()
            val downloadUrl = cloudFileResponse?.cloudFile?.downloadUrl
            if (!downloadUrl.isNullOrBlank()) {
                activity.downloadPdf(downloadUrl, cloudId)
            } else {
                activity.setLoading(false)
                activity.showMessage("无法获取PDF文件")
            }
        } catch (e: Exception) {
            Log.e("DocumentDetailActivity", "Word转PDF失败: ${e.message}", e)
            activity.setLoading(false)
            activity.showMessage("转换失败: ${e.message}")
        }
    }
}
