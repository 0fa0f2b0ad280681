/*
 * Waits for the HTML to finish loading in the WebView, then after a 500 ms delay captures it into
 * page images once. It then destroys the WebView and resumes the suspended conversion with the
 * paths, or with an empty list if the capture throws.
 */
package com.zalsavo.kuaitutu.data.service

import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class HtmlRenderWebViewClient(
    private val service: ExcelImportService,
    private val webView: WebView,
    private val documentTitle: String,
    private val continuation: CancellableContinuation<List<String>>
) : WebViewClient() {

    private var captureScheduled = false

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // onPageFinished may fire more than once, and this flag limits the capture and the
        // continuation's resume to a single run.
        if (captureScheduled) return
        captureScheduled = true
        // 等待页面渲染完成后再截图
        service.mainHandler.postDelayed({
            try {
                val images = service.captureWebViewScreenshots(webView, documentTitle)
                webView.destroy()
                continuation.resume(images)
            } catch (e: Exception) {
                Log.e("ExcelImportService", "截图失败", e)
                webView.destroy()
                continuation.resume(emptyList())
            }
        }, 500L)
    }
}
