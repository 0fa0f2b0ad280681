/*
 * Looks up the stored Word or Excel path for the activity's current document through its DAO. It
 * returns null when the id is blank, no document matches, the format is unknown or the lookup
 * throws.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log

internal class LocalFormatPathLoader(
    private val activity: DocumentDetailActivity,
    private val formatType: String
) {
    suspend fun load(): String? {
        if (activity.documentId.isBlank()) {
            Log.w("DocumentDetailActivity", "🔍 [getLocalFormatPath] documentId为空，跳过本地查询")
            return null
        }
        return try {
            val doc = activity.documentDao.getDocumentById(activity.documentId)
            Log.d(
                "DocumentDetailActivity",
                "🔍 [getLocalFormatPath] 查询 documentId=${activity.documentId}, 找到文档=${doc != null}, wordUrl=${doc?.wordUrl}, excelUrl=${doc?.excelUrl}"
            )
            // Only "word" and "excel" match, case-sensitively; any other formatType yields null.
            when (formatType) {
                "word" -> doc?.wordUrl
                "excel" -> doc?.excelUrl
                else -> null
            }
        } catch (e: Exception) {
            Log.w("DocumentDetailActivity", "获取本地 $formatType 路径失败: ${e.message}")
            null
        }
    }
}
