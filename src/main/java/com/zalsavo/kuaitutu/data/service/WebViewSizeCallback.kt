/*
 * Acts as a callback that takes optional js width and height values and resolves them, together
 * with the WebView's measured size, into a final size. It lays the WebView out at that size and
 * captures it into pages. It then records the render metrics and completes the render through
 * finishRender with a CaptureResult for the continuation. If any Exception is thrown, it still
 * records the metrics and finishes with an empty page list.
 */
package com.zalsavo.kuaitutu.data.service

import android.util.Log
import android.webkit.WebView
import android.widget.FrameLayout
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicReference

// 用于获取尺寸的辅助类
class WebViewSizeCallback(
    private val finished: AtomicReference<Boolean>,
    private val metrics: OfficeToImageService.RenderMetrics,
    private val service: OfficeToImageService,
    private val measuredWidth: Int,
    private val wv: WebView,
    private val measuredHeight: Int,
    private val renderMode: OfficeToImageService.RenderMode,
    private val outputName: String,
    private val containerView: AtomicReference<FrameLayout?>,
    private val webView: AtomicReference<WebView?>,
    private val attachedToHost: AtomicReference<Boolean>,
    private val continuation: CancellableContinuation<OfficeToImageService.CaptureResult>
) : (Int?, Int?) -> Unit {
    override fun invoke(jsWidth: Int?, jsHeight: Int?) {
        // Once finished is true nothing more is done, so a late call leaves the metrics and the
        // continuation alone.
        if (finished.get()) return

        try {
            // The raw js values are stored before resolving, so the metrics keep them even if
            // resolving or capturing throws below.
            metrics.jsWidth = jsWidth
            metrics.jsHeight = jsHeight

            // 解析最终宽度
            val resolvedWidth = service.resolveWidth(measuredWidth, jsWidth)
            // 解析最终高度
            val resolvedHeight = service.resolveHeight(wv, measuredHeight, jsHeight)

            metrics.resolvedWidth = resolvedWidth
            metrics.resolvedHeight = resolvedHeight

            Log.d(
                "OfficeToImageService",
                "renderMode=$renderMode, jsWidth=$jsWidth, jsHeight=$jsHeight, " +
                "measuredWidth=$measuredWidth, measuredHeight=$measuredHeight, " +
                "resolvedWidth=$resolvedWidth, resolvedHeight=$resolvedHeight"
            )

            // The layout is set to the resolved size so that captureWebView works on the WebView
            // at that width and height rather than its earlier layout.
            wv.layout(0, 0, resolvedWidth, resolvedHeight)

            val capture = service.captureWebView(wv, resolvedWidth, resolvedHeight, outputName, renderMode)
            // The captured size is stored separately from the resolved size, so both appear in the
            // recorded metrics.
            metrics.capturedWidth = capture.width
            metrics.capturedHeight = capture.height
            service.recordMetrics(metrics)
            service.finishRender(
                finished,
                containerView,
                webView,
                attachedToHost,
                continuation,
                OfficeToImageService.CaptureResult(capture.pages, metrics)
            )
        } catch (e: Exception) {
            Log.e("OfficeToImageService", "截图失败", e)
            // The failure path also records metrics and calls finishRender, so the continuation
            // still receives a result, with no pages.
            service.recordMetrics(metrics)
            service.finishRender(finished, containerView, webView, attachedToHost, continuation, OfficeToImageService.CaptureResult(emptyList(), metrics))
        }
    }
}
