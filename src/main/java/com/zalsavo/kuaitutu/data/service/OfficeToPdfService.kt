/*
 * Converts Word and Excel files into A4 PDFs. LocalOfficePreviewService first turns the file into
 * HTML, and print styles are added to it. The HTML is then loaded into an offscreen WebView on the
 * main thread, and the laid-out view is cut into A4-sized slices with PdfDocument. The public
 * convert methods run on Dispatchers.IO and check the engine first. They then suspend in
 * renderHtmlToPdf until onPageFinished lets generatePdfFromWebView write a timestamped PDF under
 * cacheDir/office_pdf. Excel and PowerPoint can also be written as HTML files into that same
 * directory, and convertHtmlFileToPdf reads them back later; clearCache deletes the files found
 * there.
 */
package com.zalsavo.kuaitutu.data.service

import android.content.Context
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class OfficeToPdfService(private val context: Context) {
    
    companion object {
        private const val TAG = "OfficeToPdfService"
        
        // A4 尺寸（points, 72 dpi）
        private const val A4_WIDTH_POINTS = 595
        /**
         * Page height in points: with RENDER_SCALE 3 each PDF page takes a 2526 px slice (842 × 3)
         * of the 1785 px wide WebView (595 × 3).
         */
        private const val A4_HEIGHT_POINTS = 842
        
        // 渲染时的放大倍数
        private const val RENDER_SCALE = 3
        
        @Volatile
        private var instance: OfficeToPdfService? = null
        
        fun getInstance(context: Context): OfficeToPdfService {
            return instance ?: synchronized(this) {
                // Only the application context is kept, so the long-lived singleton holds no
                // Activity.
                instance ?: OfficeToPdfService(context.applicationContext).also { instance = it }
            }
        }
    }
    
    // 使用LocalOffice预览服务
    private val officePreviewService by lazy { LocalOfficePreviewService(context) }
    
    // 主线程Handler
    private val mainHandler = Handler(Looper.getMainLooper())
    
    /**
     * 清理PDF缓存
     */
    fun clearCache() {
        // Failures are only logged, never rethrown, and the results of delete are ignored.
        try {
            val cacheDir = File(context.cacheDir, "office_pdf")
            if (cacheDir.exists()) {
                // listFiles returns null when the path is not a readable directory, hence the safe
                // call.
                cacheDir.listFiles()?.forEach { it.delete() }
            }
            Log.d(TAG, "PDF缓存已清理")
        } catch (e: Exception) {
            Log.e(TAG, "清理PDF缓存失败", e)
        }
    }
    
    /**
     * 为HTML内容添加打印优化样式
     */
    private fun preparePrintableHtml(html: String): String {
        // 打印样式插入到 </head> 之前，没有 </head> 时放在最前面
        val printStyles = """
            <style>
                @media print {
                    body { margin: 0; padding: 0; }
                    .document-container {
                        display: block !important;
                        overflow: visible !important;
                        height: auto !important;
                    }
                    .page {
                        box-shadow: none !important;
                        margin: 0 !important;
                        page-break-after: always;
                        height: auto !important;
                    }
                    .page:last-child {
                        page-break-after: avoid;
                    }
                }

                /* 强制使用垂直布局 */
                .document-container {
                    display: block !important;
                    flex-direction: column !important;
                    overflow: visible !important;
                    height: auto !important;
                    padding: 0 !important;
                }

                .page {
                    height: auto !important;
                    min-height: auto !important;
                    aspect-ratio: auto !important;
                    margin-bottom: 20px !important;
                    box-shadow: none !important;
                }

                .page-content {
                    overflow: visible !important;
                }

                /* 移除滚动相关样式 */
                html, body {
                    overflow: visible !important;
                    height: auto !important;
                }
            </style>
        """
        
        // replace inserts the styles before every "</head>" found; with none, the styles go in
        // front of the whole document, doctype included.
        return if (html.contains("</head>")) {
            html.replace("</head>", "$printStyles</head>")
        } else {
            "$printStyles$html"
        }
    }
    
    /**
     * 使用WebView渲染HTML并生成PDF
     */
    private suspend fun renderHtmlToPdf(html: String, outputName: String): File? = withContext(Dispatchers.Main) {
        // The WebView must be created, laid out and drawn on the main thread, so the whole render
        // runs there and suspends until the page reports it has loaded.
        suspendCancellableCoroutine { cont ->
            try {
                // 为HTML内容添加打印优化样式
                val printOptimizedHtml = preparePrintableHtml(html)

                // 创建WebView
                val pdfWebView = WebView(context).apply {
                    settings.apply {
                        // Scripts in the converted HTML are allowed to run, so they can change the
                        // page before it is measured.
                        javaScriptEnabled = true
                        loadWithOverviewMode = true
                        useWideViewPort = true
                        builtInZoomControls = false
                        displayZoomControls = false
                    }
                    setBackgroundColor(Color.WHITE)
                }

                // 获取A4尺寸用于PDF渲染
                val a4WidthPx = (A4_WIDTH_POINTS * RENDER_SCALE).toInt()
                
                // 预先测量WebView，在加载内容之前设置好宽度
                pdfWebView.measure(
                    View.MeasureSpec.makeMeasureSpec(a4WidthPx, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )

                // 加载HTML，页面加载完成后生成PDF
                pdfWebView.webViewClient = object : WebViewClient() {
                    // Loading is asynchronous, so PDF generation can start only from this
                    // callback, long after the enclosing try block has returned.
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // Posting defers the drawing to a later turn of the main loop, after this
                        // callback has returned.
                        mainHandler.post {
                            // onPageFinished can fire more than once. A later call, or one after a
                            // cancellation, finds the continuation done and the WebView destroyed,
                            // and draws nothing from it.
                            if (!cont.isActive) return@post
                            val pdfFile = generatePdfFromWebView(pdfWebView, outputName)
                            pdfWebView.destroy()
                            // A null from generatePdfFromWebView is passed on, and the public
                            // methods turn it into a failed Result.
                            cont.resume(pdfFile)
                        }
                    }
                }
                // The HTML is given as a string with no base URL and is read as UTF-8.
                pdfWebView.loadDataWithBaseURL(null, printOptimizedHtml, "text/html", "UTF-8", null)

                // 取消时释放WebView
                cont.invokeOnCancellation {
                    // Together with the isActive check in the posted block, this destroys the
                    // WebView exactly once on cancellation, and nothing is drawn from it
                    // afterwards.
                    pdfWebView.destroy()
                }

            } catch (e: Exception) {
                Log.e(TAG, "渲染HTML到PDF失败", e)
                // The isActive check keeps a continuation that is already done from being resumed
                // a second time.
                if (cont.isActive) {
                    cont.resume(null)
                }
            }
        }
    }
    
    /**
     * 从WebView生成PDF
     */
    private fun generatePdfFromWebView(webView: WebView, outputName: String): File? {
        try {
            // A4 = 595x842 points (72 dpi)
            // 但用于渲染时，使用更高分辨率
            val a4WidthPx = (A4_WIDTH_POINTS * RENDER_SCALE).toInt()
            // Slice height in WebView pixels; the PDF page itself stays 842 points tall.
            val a4HeightPx = (A4_HEIGHT_POINTS * RENDER_SCALE).toInt()

            // 重新测量WebView以确保正确的宽度
            webView.measure(
                View.MeasureSpec.makeMeasureSpec(a4WidthPx, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            // 获取WebView的内容高度
            val contentHeight = webView.measuredHeight.coerceAtLeast(100)

            // 重新layout，设置精确的宽度和高度
            webView.layout(0, 0, a4WidthPx, contentHeight)

            Log.d(TAG, "WebView内容尺寸: ${a4WidthPx}x$contentHeight")

            // 创建PdfDocument
            val pdfDocument = PdfDocument()

            // 计算需要多少页
            val pageHeightPx = a4HeightPx
            // Ceiling division: a content height of 6000 px gives (6000 + 2525) / 2526 = 3 pages,
            // and never fewer than one.
            val pageCount = ((contentHeight + pageHeightPx - 1) / pageHeightPx).coerceAtLeast(1)

            Log.d(TAG, "需要 $pageCount 页PDF")

            // 逐页渲染
            for (i in 0 until pageCount) {
                // For 6000 px the slices start at 0, 2526 and 5052, so the last slice is 948 px
                // tall.
                val startY = i * pageHeightPx
                val endY = minOf(startY + pageHeightPx, contentHeight)
                val pageHeight = endY - startY

                // Stops the loop if a slice would start at or below the bottom of the content.
                if (pageHeight <= 0) break

                // 创建PDF页面
                val pageInfo = PdfDocument.PageInfo.Builder(
                    A4_WIDTH_POINTS,
                    A4_HEIGHT_POINTS,
                    i + 1  // 页码从1开始
                ).create()

                val page = pdfDocument.startPage(pageInfo)

                // 使用translate平移Canvas，让WebView内容正确显示
                val canvas = page.canvas
                // Paints the page white first, so the page is not left transparent where the
                // WebView draws nothing.
                canvas.drawColor(Color.WHITE)

                // 缩放以适应PDF页面
                val scale = 1f / RENDER_SCALE
                // A 1/3 scale maps the 1785 px wide view onto the 595 point page width.
                canvas.scale(scale, scale)

                // 平移Canvas：向上移动startY，让正确的内容显示在页面上
                canvas.translate(0f, -startY.toFloat())

                // 渲染整个WebView
                webView.draw(canvas)

                // The whole WebView is drawn on every page, but only the part that falls inside
                // the page bounds, that is the current slice, is visible.
                pdfDocument.finishPage(page)
            }

            // 保存PDF文件
            val cacheDir = File(context.cacheDir, "office_pdf")
            if (!cacheDir.exists()) {
                // Creates the cache folder only when it is missing; the boolean result is not
                // checked.
                cacheDir.mkdirs()
            }
            
            // A millisecond timestamp keeps repeated conversions with the same outputName from
            // overwriting each other.
            val outputFile = File(cacheDir, "${outputName}_${System.currentTimeMillis()}.pdf")
            // use closes the stream even when writeTo throws.
            FileOutputStream(outputFile).use { out ->
                pdfDocument.writeTo(out)
            }
            
            pdfDocument.close()
            
            Log.d(TAG, "PDF生成成功: ${outputFile.absolutePath}, 大小: ${outputFile.length()}")
            return outputFile
            
        } catch (e: Exception) {
            // Any failure in measuring, drawing or writing ends in null rather than an exception.
            Log.e(TAG, "生成PDF失败", e)
            return null
        }
    }
    
    /**
     * 转换Word文档为PDF
     */
    suspend fun convertWordToPdf(
        wordFile: File,
        outputName: String = "word_converted"
    ): Result<File> = withContext(Dispatchers.IO) {
        // The first read of the lazy property creates the LocalOfficePreviewService.
        val localPreviewService = officePreviewService
        if (!localPreviewService.isServerReady()) {
            return@withContext Result.failure(Exception("本地Office引擎未就绪"))
        }
        
        // mapCatching passes a failed HTML result through unchanged, and turns an exception thrown
        // inside the block, including a null PDF, into a failure; renderHtmlToPdf itself switches
        // to the main thread.
        localPreviewService.convertToHtml(wordFile).mapCatching { html ->
            renderHtmlToPdf(html, outputName) ?: throw Exception("PDF生成失败")
        }
    }
    
    /**
     * 转换Excel文档为PDF
     */
    suspend fun convertExcelToPdf(
        excelFile: File,
        outputName: String = "excel_converted"
    ): Result<File> = withContext(Dispatchers.IO) {
        val localPreviewService = officePreviewService
        if (!localPreviewService.isServerReady()) {
            return@withContext Result.failure(Exception("本地Office引擎未就绪"))
        }
        
        // Same flow as the Word path, but the Excel-specific HTML conversion is used.
        localPreviewService.convertExcelToHtml(excelFile).mapCatching { html ->
            renderHtmlToPdf(html, outputName) ?: throw Exception("PDF生成失败")
        }
    }
    /** Excel to an HTML file under the cache (input of [convertHtmlFileToPdf]). */
    suspend fun convertExcelToHtml(excelFile: File, outputName: String): Result<File> =
        officePreviewService.convertExcelToHtml(excelFile).mapCatching { html -> writeHtml(html, outputName) }

    /**
     * readText decodes the file as UTF-8, which matches writeHtml; runCatching turns read errors
     * and a null PDF into a failure.
     */
    suspend fun convertHtmlFileToPdf(htmlFile: File, outputName: String): Result<File> = withContext(Dispatchers.IO) {
        runCatching { renderHtmlToPdf(htmlFile.readText(), outputName) ?: throw Exception("PDF生成失败") }
    }

    /** pptx/pps: the slides' text as HTML, one block a slide; ppt: a page that asks for pptx. */
    suspend fun convertPowerPointToHtml(pptFile: File, outputName: String): Result<File> = withContext(Dispatchers.IO) {
        runCatching {
            // The extension is compared case-insensitively, so "Deck.PPT" also gets the
            // placeholder page.
            val body = if (pptFile.extension.equals("ppt", true)) {
                "<h2>${pptFile.nameWithoutExtension}</h2><p>PPT格式暂不支持直接转换，请另存为PPTX后重新导入</p>"
            } else {
                // The XSLF classes of Apache POI read only the OOXML format. Text shapes are
                // HTML-escaped with "&" first, so the entities added afterwards are not escaped a
                // second time. Each slide becomes a div that ends with a page break.
                org.apache.poi.xslf.usermodel.XMLSlideShow(pptFile.inputStream()).use { show ->
                    show.slides.joinToString("") { slide ->
                        val text = slide.shapes.filterIsInstance<org.apache.poi.xslf.usermodel.XSLFTextShape>()
                            .joinToString("") { "<p>" + it.text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</p>" }
                        "<div style=\"page-break-after:always\">$text</div>"
                    }
                }
            }
            // The charset meta and writeText both use UTF-8, so the text survives being read back
            // by convertHtmlFileToPdf.
            writeHtml("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>$body</body></html>", outputName)
        }
    }

    /**
     * The fixed name "$outputName.html" means a new conversion overwrites an older file with the
     * same name; mkdirs does nothing if the folder already exists.
     */
    private fun writeHtml(html: String, outputName: String): File =
        File(File(context.cacheDir, "office_pdf").apply { mkdirs() }, "$outputName.html").apply { writeText(html) }
}

/** The local engine is POI in this process: it is ready whenever the service exists. */
private fun LocalOfficePreviewService.isServerReady(): Boolean = true
