/*
 * Syncs the activity's current document to the cloud on the IO dispatcher after sign-in, then
 * updates the activity from the result. If the sync fails because the local document record is
 * missing, it creates the cloud document from the remote http URLs in the activity's path lists.
 * Success stores the cloud id and path and clears the unsaved flag. A failed Result or a thrown
 * exception hides progress and shows a failure toast.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.service.DocumentService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 登录后将当前文档同步到云端。
 */
class SyncToCloudAfterLoginJob(
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(activity) {
            try {
                val documentService = DocumentService.getInstance(activity)
                val syncedDocumentResult = withContext(Dispatchers.IO, CloudDocumentLoader(documentService, activity))

                // 本地记录缺失导致同步失败时，用 OSS URL 兜底直接在云端创建文档
                val finalResult = when {
                    (syncedDocumentResult.exceptionOrNull()?.message ?: "").contains("本地文档不存在") -> {
                        val ossUrls = (localImagePaths + thumbnailPaths + originalPaths + fallbackUrls)
                            .filter { it.isNotBlank() && it.startsWith("http", ignoreCase = true) }
                            .map { it.substringBefore("?") }
                            .distinct()
                        if (ossUrls.isNotEmpty()) {
                            android.util.Log.w(
                                "DocumentDetailActivity",
                                "syncDocumentToCloudAfterLogin: 本地记录缺失,用 ${ossUrls.size} 个 OSS URL 兜底创建云端文档"
                            )
                            withContext(Dispatchers.IO, CloudDocumentUploader(documentService, activity, ossUrls))
                        } else {
                            android.util.Log.w(
                                "DocumentDetailActivity",
                                "syncDocumentToCloudAfterLogin: 没有可用的 OSS URL,无法兜底创建云端文档"
                            )
                            // With no usable URLs, the original failure is kept so the toast below
                            // reports it.
                            syncedDocumentResult
                        }
                    }
                    else -> syncedDocumentResult
                }

                // Progress is hidden before either outcome is reported, and the catch block does
                // the same for thrown errors.
                hideProgress()

                // 处理结果
                finalResult.onSuccess { document ->
                    android.util.Log.d("DocumentDetailActivity", "Document synced to cloud: ${document.id}, docType=$docType")

                    showToast("保存成功")
                    // 更新文档ID
                    documentId = document.id
                    hasUnsavedChanges = false
                    documentUrl = document.filePath
                    applyDocumentPresentationMode()
                }.onFailure { error ->
                    android.util.Log.e("DocumentDetailActivity", "Failed to sync document to cloud", error)
                    showToast("同步失败: ${error.message}")
                }

            } catch (e: Exception) {
                // This also catches exceptions thrown by the loader, the uploader or the result
                // handlers above.
                hideProgress()
                android.util.Log.e("DocumentDetailActivity", "Sync to cloud error", e)
                showToast("同步失败: ${e.message}")
            }
        }
    }
}
