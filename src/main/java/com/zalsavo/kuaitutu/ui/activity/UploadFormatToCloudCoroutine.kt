/*
 * Uploads an exported format file to the cloud under the document's share link and only logs the
 * outcome, so callers get nothing back and no exception escapes.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import java.io.File

/**
 * uploadFormatToCloudInBackground 的协程体（suspend function）：后台上传格式文件到云端
 */
suspend fun DocumentDetailActivity.uploadFormatToCloudInBackground(format: String, file: File) {
    try {
        // With no share link the upload is skipped without logging.
        val currentShareUrl = createShareLink() ?: return
        Log.d("DocumentDetailActivity", "☁️ [uploadFormat] 后台上传" + format + "到云端: " + file.absolutePath)
        val cloudUrl = getExportRepository().uploadFormatToCloud2(currentShareUrl, format, file)
        // A null or blank URL from the repository counts as a failure.
        if (!cloudUrl.isNullOrBlank()) {
            Log.d("DocumentDetailActivity", "☁️ [uploadFormat] " + format + "上传成功: " + cloudUrl)
        } else {
            Log.w("DocumentDetailActivity", "☁️ [uploadFormat] " + format + "上传失败")
        }
    } catch (e: Exception) {
        Log.e("DocumentDetailActivity", "☁️ [uploadFormat] " + format + "上传失败: " + e.message, e)
    }
}
