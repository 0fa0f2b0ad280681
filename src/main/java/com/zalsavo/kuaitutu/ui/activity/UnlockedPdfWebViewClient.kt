/*
 * Watches the WebView that hosts the unlocked PDF viewer. A finished pdfjs_viewer.html page marks
 * the PDF ready and hides the loading view. A main-frame error clears previewKey and shows a
 * failure message, while sub-resource errors are only logged.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * 解锁后 PDF 预览的 WebViewClient，负责页面加载完成/错误回调。
 */
class UnlockedPdfWebViewClient(
    private val activity: DocumentDetailActivity,
    private val loadToken: Long,
    private val pdfPath: String
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Activity 销毁后不再操作 UI
        if (!activity.isAlive()) return
        // 预览状态 1：PDF 加载中
        if (loadToken == activity.currentLoadToken &&
            activity.previewState == 1 &&
            url?.contains("pdfjs_viewer.html") == true
        ) {
            activity.previewKey = pdfPath
            activity.markPdfReady()
            if (activity.binding.loadingContainer.visibility == android.view.View.VISIBLE) {
                activity.binding.loadingContainer.visibility = android.view.View.GONE
            }
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Activity 销毁后不再操作 UI
        if (!activity.isAlive()) return
        // A null request counts as a sub-resource, so it is only logged as a warning.
        val isMainResource = request?.isForMainFrame ?: false
        if (isMainResource) {
            Log.e("DocumentDetailActivity", "WebView load error: ${error?.description}")
            activity.previewKey = null
            activity.showError("PDF加载失败，请尝试导出查看")
        } else {
            Log.w("DocumentDetailActivity", "PDF 子资源加载失败: ${request?.url}, ${error?.description}")
        }
    }
}
