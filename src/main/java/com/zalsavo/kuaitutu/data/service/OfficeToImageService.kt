/*
 * Turns Office files into JPEG page images. convertToImages picks a route by file extension. Word
 * goes straight to PDF, while Excel and PowerPoint go to HTML first and then to PDF, all through
 * OfficeToPdfService; PdfRenderer then draws each PDF page. A second route renders HTML in an
 * off-screen WebView on the main thread: it waits for the page to load, measures it, and slices
 * the drawing into A4-proportioned bitmaps. Shared atomic flags make sure the waiting coroutine
 * resumes once and the WebView is released once.
 */
package com.zalsavo.kuaitutu.data.service

import com.zalsavo.kuaitutu.util.FloatingToast
import android.graphics.Bitmap
import android.graphics.Color
import android.content.Context
import android.graphics.Canvas
import android.graphics.pdf.PdfRenderer
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume

/**
 * WebView截图方案服务 - 统一处理所有Office格式转图片的入口
 * 统一调度Word、Excel、PPT分别使用不同的渲染逻辑
 */
class OfficeToImageService private constructor(private val appContext: Context) {
    /**
     * Created with the service, so getInstance on OfficeToPdfService runs when this singleton is
     * built.
     */
    val officeToPdfService = OfficeToPdfService.getInstance(appContext)
    /**
     * Built only on first access, with the application context.
     */
    val localOfficePreviewService by lazy { LocalOfficePreviewService(appContext) }
    /**
     * Bound to the main looper, so the delayed capture posted from onPageFinished runs on the
     * WebView's thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds only the metrics most recently passed to recordMetrics; it starts as null.
     */
    private val lastMetrics = AtomicReference<RenderMetrics?>(null)

