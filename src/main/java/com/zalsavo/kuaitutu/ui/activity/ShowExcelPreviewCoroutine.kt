/*
 * Previews a local Excel file through the activity's preview service and hands either the
 * resulting JSON string or an error message back to the activity.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import java.io.File
import kotlinx.coroutines.CoroutineScope

class ShowExcelPreviewCoroutine(
    private val activity: DocumentDetailActivity,
    private val excelFile: File
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val result = activity.previewService.previewExcel(excelFile)
            result.onSuccess { jsonStr ->
                activity.showResult(jsonStr, "Excel")
            }
            result.onFailure { e ->
                Log.e("DocumentDetailActivity", "Excel本地预览失败", e)
                activity.showError("Excel预览失败: ${e.message}")
            }
        } catch (e: Exception) {
            // Covers exceptions thrown outright by previewExcel, as distinct from failures
            // returned inside the Result, and shows the same message.
            Log.e("DocumentDetailActivity", "Excel预览异常", e)
            activity.showError("Excel预览失败: ${e.message}")
        }
    }
}
