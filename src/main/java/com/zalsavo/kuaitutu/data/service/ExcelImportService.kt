/*
 * Imports a spreadsheet from a content Uri and turns it into a document made of page images. The
 * Uri is first copied to a temp file, then converted through OfficeToImageService. If that yields
 * no images, the file is rendered as HTML in an off-screen WebView, and its content is cut into
 * JPEG pages. The image paths are uploaded with progress when the user is authenticated; otherwise
 * a local document is created. The WebView path hands control to HtmlRenderWebViewClient, which
 * uses mainHandler and captureWebViewScreenshots.
 */
package com.zalsavo.kuaitutu.data.service

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.provider.OpenableColumns
import android.view.View
import android.webkit.WebView
import app.bitmap.FileUtil
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.suspendCancellableCoroutine
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExcelImportService(private val context: Context) {
    
    companion object {
        private const val TAG = "ExcelImportService"
    }

    private val documentService = DocumentService(context)
    /**
     * Main-looper handler exposed so that HtmlRenderWebViewClient can post the delayed capture on
     * the UI thread.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 导入Excel并创建文档
     */
    suspend fun importExcelAndCreateDocument(
        excelUri: Uri,
        progressCallback: ((String) -> Unit)? = null,
        customTitle: String? = null,
        folderId: String? = null
    ): Result<Document> = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "开始导入Excel: $excelUri")

            progressCallback?.invoke("正在解析Excel文件...")
            // A null temp file, from a missing stream or a copy error, ends the import as a
            // failure before any conversion starts.
            val excelFile = saveUriToFile(excelUri)
                ?: return@withContext Result.failure(Exception("无法读取Excel文件"))

            val fileName = getFileNameFromUri(excelUri)
            val documentTitle = customTitle ?: generateImportTitle(fileName)
            Log.d(TAG, "文档标题: $documentTitle")

            progressCallback?.invoke("正在转换文档...")
            
            // 使用优化的Excel转换方案
            var images = convertExcelViaOptimizedService(excelFile, documentTitle)
            
            // An empty list stands for failure of the first converter, whether it threw or
            // produced no pages, so the WebView capture is tried next.
            if (images.isEmpty()) {
                Log.w(TAG, "优化方案失败，尝试备用截图方式")
                progressCallback?.invoke("正在使用备用方式转换...")
                images = convertExcelViaWebView(excelFile, documentTitle)
            }

            if (images.isEmpty()) {
                return@withContext Result.failure(Exception("文档转换失败，未能生成图片"))
            }

            Log.d(TAG, "生成了 ${images.size} 张图片")

            progressCallback?.invoke("正在创建文档...")
            // Signed-in users get the images uploaded into folderId with per-image progress;
            // otherwise a local document is created and folderId is not used.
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

    private fun saveUriToFile(uri: Uri): File? = try {
        val dir = File(FileUtil.getTempDir(context), "excel_temp").apply { mkdirs() }
        val name = getFileNameFromUri(uri)
        // Keeps only known spreadsheet extensions, case-insensitively, so "Report.CSV" gives csv,
        // while "data.txt" or a name without a dot falls back to xlsx.
        val ext = name.substringAfterLast('.', "").lowercase().takeIf { it in setOf("xls", "xlsx", "csv", "ods") } ?: "xlsx"
        val file = File(dir, "excel_${System.currentTimeMillis()}.$ext")
        // A null stream is turned into an exception, so the catch below logs it and returns null.
        context.contentResolver.openInputStream(uri)?.use { input -> FileOutputStream(file).use { input.copyTo(it) } } ?: throw IllegalStateException("no stream")
        file
    } catch (e: Exception) {
        Log.e(TAG, "保存文件失败", e); null
    }

    private fun getFileNameFromUri(uri: Uri): String {
        var name: String? = null
        // Query errors are swallowed, and the name then falls back to the Uri's last path segment,
        // then to "unknown".
        runCatching {
            context.contentResolver.query(uri, null, null, null, null)?.use {
                val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index >= 0 && it.moveToFirst()) name = it.getString(index)
            }
        }
        return name ?: uri.lastPathSegment?.substringAfterLast('/') ?: "unknown"
    }

    private fun generateImportTitle(originalFileName: String): String =
        "导入（EXCEL）" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())

    /** Excel to page images through [OfficeToImageService] (HTML, PDF, pages). */
    private suspend fun convertExcelViaOptimizedService(file: File, documentTitle: String): List<String> =
        OfficeToImageService.getInstance(context).convertToImages(file, "excel_${System.currentTimeMillis()}")
            .getOrElse { Log.w(TAG, "优化转换失败: ${it.message}"); emptyList() }.map { it.absolutePath }

    /** Excel to HTML, loaded in a WebView and captured once the page has finished. */
    private suspend fun convertExcelViaWebView(file: File, documentTitle: String): List<String> {
        // Any failure in the HTML conversion returns an empty list, which the caller reports as a
        // failed conversion.
        val html = LocalOfficePreviewService(context).convertExcelToHtml(file).getOrElse { return emptyList() }
        // The WebView is created and driven on the main thread, and the coroutine stays suspended
        // until HtmlRenderWebViewClient resumes it with the page paths.
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
                val webView = WebView(context)
                webView.settings.javaScriptEnabled = true
                webView.webViewClient = HtmlRenderWebViewClient(this@ExcelImportService, webView, documentTitle, continuation)
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            }
        }
    }

    /** Draws the WebView's whole content into A4-proportioned JPEG pages. */
    internal fun captureWebViewScreenshots(webView: WebView, documentTitle: String): List<String> {
        // Fixed page width in pixels. Measuring with an unspecified height lets the WebView report
        // its full content height, which is floored at 100.
        val width = 1654
        webView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val height = webView.measuredHeight.coerceAtLeast(100)
        webView.layout(0, 0, width, height)
        // Uses the A4 ratio: 1654 * 297 / 210 = 2339 px per page with integer division.
        val pageHeight = width * 297 / 210
        val dir = File(FileUtil.getTempDir(context), "excel_import_${System.currentTimeMillis()}").apply { mkdirs() }
        val paths = mutableListOf<String>()
        var y = 0
        // Slices the content from top to bottom. A height of 5000 px gives pages of 2339, 2339 and
        // 322 px, because the last page is only as tall as what is left.
        while (y < height) {
            val bitmap = Bitmap.createBitmap(width, minOf(pageHeight, height - y), Bitmap.Config.ARGB_8888)
            // Translating by -y moves the slice that starts at y to the top of the bitmap, drawn
            // over white for any transparent areas.
            val canvas = Canvas(bitmap); canvas.drawColor(Color.WHITE); canvas.translate(0f, -y.toFloat()); webView.draw(canvas)
            val out = File(dir, "page_${paths.size + 1}.jpg")
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // Recycling right after compression frees each bitmap's pixels before the next page is
            // allocated.
            bitmap.recycle(); paths += out.absolutePath; y += pageHeight
        }
        return paths
    }
}
