/*
 * Imports a Word file picked by URI into the app as a document, either by uploading it directly or
 * by converting it to page images and then a PDF. The conversion overload of
 * importWordAndCreateDocument copies the URI into a temp file, then tries three converters in
 * turn: HTML rendered in an off-screen WebView and sliced into pages, OfficeToImageService, and
 * WordDocumentParser. The first non-empty list of image paths is passed to DocumentService to
 * build a PDF and save a record. WebView work is posted to the main looper, and a coroutine
 * continuation carries the captured page paths back to the suspended caller.
 */
package com.zalsavo.kuaitutu.data.service

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.bitmap.FileUtil
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.domain.model.ContentType
import com.zalsavo.kuaitutu.domain.model.Document
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Word文档导入服务
 */
class WordImportService(private val context: Context) {
    
    /**
     * Page size and JPEG quality shared by the WebView measure and capture steps, plus a
     * process-wide singleton.
     */
    companion object {
        private const val TAG = "WordImportService"
        
        /** A4比例优化尺寸 */
        private const val PAGE_WIDTH = 2100
        /**
         * 2100 by 2970 keeps the 210:297 A4 ratio, and each captured page is sliced at this
         * height.
         */
        private const val PAGE_HEIGHT = 2970
        private const val JPEG_QUALITY = 90

        /**
         * Volatile makes an instance published inside the synchronized block visible to threads
         * that read it without the lock.
         */
        @Volatile
        private var instance: WordImportService? = null

        /**
         * Double-checked locking: the outer check skips the lock once an instance exists, and the
         * inner check stops two racing callers from each building one. The application context is
         * stored so the singleton does not keep an Activity alive.
         */
        fun getInstance(context: Context): WordImportService {
            return instance ?: synchronized(this) {
                instance ?: WordImportService(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }

    /**
     * Created lazily on first use, so the DocumentService singleton is fetched only when a PDF,
     * record or upload is needed.
     */
    private val documentService by lazy { DocumentService.getInstance(context) }
    // 使用 LocalOfficePreviewService 将 Word 转为 HTML
    private val officePreviewService by lazy { LocalOfficePreviewService(context) }
    // 优化的转换服务作为备选
    private val officeToImageService by lazy { OfficeToImageService.getInstance(context) }
    /**
     * Posts to the main thread, because WebView must be created, loaded, drawn and destroyed on
     * the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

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
        // Upload path: any exception from copying, login checking or uploading is logged and
        // returned as a failure, not thrown.
        return try {
            Log.d("WordImportService", "开始导入Word: $wordUri")
            progressCallback?.invoke("正在解析Word文件...")

            // 1. 从URI获取文件
            val file = saveUriToFile(wordUri) ?: return Result.failure(Exception("无法读取Word文件"))
            val fileName = getFileNameFromUri(wordUri)

            // 2. 确定标题
            val title = customTitle ?: generateImportTitle(fileName)
            Log.d("WordImportService", "文档标题: $title")

            // Login is checked after the temp copy is made, so a logged-out call has already
            // written the file under word_temp.
            if (!AuthTokenStore.LocalDocumentCacheChecker.isLoggedIn(context)) {
                return Result.failure(Exception("请先登录后再导入Word文档"))
            }

            // The result returned by documentService.upload becomes this method's result.
            progressCallback?.invoke("正在上传到云端...")
            documentService.upload(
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
            // Errors raised anywhere in the try block end up here as Result.failure.
            Log.e("WordImportService", "导入Word失败: ${e.message}", e)
            Result.failure(e)
        }
    }


    /**
     * 导入Word文档并创建文档记录
     */
    suspend fun importWordAndCreateDocument(
        wordUri: Uri,
        customTitle: String? = null,
        folderId: String? = null,
        progressCallback: ((String) -> Unit)? = null
    ): Result<Document> = withContext(Dispatchers.IO) {
        // Runs on Dispatchers.IO via withContext; the WebView step later hops to the main looper
        // on its own.
        try {
            progressCallback?.invoke("准备导入Word文档...")
            
            val originalFileName = getFileNameFromUri(wordUri)
            val documentTitle = customTitle ?: generateImportTitle(originalFileName)
            
            progressCallback?.invoke("正在转换Word文档...")
            // The temp copy is deleted only after a document is saved, so every early failure
            // return leaves it in word_temp.
            val wordFile = saveUriToFile(wordUri) ?: return@withContext Result.failure(Exception("无法读取文件"))
            
            // 优先使用 WebView 截图方式 - 保持排版效果，分页截图
            var pagePaths = convertWordViaWebView(wordFile, documentTitle)
            // An empty list is how each converter signals failure, which sends control on to the
            // next strategy.
            if (pagePaths.isEmpty()) {
                // 备选: 新的优化转换方式
                progressCallback?.invoke("尝试优化转换...")
                pagePaths = convertWordViaOptimizedService(wordFile, documentTitle)
            }
            if (pagePaths.isEmpty()) {
                // 最终备选: 本地解析
                progressCallback?.invoke("尝试本地解析...")
                val localParser = WordDocumentParser(context)
                // The parser's progress messages are forwarded to the same callback, so the caller
                // sees one message stream.
                val result = localParser.parseWordDocument(wordUri, documentTitle,
                    progressCallback = { p -> progressCallback?.invoke(p) })
                if (result.isSuccess) {
                    val content = result.getOrNull() ?: emptyList()
                    // Only items of type "image" are kept, and their url fields are used as page
                    // paths; text items are ignored.
                    pagePaths = content.filter { it.type == "image" }.map { it.url }
                } else {
                    // Only a failed parse returns here; a successful parse with no images falls
                    // through to the empty check below.
                    return@withContext Result.failure(Exception("Word文档转换失败"))
                }
            }
            if (pagePaths.isEmpty()) return@withContext Result.failure(Exception("无法生成图片"))
            
            progressCallback?.invoke("生成PDF...")
            // Page images become the PDF first, and the same paths are then stored as the
            // document's images.
            val pdfPath = documentService.generatePdfFromImages(pagePaths, documentTitle)
                ?: return@withContext Result.failure(Exception("PDF生成失败"))
            
            progressCallback?.invoke("保存文档...")
            val doc = documentService.createDocument(
                title = documentTitle,
                pdfPath = pdfPath,
                imagePaths = pagePaths,
                contentType = ContentType.DOCUMENT,
                originalFileName = originalFileName,
                folderId = folderId
            ).getOrNull() ?: return@withContext Result.failure(Exception("文档保存失败"))
            
            wordFile.delete()
            Result.success(doc)
            
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /** A Word file into a folder: converted to pages, a local document made, then synced when logged in. */
    suspend fun importWord(wordFile: File, title: String, folderId: Long?, onProgress: (Int, Int) -> Unit): Result<FileImportResult> =
        importWordAndCreateDocument(Uri.fromFile(wordFile), title, folderId?.toString(), null)
            .mapCatching { document -> onProgress(document.pageCount, document.pageCount); FileImportResult.syncAfterImport(context, document) }

    /**
     * 检查文件是否为Word文档
     */
    fun isWordDocument(fileName: String): Boolean {
        // substringAfterLast with an empty default gives "" for names with no dot, so "README" is
        // rejected; lowercasing accepts "Report.DOCX".
        val ext = fileName.substringAfterLast('.', "").lowercase()
        return ext in listOf("doc", "docx")
    }

    /**
     * 检查URI是否为Word文档
     */
    fun isWordDocument(uri: Uri): Boolean {
        // Relies on the MIME type the content provider reports; a provider returning null or a
        // generic type gives false.
        val mimeType = context.contentResolver.getType(uri)
        return mimeType in listOf(
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        )
    }

    /**
     * 获取文件名（不含扩展名）
     */
    private fun getFileNameFromUri(uri: Uri): String {
        // The DISPLAY_NAME column is read from the first row; if the cursor is null, the column is
        // missing or there are no rows, the name stays "unknown".
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        var name = "unknown"
        
        cursor?.use {
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (nameIndex >= 0 && it.moveToFirst()) {
                name = it.getString(nameIndex) ?: "unknown"
            }
        }
        
        // The name is cut at the first dot, so "report.v2.docx" becomes "report". A dot at index
        // 0, as in ".docx", keeps the whole name.
        val dot = name.indexOf('.')
        return if (dot > 0) name.substring(0, dot) else name
    }

    /**
     * 生成导入文档标题
     */
    private fun generateImportTitle(originalFileName: String): String {
        // The yyyyMMdd_HHmmss timestamp uses the device locale and time, so two imports in the
        // same second get the same title.
        val timestamp = java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault())
            .format(Date())
        val cleanName = if (originalFileName.length > 20) {
            originalFileName.take(20)
        } else {
            originalFileName
        }
        // The returned title is a fixed prefix plus the timestamp and does not include the file
        // name.
        return "导入（DOCX）$timestamp"
    }

    /**
     * 使用 WebView 截图方式转换 Word 文档
     * 保持原始排版效果，支持分页截图 (A4 210:297 比例)
     */
    private suspend fun convertWordViaWebView(
        file: File,
        documentTitle: String
    ): List<String> {
        // Any failure, whether from the HTML conversion result or an exception, becomes an empty
        // list so the caller can fall back.
        return try {
            // 1. 先将 Word 转换为 HTML
            val htmlResult = officePreviewService.convertToHtml(file)
            if (htmlResult.isFailure) {
                Log.e(TAG, "Word转HTML失败: ${htmlResult.exceptionOrNull()?.message}")
                return emptyList()
            }
            
            val html = htmlResult.getOrThrow()
            Log.d(TAG, "Word转HTML成功")
            
            // 2. 使用 WebView 截图
            renderHtmlToImages(html, documentTitle)
        } catch (e: Exception) {
            Log.e(TAG, "WebView截图方式失败", e)
            emptyList()
        }
    }

    /**
     * 使用 WebView 对 HTML 进行截图（分页，A4 210:297 比例）
     */
    private suspend fun renderHtmlToImages(
        html: String,
        documentTitle: String
    ): List<String> = suspendCancellableCoroutine { continuation ->
        mainHandler.post {
            // Runs on the main thread. An exception while building the WebView resumes with an
            // empty list, so the suspended caller is not left waiting.
            try {
                // A4 比例: 210:297, 竖版方向
                val webView = WebView(context).apply {
                    settings.javaScriptEnabled = true
                    // Overview mode and a wide viewport lay the HTML out at the WebView's own
                    // width rather than a phone-sized viewport.
                    settings.loadWithOverviewMode = true
                    settings.useWideViewPort = true
                    settings.builtInZoomControls = false
                    settings.displayZoomControls = false
                    setBackgroundColor(android.graphics.Color.WHITE)
                    
                    // 设置 WebView 为 A4 比例宽度，高度根据内容调整
                    val widthSpec = View.MeasureSpec.makeMeasureSpec(PAGE_WIDTH, View.MeasureSpec.EXACTLY)
                    val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    // An early measure at the exact page width with an unspecified height, before
                    // any content is loaded.
                    measure(widthSpec, heightSpec)
                }

                webView.webViewClient = object : WebViewClient() {
                    // onPageFinished can fire more than once for one load, and resuming a
                    // continuation twice throws, so only the first call schedules a capture.
                    private var captureScheduled = false

                    override fun onPageFinished(view: WebView, url: String) {
                        if (captureScheduled) return
                        captureScheduled = true
                        // 页面加载完成后等待一段时间确保渲染完成
                        mainHandler.postDelayed({
                            try {
                                val paths = captureWebViewToImages(view, documentTitle)
                                view.destroy()
                                continuation.resume(paths)
                            } catch (e: Exception) {
                                Log.e(TAG, "截图保存失败", e)
                                view.destroy()
                                continuation.resume(emptyList())
                            }
                        }, 1000)
                    }
                }

                // 加载 HTML 内容
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)

            } catch (e: Exception) {
                Log.e(TAG, "创建WebView失败", e)
                continuation.resume(emptyList())
            }
        }
    }

    /**
     * 从 WebView 截取图片（保持 A4 比例，分页）
     */
    private fun captureWebViewToImages(view: WebView, documentTitle: String): List<String> {
        // Paths are collected as pages are written, so an exception partway through returns the
        // pages saved so far.
        val paths = mutableListOf<String>()
        
        try {
            // A4 比例: 210:297
            val pageWidth = PAGE_WIDTH
            val pageHeight = PAGE_HEIGHT  // A4 比例高度
            
            // 测量并布局 WebView
            val widthSpec = View.MeasureSpec.makeMeasureSpec(pageWidth, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            // Measuring again after load, with an unspecified height, makes measuredHeight reflect
            // the full rendered content.
            view.measure(widthSpec, heightSpec)
            
            // At least 100 px tall, so an empty page still produces one small image instead of a
            // zero-height bitmap.
            val contentHeight = view.measuredHeight.coerceAtLeast(100)
            view.layout(0, 0, pageWidth, contentHeight)
            
            Log.d(TAG, "WebView尺寸: ${pageWidth}x$contentHeight")
            
            // A directory named with a millisecond timestamp keeps page files from separate
            // imports apart.
            val tempDir = File(FileUtil.getTempDir(context), "word_import_${System.currentTimeMillis()}")
            if (!tempDir.exists()) tempDir.mkdirs()
            
            // 计算需要的页数
            val totalPages = ((contentHeight + pageHeight - 1) / pageHeight).coerceAtLeast(1)
            Log.d(TAG, "需要 $totalPages 页")
            
            var pageIndex = 0
            var yOffset = 0
            
            while (pageIndex < totalPages) {
                // The last slice is only as tall as the content left: with a height of 6000, page
                // 3 is 6000 − 5940 = 60 px high.
                val pageCropHeight = minOf(pageHeight, contentHeight - yOffset)
                if (pageCropHeight <= 0) break
                
                // 创建裁剪后的位图 (A4 比例)
                val bitmap = Bitmap.createBitmap(
                    pageWidth,
                    pageCropHeight,
                    Bitmap.Config.ARGB_8888
                )
                
                val canvas = Canvas(bitmap)
                canvas.drawColor(android.graphics.Color.WHITE)
                
                // 应用偏移并绘制
                canvas.translate(0f, -yOffset.toFloat())
                view.draw(canvas)
                
                // 保存图片
                val imageFile = File(tempDir, "page_${++pageIndex}.jpg")
                FileOutputStream(imageFile).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos)
                }
                paths.add(imageFile.absolutePath)
                
                Log.d(TAG, "页面 $pageIndex 保存完成: ${imageFile.absolutePath}")
                
                // Each bitmap is freed after it is compressed, so only one page-sized bitmap is
                // held at a time.
                bitmap.recycle()
                yOffset += pageHeight
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "截图保存失败", e)
        }
        
        return paths
    }

    /**
     * 使用优化的 OfficeToImageService 转换为图片
     */
    private suspend fun convertWordViaOptimizedService(
        file: File,
        documentTitle: String
    ): List<String> {
        return try {
            // File objects from the converter are mapped to absolute paths to match the other
            // strategies' output.
            val result = officeToImageService.convertToImages(file, documentTitle)
            if (result.isSuccess) {
                result.getOrThrow().map { it.absolutePath }
            } else {
                Log.w(TAG, "优化转换失败: ${result.exceptionOrNull()?.message}")
                emptyList()
            }
        } catch (e: Exception) {
            Log.e(TAG, "优化转换方式失败", e)
            emptyList()
        }
    }

    /**
     * 保存 Uri 到临时文件
     */
    private fun saveUriToFile(uri: Uri): File? {
        return try {
            // All copies go into one word_temp subdirectory of the app's temp directory and are
            // named by millisecond time.
            val tempDir = File(FileUtil.getTempDir(context), "word_temp")
            if (!tempDir.exists()) tempDir.mkdirs()

            // The .docx extension is applied whatever the source format, including .doc.
            val tempFile = File(tempDir, "word_${System.currentTimeMillis()}.docx")

            // The stream is copied fully and both streams are closed by use, even if the copy
            // throws.
            context.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(tempFile).use { output ->
                    input.copyTo(output)
                }
            }

            tempFile
        } catch (e: Exception) {
            // A failed copy returns null, which both import overloads turn into a failed Result.
            Log.e(TAG, "保存文件失败", e)
            null
        }
    }
}
