/*
 * Turns a storage path into a signed URL, falling back to the unchanged path.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log

private suspend fun DocumentExportActivity.signedUrlCoroutine(path: String): String = try {
    getOSSManager().generateSignedUrl(path) ?: path
} catch (e: Exception) {
    Log.e("DocumentExportActivity", "签名预览图 URL 失败: ${e.message}")
    path
}
