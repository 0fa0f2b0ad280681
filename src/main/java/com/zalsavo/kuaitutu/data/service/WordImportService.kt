package com.zalsavo.kuaitutu.data.service

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.domain.model.Document
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Word文档导入服务
 */
class WordImportService(private val context: Context) {

    /**
     * Bound to the main looper so the delayed capture runs on the UI thread, where the WebView was
     * created.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 从Word文档URI导入内容
     * @param wordUri Word文档的URI
     * @param progressCallback 进度回调 (消息)
     * @return 导入结果
     */
    suspend fun importWordAndCreateDocument(
        wordUri: Uri,
        progressCallback: ((String) -> Unit)? = null,
        customTitle: String? = null,
        folderId: String? = null
    ): Result<Document> {
        return try {
            Log.d("WordImportService", "开始导入Word: $wordUri")
            progressCallback?.invoke("正在解析Word文件...")

            // 1. 从URI获取文件
            val file = getFileFromUri(wordUri) ?: return Result.failure(Exception("无法读取Word文件"))
            val fileName = getFileName(wordUri)

            // 2. 确定标题
            val title = customTitle ?: generateTitle(fileName)
            Log.d("WordImportService", "文档标题: $title")

            // Checked after the file is read; without a login the import stops here and nothing is
            // uploaded.
            if (!AuthTokenStore.LocalDocumentCacheChecker.isLoggedIn(authContext())) {
                return Result.failure(Exception("请先登录后再导入Word文档"))
            }

            progressCallback?.invoke("正在上传到云端...")
            // The upload's own Result is returned as this function's result. Progress is shown as
            // a percentage only when total is 100, e.g. current 130 shows 100%; any other total
            // gives a plain message.
            documentService().upload(
                filePath = file.absolutePath,
                title = title,
                folderId = folderId,
                onProgress = { current, total ->
                    val message = if (total == 100) {
                        "正在上传到云端 ${current.coerceIn(0, 100)}%"
                    } else {
                        "正在上传到云端..."
                    }
                    progressCallback?.invoke(message)
                }
            )
        } catch (e: Exception) {
            Log.e("WordImportService", "导入Word失败: ${e.message}", e)
            Result.failure(e)
        }
    }

    /**
     * 在WebView中渲染HTML，页面加载完成后延迟截图
     */
    private suspend fun renderHtmlToImages(html: String, outputDir: String): List<String> =
        withContext(Dispatchers.Main) {
            // WebView must be created and driven on the main thread, hence the switch to
            // Dispatchers.Main.
            suspendCancellableCoroutine { continuation ->
                val webView = WebView(context)
                webView.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // 等待页面完成绘制后再截图
                        handler.postDelayed({
                            // A failed capture resolves to an empty list rather than an error; the
                            // WebView is destroyed on both paths.
                            try {
                                val images = captureWebViewToImages(webView, outputDir)
                                webView.destroy()
                                continuation.resume(images)
                            } catch (e: Exception) {
                                Log.e("WordImportService", "截图失败", e)
                                webView.destroy()
                                continuation.resume(emptyList())
                            }
                        }, 500L)
                    }
                }
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            }
        }
}
