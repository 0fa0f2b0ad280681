/*
 * Wipes the app's local document storage: the documents directory from FileUtil first, then the
 * external-files Documents directory, each deleted recursively.
 */
package com.zalsavo.kuaitutu.data.local

import android.content.Context
import android.util.Log
import app.bitmap.FileUtil
import kotlinx.coroutines.CoroutineScope

/**
 * 退出登录时清空本地文档目录以及外部存储中的 Documents 目录。
 */
internal class ClearLocalFilesCoroutine(private val appContext: Context) {
    suspend operator fun CoroutineScope.invoke() {
        // Both deletions share one runCatching, so an exception in the first skips the second;
        // failures are logged as a warning, not rethrown.
        runCatching {
            val docsDir = FileUtil.getDocumentsDir(appContext)
            docsDir.deleteRecursively()

            // 外部存储中的 Documents 目录（可能不存在）
            val ext = appContext.getExternalFilesDir("Documents")
            ext?.deleteRecursively()
        }.onFailure { e ->
            Log.w("SessionManager", "Failed to clear local files on logout", e)
        }
    }
}
