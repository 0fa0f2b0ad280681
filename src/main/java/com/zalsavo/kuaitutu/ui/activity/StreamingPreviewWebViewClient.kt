/*
 * Signals that a Word or PDF streaming preview is ready: when a page finishes loading, it logs and
 * runs the optional onReady callback, unless the activity is gone or a newer export token has
 * replaced this one.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Word/PDF 格式流式预览的 WebViewClient。
 */
class StreamingPreviewWebViewClient(
    private val activity: DocumentDetailActivity,
    private val format: String,
    private val previewToken: Long,
    private val formatName: String,
    private val onReady: (() -> Unit)?
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (!activity.isAlive() || !activity.isLatestExport(format, previewToken)) return
        Log.d("DocumentDetailActivity", "$formatName 流式预览初始化完成")
        onReady?.invoke()
    }
}
