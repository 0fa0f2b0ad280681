/*
 * Clears the stored format URLs of the activity's current document through its DAO. It runs as a
 * suspend task and ignores the scope it is given. Any exception is logged and swallowed, so
 * callers never see a failure.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import kotlinx.coroutines.CoroutineScope

/**
 * 文档详情页面 - 清除本地格式缓存
 */
class ClearLocalFormatCacheTask(private val activity: DocumentDetailActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 清除数据库中的格式缓存
        try {
            val dao = activity.documentDao
            val docId = activity.documentId
            dao.clearFormatUrls(docId)
        } catch (e: Exception) {
            Log.e("DocumentDetailActivity", "🗑️ [clearLocalFormatCache] 清除数据库格式缓存失败: ${e.message}", e)
        }
    }
}
