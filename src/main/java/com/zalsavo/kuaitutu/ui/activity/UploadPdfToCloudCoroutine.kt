/*
 * Uploads a PDF to the cloud in the background and skips a duplicate while the same upload is
 * still running. A key built from the cloud ID, path, size and modification time is claimed in the
 * shared uploadingKeys set and released in finally. A failed or thrown upload can therefore be
 * retried. Any exception is logged, not rethrown.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import java.io.File

private const val TAG = "DocumentDetailActivity"

suspend fun DocumentDetailActivity.uploadPdfToCloudAsync(pdfFile: File, editedVersion: Long?) {
        try {
            val cloudId = resolveCloudId()
            if (cloudId == null) {
                Log.w(TAG, "无法获取云端文档ID，跳过PDF上传")
                return
            }

            val uploadKey = listOf(
                cloudId,
                "pdf",
                pdfFile.absolutePath,
                pdfFile.length().toString(),
                pdfFile.lastModified().toString()
            ).joinToString("|")
            // add returns false when the key is already present, meaning an identical upload is in
            // flight.
            if (!DocumentDetailActivity.uploadingKeys.add(uploadKey)) {
                Log.d(TAG, "☁️ [uploadPdfToCloudAsync] 相同PDF正在上传，跳过重复任务")
                return
            }
            try {

            Log.d(TAG, "☁️ [uploadPdfToCloudAsync] 开始上传PDF到云端 (cloudId=$cloudId)")
            val ossUrl = exportRepository.uploadFormatToCloud2(cloudId, "pdf", pdfFile)
            if (ossUrl == null) {
                Log.w(TAG, "⚠️ [uploadPdfToCloudAsync] PDF上传云端失败，本地版本保持待同步")
            } else {
                // Only a successful upload with a known edited version marks that version synced.
                if (editedVersion != null) {
                    formatStorageHelper.markEditedFormatSynced("pdf", pdfFile.absolutePath, editedVersion)
                }
                Log.d(TAG, "✅ [uploadPdfToCloudAsync] PDF上传云端成功: $ossUrl")
            }

            } finally {
                DocumentDetailActivity.uploadingKeys.remove(uploadKey)
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ [uploadPdfToCloudAsync] PDF上传云端异常: ${e.message}", e)
        }
}
