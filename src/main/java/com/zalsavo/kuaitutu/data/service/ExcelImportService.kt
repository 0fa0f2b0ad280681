package com.zalsavo.kuaitutu.data.service

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.domain.model.DocumentModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExcelImportService(private val context: Context) {
    
    companion object {
        private const val TAG = "ExcelImportService"
    }

    private val documentService = DocumentService(context)
    internal val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 导入Excel并创建文档
     */
    suspend fun importExcelAndCreateDocument(
        excelUri: Uri,
        progressCallback: ((String) -> Unit)? = null,
        customTitle: String? = null,
        folderId: String? = null
    ): Result<DocumentModel.Document> = withContext(Dispatchers.IO) {
        // Every exception thrown by the steps below is logged and returned as Result.failure, so
        // callers only ever see a Result.
        try {
            Log.d(TAG, "开始导入Excel: $excelUri")

            progressCallback?.invoke("正在解析Excel文件...")
            // If the Uri cannot be copied to a local file, import stops here with a failure and no
            // conversion is attempted.
            val excelFile = saveUriToFile(excelUri)
                ?: return@withContext Result.failure(Exception("无法读取Excel文件"))

            val fileName = getFileNameFromUri(excelUri)
            // A non-null customTitle is used as is, even if it is empty; only a null title falls
            // back to one derived from the file name.
            val documentTitle = customTitle ?: generateImportTitle(fileName)
            Log.d(TAG, "文档标题: $documentTitle")

            progressCallback?.invoke("正在转换文档...")
            
            // 使用优化的Excel转换方案
            var images = convertExcelViaOptimizedService(excelFile, documentTitle)
            
            // An empty image list from the optimized conversion is the only trigger for the
            // WebView fallback.
            if (images.isEmpty()) {
                Log.w(TAG, "优化方案失败，尝试备用截图方式")
                progressCallback?.invoke("正在使用备用方式转换...")
                images = convertExcelViaWebView(excelFile, documentTitle)
            }

            // Both conversions returning no images is a failure, so no document is ever created
            // with zero pages.
            if (images.isEmpty()) {
                return@withContext Result.failure(Exception("文档转换失败，未能生成图片"))
            }

            Log.d(TAG, "生成了 ${images.size} 张图片")

            progressCallback?.invoke("正在创建文档...")
            // Signed-in users get a cloud upload with per-image progress; others get a local
            // document, and folderId is ignored.
            if (AuthTokenStore.LocalDocumentCacheChecker.isAuthenticated(context)) {
                progressCallback?.invoke("正在同步到云端...")
                documentService.uploadWithProgress(images, documentTitle, folderId) { current, total ->
                    progressCallback?.invoke("上传中 $current/$total")
                }
            } else {
                documentService.createDocumentFromImages(images, documentTitle)
            }
        } catch (e: Exception) {
            Log.e(TAG, "导入Excel失败: ${e.message}", e)
            Result.failure(e)
        }
    }

}