    companion object {
        // Volatile so a thread that skips the lock still sees a fully published instance.
        @Volatile
        private var instance: OfficeToImageService? = null

        // Double-checked locking: the lock is taken only while no instance exists. The service
        // keeps the application context rather than the caller's context.
        fun getInstance(context: Context): OfficeToImageService {
            return instance ?: synchronized(this) {
                instance ?: OfficeToImageService(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * 将Office文件转换为图片列表（统一入口）
     * 根据文件类型自动选择对应的处理策略
     */
    suspend fun convertToImages(
        officeFile: File,
        outputName: String = "page"
    ): Result<List<File>> = withContext(Dispatchers.IO) {
        // Any exception from the routes is logged and returned as Result.failure, so callers only
        // see a Result.
        try {
            // Lowercased, so "DOCX" and "docx" take the same route; a name with no dot gives an
            // empty extension and ends in the unsupported branch.
            val extension = officeFile.extension.lowercase()
            Log.d("OfficeToImageService", "开始转换: ${officeFile.name}, 扩展名: $extension")

            when (extension) {
                "doc", "docx", "rtf" -> convertWordToImages(officeFile, outputName)
                "xls", "xlsx", "csv", "ods" -> convertExcelToImages(officeFile, outputName)
                "ppt", "pptx", "pps" -> convertPowerPointToImages(officeFile, outputName)
                else -> Result.failure(Exception("不支持的Office格式: $extension"))
            }
        } catch (e: Exception) {
            Log.e("OfficeToImageService", "Office转换失败: ${e.message}", e)
            Result.failure(e)
        }
    }

    /**
     * Word文档转图片
     * Word → PDF → 图片（最终通过 PdfRenderer 渲染为图片）
     */
    private suspend fun convertWordToImages(
        wordFile: File,
        outputName: String
    ): Result<List<File>> {
        Log.d("OfficeToImageService", "开始转换Word: ${wordFile.name} (副方案：POI→PDF→图片)")

        // flatMap does not catch, so an exception thrown while converting the PDF to images lands
        // in this catch.
        return try {
            // PDF 转换失败时直接返回失败
            officeToPdfService.convertWordToPdf(wordFile, "${outputName}_fallback_pdf")
                .flatMap { pdfFile ->
                    Log.d("OfficeToImageService", "副方案PDF转换成功: ${pdfFile.name}")
                    // 使用PDF转图片
                    convertPdfToImages(pdfFile, outputName)
                }
        } catch (e: Exception) {
            Log.e("OfficeToImageService", "Word转换失败: ${e.message}", e)
            Result.failure(e)
        }
    }

    /**
     * 在离屏 WebView 中加载 HTML，页面加载完成后测量尺寸并截图
     */
    private suspend fun renderHtmlToImages(
        html: String,
        isExcel: Boolean,
        outputName: String,
        renderMode: RenderMode
    ): RenderAttemptResult = withContext(Dispatchers.Main) {
        // The coroutine stays suspended until finish or the outer catch resumes it with a
        // RenderAttemptResult.
        suspendCancellableCoroutine<RenderAttemptResult> { continuation ->
            val container = AtomicReference<FrameLayout?>(null)
            val webViewRef = AtomicReference<WebView?>(null)
            val attachedToWindow = AtomicReference<Boolean>(false)
            val finished = AtomicReference<Boolean>(false)
            val diagnostics = RenderDiagnostics(renderMode)

            // 只结束一次：清理 WebView 并恢复协程
            fun finish(result: RenderAttemptResult) {
                // Makes sure cleanup and resume happen once, even when both the capture failure
                // path and another path reach it.
                if (finished.get() == true) {
                    return
                }
                finished.set(true)
                cleanupWebView(container.get(), webViewRef.get(), attachedToWindow.get() == true)
                // A cancelled continuation is not resumed; cleanup still runs before this check.
                if (continuation.isActive) {
                    continuation.resume(result)
                }
            }

            try {
                val context = appContext
                val layout = FrameLayout(context)
                container.set(layout)
                // Reports whether the container was put into an activity window; cleanup later
                // needs this to know whether to detach it.
                attachedToWindow.set(attachToHostWindow(layout))
                Log.d("OfficeToImageService", "renderMode=$renderMode, attachToHostWindow=${attachedToWindow.get()}")

                // Must run before the WebView is created, so that draw() paints the whole document
                // and not just the visible part.
                WebView.enableSlowWholeDocumentDraw()
                val webView = WebView(context)
                val settings: WebSettings = webView.settings
                settings.javaScriptEnabled = true
                settings.loadWithOverviewMode = true
                settings.useWideViewPort = true
                settings.builtInZoomControls = false
                settings.displayZoomControls = false
                settings.allowFileAccess = true
                settings.setSupportZoom(false)
                webView.setBackgroundColor(Color.WHITE)
                webView.setLayerType(View.LAYER_TYPE_NONE, null)

                webViewRef.set(webView)
                // 固定渲染宽度 1654px，高度随内容
                layout.addView(webView, ViewGroup.LayoutParams(1654, ViewGroup.LayoutParams.WRAP_CONTENT))
                val renderHtml = buildRenderHtml(html, isExcel, renderMode)

                // Page load triggers a delayed measure. The sizes and state then go to
                // WebViewSizeCallback, which gets every reference it needs to finish the render.
                webView.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // Checked both before posting and inside the posted block, since the
                        // render may end during the delay.
                        if (finished.get() == true) {
                            return
                        }
                        mainHandler.postDelayed({
                            if (finished.get() == true) {
                                return@postDelayed
                            }
                            try {
                                if (view == null) {
                                    return@postDelayed
                                }
                                // Exactly 1654 px wide with an unspecified height, so the measured
                                // height follows the laid-out content.
                                view.measure(
                                    View.MeasureSpec.makeMeasureSpec(1654, View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                                )
                                // Floors of 1654 px width and 240 px height; a measured 0 px
                                // height becomes 240.
                                val width = view.measuredWidth.coerceAtLeast(1654)
                                val height = view.measuredHeight.coerceAtLeast(240)
                                diagnostics.measuredWidth = width
                                diagnostics.measuredHeight = height
                                measureContentSize(
                                    view,
                                    WebViewSizeCallback(
                                        finished,
                                        diagnostics,
                                        this@OfficeToImageService,
                                        width,
                                        view,
                                        height,
                                        renderMode,
                                        outputName,
                                        container,
                                        webViewRef,
                                        attachedToWindow,
                                        continuation
                                    )
                                )
                            } catch (e: Exception) {
                                Log.e("OfficeToImageService", "截图失败", e)
                                logDiagnostics(diagnostics)
                                // An empty page list lets the public renderHtmlToImages fall back
                                // to the FALLBACK mode.
                                finish(RenderAttemptResult(emptyList(), diagnostics))
                            }
                        }, if (renderMode == RenderMode.PRIMARY) 1000L else 1500L)
                    }
                }
                // The load starts only after the client is set, so onPageFinished cannot be
                // missed.
                webView.loadDataWithBaseURL("file:///android_asset/", renderHtml, "text/html", "UTF-8", null)

                // Registered after the WebView exists; it is handed the same container, WebView
                // and attachment references that finish uses.
                continuation.invokeOnCancellation(
                    WebViewErrorCallback(this@OfficeToImageService, container, webViewRef, attachedToWindow)
                )
            } catch (e: Exception) {
                Log.e("OfficeToImageService", "渲染失败", e)
                logDiagnostics(diagnostics)
                // finish is bypassed here, so the finished flag stays unset; release and resume
                // happen directly.
                cleanupWebView(container.get(), webViewRef.get(), attachedToWindow.get() == true)
                if (continuation.isActive) {
                    val imagePaths: List<String> = emptyList()
                    continuation.resume(RenderAttemptResult(imagePaths, diagnostics))
                }
            }
        }
    }

    /**
     * PDF转图片（备用方案，使用Android PdfRenderer）
     */
    private fun convertPdfToImages(pdfFile: File, outputName: String): Result<List<File>> {
        return try {
            // Opened read-only; the descriptor and renderer are closed in the finally block even
            // when a page fails.
            val parcelFileDescriptor = ParcelFileDescriptor.open(
                pdfFile,
                ParcelFileDescriptor.MODE_READ_ONLY
            )
            val pdfRenderer = PdfRenderer(parcelFileDescriptor)

            val imageFiles = mutableListOf<File>()

            try {
                // A PDF with zero pages gives a successful empty list.
                for (i in 0 until pdfRenderer.pageCount) {
                    val page = pdfRenderer.openPage(i)

                    // 创建Bitmap - 使用较大的尺寸确保清晰度
                    val bitmap = Bitmap.createBitmap(
                        page.width * 3,  // 3倍宽度，确保清晰度
                        page.height * 3, // 3倍高度，确保清晰度
                        Bitmap.Config.ARGB_8888
                    )

                    // 渲染页面
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

                    // 保存图片
                    val imageFile = File(
                        pdfFile.parentFile,
                        "${outputName}_page_${i + 1}.jpg"
                    )

                    FileOutputStream(imageFile).use { out ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                    }

                    imageFiles.add(imageFile)
                    // Recycled after compressing, so only one page bitmap is held at a time.
                    bitmap.recycle()
                    page.close()
                }
            } finally {
                pdfRenderer.close()
                parcelFileDescriptor.close()
            }

            Log.d("OfficeToImageService", "成功生成 ${imageFiles.size} 张图片")
            Result.success(imageFiles)
        } catch (e: Exception) {
            Log.e("OfficeToImageService", "PDF转图片失败: ${e.message}", e)
            Result.failure(e)
        }
    }

    /**
     * Excel转图片
     * Excel → HTML → PDF → 图片
     */
    private suspend fun convertExcelToImages(
        excelFile: File,
        outputName: String
    ): Result<List<File>> {
        Log.d("OfficeToImageService", "开始转换Excel: ${excelFile.name}")

        return try {
            // 转换为 HTML
            officeToPdfService.convertExcelToHtml(excelFile, "${outputName}_html")
                .flatMap { htmlFile ->
                    Log.d("OfficeToImageService", "Excel HTML转换成功: ${htmlFile.name}")
                    // 将 HTML 转换为 PDF
                    officeToPdfService.convertHtmlFileToPdf(htmlFile, "${outputName}_excel_pdf")
                        .flatMap { pdfFile ->
                            Log.d("OfficeToImageService", "Excel PDF转换成功: ${pdfFile.name}")
                            // 使用PDF转图片
                            convertPdfToImages(pdfFile, outputName)
                        }
                }
        } catch (e: Exception) {
            Log.e("OfficeToImageService", "Excel转换失败: ${e.message}", e)
            Result.failure(e)
        }
    }

    /**
     * PowerPoint转图片
     * ppt → 指引文件（引导用户转换为 pptx）
     * pptx → HTML → PDF → 图片
     */
    private suspend fun convertPowerPointToImages(
        pptFile: File,
        outputName: String
    ): Result<List<File>> {
        Log.d("OfficeToImageService", "开始转换PowerPoint: ${pptFile.name}")

        return try {
            val extension = pptFile.extension.lowercase()

            // "ppt" and "pptx"/"pps" call the same converter and differ only in the suffix of the
            // output name.
            val htmlResult = when (extension) {
                "ppt" -> {
                    // ppt 格式：返回指引文件
                    officeToPdfService.convertPowerPointToHtml(pptFile, "${outputName}_guide")
                }
                "pptx", "pps" -> {
                    // pptx/pps 格式：提取文字转换为HTML
                    officeToPdfService.convertPowerPointToHtml(pptFile, "${outputName}_html")
                }
                else -> {
                    Result.failure(Exception("不支持的PowerPoint格式: $extension"))
                }
            }

            // The HTML file goes through the same HTML→PDF→image chain as the Excel route.
            htmlResult.flatMap { htmlFile ->
                Log.d("OfficeToImageService", "PowerPoint HTML转换成功: ${htmlFile.name}")
                // 将 HTML 转换为 PDF
                officeToPdfService.convertHtmlFileToPdf(htmlFile, "${outputName}_ppt_pdf")
                    .flatMap { pdfFile ->
                        Log.d("OfficeToImageService", "PowerPoint PDF转换成功: ${pdfFile.name}")
                        // 使用PDF转图片
                        convertPdfToImages(pdfFile, outputName)
                    }
            }
        } catch (e: Exception) {
            Log.e("OfficeToImageService", "PowerPoint转换失败: ${e.message}", e)
            Result.failure(e)
        }
    }
    // ---- render modes, metrics and the WebView capture steps ----
    enum class RenderMode { PRIMARY, FALLBACK }

    /** Sizes seen while one HTML render runs (for the log). */
    open class RenderMetrics(val renderMode: RenderMode) {
        /**
         * Filled in the order a render runs: View.measure sizes, then the script's scroll sizes
         * (null when not read), then resolved and captured bitmap sizes.
         */
        var measuredWidth = 0; var measuredHeight = 0
        var jsWidth: Int? = null; var jsHeight: Int? = null
        var resolvedWidth = 0; var resolvedHeight = 0
        var capturedWidth = 0; var capturedHeight = 0
        override fun toString() = "mode=$renderMode measured=${measuredWidth}x$measuredHeight js=${jsWidth}x$jsHeight " +
            "resolved=${resolvedWidth}x$resolvedHeight captured=${capturedWidth}x$capturedHeight"
    }

    /**
     * Adds no members; it is the concrete metrics object created for each attempt.
     */
    class RenderDiagnostics(renderMode: RenderMode) : RenderMetrics(renderMode)

    /**
     * An empty pages list means the attempt produced no image.
     */
    open class RenderAttemptResult(val pages: List<String>, val diagnostics: RenderMetrics)

    class CaptureResult(pages: List<String>, metrics: RenderMetrics) : RenderAttemptResult(pages, metrics)

    /** One capture: the page images written and the bitmap size drawn. */
    class Capture(val pages: List<String>, val width: Int, val height: Int)

    /** Word/Excel HTML to page images: the primary render, then the fallback mode when it gave none. */
    suspend fun renderHtmlToImages(html: String, outputName: String, useExcelAutoHeight: Boolean): List<String> {
        /**
         * A PRIMARY result with pages is returned at once. Otherwise FALLBACK runs under
         * outputName + "_retry", so its files never overwrite the first attempt's.
         */
        val first = renderHtmlToImages(html, useExcelAutoHeight, outputName, RenderMode.PRIMARY)
        if (first.pages.isNotEmpty()) return first.pages
        /**
         * When both attempts give no pages, the result is an empty list.
         */
        return renderHtmlToImages(html, useExcelAutoHeight, "${outputName}_retry", RenderMode.FALLBACK).pages
    }

    /**
     * Runs a PdfFallbackCoroutine built from the PDF-producing lambda, this service and outputName
     * inside a coroutineScope, and returns its page list.
     */
    suspend fun renderExcelFallback(convertPdf: suspend () -> Result<File>, outputName: String): List<String> =
        coroutineScope { PdfFallbackCoroutine(convertPdf, this@OfficeToImageService, outputName).invoke(this) }

    /**
     * A second name for renderExcelFallback with the same arguments.
     */
    suspend fun convertOfficePdfToImages(convertPdf: suspend () -> Result<File>, outputName: String): List<String> =
        renderExcelFallback(convertPdf, outputName)

    /**
     * Any failure collapses to an empty list; successes become absolute paths.
     */
    fun renderPdfToImages(pdfFile: File, outputName: String): List<String> =
        convertPdfToImages(pdfFile, outputName).getOrDefault(emptyList()).map { it.absolutePath }

    /**
     * Chains Results: success passes its value to transform, failure is rewrapped with the same
     * exception. Exceptions thrown by transform are not caught.
     */
    private inline fun <T, R> Result<T>.flatMap(transform: (T) -> Result<R>): Result<R> =
        fold({ transform(it) }, { Result.failure(it) })

    /** Adds the off-screen container to the window of a resumed activity when there is one. */
    private fun attachToHostWindow(layout: FrameLayout): Boolean {
        // Returns false and leaves the container detached when there is no current activity or
        // isActivityAlive rejects it.
        val activity = FloatingToast.currentActivity.get()?.takeIf { FloatingToast.isActivityAlive(it) } ?: return false
        val root = activity.window?.decorView as? ViewGroup ?: return false
        // Laid out beside the screen, so the page renders as in a window without being seen.
        layout.translationX = -root.width - 1654f
        root.addView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return true
    }

    private fun buildRenderHtml(html: String, isExcel: Boolean, renderMode: RenderMode): String {
        // PRIMARY pads by 24 px and FALLBACK by 16 px. Excel adds max-content width and bordered,
        // collapsed table cells.
        val style = "<style>html,body{margin:0;padding:${if (renderMode == RenderMode.PRIMARY) 24 else 16}px;background:#fff;" +
            (if (isExcel) "width:max-content;}table{border-collapse:collapse;}td,th{border:1px solid #ccc;padding:4px;}" else "}") + "</style>"
        // The style goes right after the first <head> tag, in any case; without a head tag it is
        // put in front of the whole HTML.
        return if (html.contains("<head>", true)) html.replaceFirst(Regex("(?i)<head>"), "<head>$style") else style + html
    }

    /** The document's scroll size from the page's script; null when the script gives none. */
    private fun measureContentSize(view: WebView, callback: (Int?, Int?) -> Unit) {
        // evaluateJavascript hands back the script's string as a JSON literal, such as
        // "\"1654,3200\"". The quotes are trimmed before the value is split on the comma.
        view.evaluateJavascript("(function(){var d=document.documentElement;return d.scrollWidth+','+d.scrollHeight;})()") { value ->
            val parts = value?.trim('"')?.split(',')
            // A missing or non-numeric part becomes null, as does a null result.
            callback(parts?.getOrNull(0)?.toIntOrNull(), parts?.getOrNull(1)?.toIntOrNull())
        }
    }

    /**
     * The largest of the measured and script widths, never below 1: measured 1654 and script 2100
     * give 2100.
     */
    fun resolveWidth(measuredWidth: Int, jsWidth: Int?): Int = maxOf(measuredWidth, jsWidth ?: 0, 1)

    /**
     * contentHeight is in CSS pixels, so it is scaled by density: 1000 at density 2.625 gives
     * 2625, which competes with the other two heights.
     */
    fun resolveHeight(view: WebView, measuredHeight: Int, jsHeight: Int?): Int =
        maxOf(measuredHeight, jsHeight ?: 0, (view.contentHeight * view.resources.displayMetrics.density).toInt(), 1)

    /** Draws the laid-out WebView into A4-proportioned page bitmaps and writes them as JPEG. */
    fun captureWebView(view: WebView, width: Int, height: Int, outputName: String, renderMode: RenderMode): Capture {
        // The A4 ratio applied to the width: a width of 1654 gives pages 2339 px tall.
        val pageHeight = (width * 297f / 210f).toInt().coerceAtLeast(1)
        // mkdirs creates the folder if needed; its result is not checked.
        val dir = File(appContext.cacheDir, "office_images").apply { mkdirs() }
        val pages = mutableListOf<String>()
        var y = 0
        // Slices top to bottom: a height of 5000 with 2339 px pages gives slices of 2339, 2339 and
        // 322.
        while (y < height) {
            val h = minOf(pageHeight, height - y)
            val bitmap = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888)
            // The canvas is shifted up by y, so the part of the view starting at y lands at the
            // bitmap's top, over a white fill.
            val canvas = Canvas(bitmap); canvas.drawColor(Color.WHITE); canvas.translate(0f, -y.toFloat()); view.draw(canvas)
            // The file name includes the render mode, so PRIMARY and FALLBACK images of one output
            // name differ.
            val file = File(dir, "${outputName}_${renderMode.name.lowercase()}_${pages.size + 1}.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            bitmap.recycle(); pages += file.absolutePath; y += pageHeight
        }
        return Capture(pages, width, height)
    }

    fun recordMetrics(metrics: RenderMetrics) { lastMetrics.set(metrics); Log.d("OfficeToImageService", "metrics: $metrics") }

    private fun logDiagnostics(diagnostics: RenderMetrics) = Log.w("OfficeToImageService", "render failed: $diagnostics")

    /** Delivers the result once: the WebView is released and the waiting render resumes. */
    fun finishRender(
        finished: AtomicReference<Boolean>, container: AtomicReference<FrameLayout?>, webView: AtomicReference<WebView?>,
        attachedToHost: AtomicReference<Boolean>, continuation: CancellableContinuation<CaptureResult>, result: CaptureResult
    ) {
        // compareAndSet lets only the first caller clean up and resume; later calls return at
        // once.
        if (!finished.compareAndSet(false, true)) return
        cleanupWebView(container.get(), webView.get(), attachedToHost.get())
        // Cleanup still happens when the continuation was already cancelled; only the resume is
        // skipped.
        if (continuation.isActive) continuation.resume(result)
    }

    /** After a cancel: nothing more is captured, the WebView is released. */
    fun captureAndFinish(container: FrameLayout?, webView: WebView?, attachedToHost: Boolean) =
        cleanupWebView(container, webView, attachedToHost)

    private fun cleanupWebView(container: FrameLayout?, webView: WebView?, attachedToHost: Boolean) {
        // Any exception during release is swallowed, so cleanup never fails its caller.
        runCatching {
            // Loading stops first, then the views are detached, and the WebView is destroyed last,
            // after it is out of the hierarchy.
            webView?.stopLoading()
            container?.removeAllViews()
            // The container is detached from the activity's root only when attachToHostWindow had
            // added it.
            if (attachedToHost) (container?.parent as? ViewGroup)?.removeView(container)
            webView?.destroy()
        }
    }
}
