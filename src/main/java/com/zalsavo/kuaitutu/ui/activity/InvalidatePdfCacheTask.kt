/*
 * Suspending callback run with a coroutine scope it never uses; it runs three cache-clearing steps
 * in order and logs, rather than rethrows, any exception.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import com.zalsavo.kuaitutu.core.manager.DocumentExportManager
import kotlinx.coroutines.CoroutineScope

/**
 * 🔄 删除PDF缓存任务
 *
 * Word编辑后清除相关文档的本地、数据库及导出缓存。
 */
class InvalidatePdfCacheTask(
    private val activity: DocumentDetailActivity,
    private val cloudId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The try covers all three steps, so a failure in an early step skips the later ones.
        try {
            // 清除本地的PDF缓存
            activity.clearLocalFormatCache("pdf", "")

            // 清除数据库中的PDF缓存
            activity.documentRepository.clearCache(cloudId)

            // 清除DocumentExportManager中的WORD、PDF、EXCEL格式缓存
            val exportManager = DocumentExportManager.getInstance(activity)
            // Blank ids are dropped and duplicates merged, so equal ids are invalidated once and
            // two blank ids invalidate nothing.
            listOf(cloudId, activity.localDocumentId)
                .filter { !it.isBlank() }
                .distinct()
                .forEach { docId ->
                    exportManager.invalidateCache(docId, DocumentExportManager.ExportFormat.WORD)
                    exportManager.invalidateCache(docId, DocumentExportManager.ExportFormat.PDF)
                    exportManager.invalidateCache(docId, DocumentExportManager.ExportFormat.EXCEL)
                }
        } catch (e: Exception) {
            Log.e("DocumentDetailActivity", "📝 [invalidatePdfCacheAfterWordEdit] 清除PDF数据库缓存失败: ${e.message}", e)
        }
    }
}
