/*
 * Shows an unlocked PDF as page images in pdfjs_viewer.html. If the path and highlight key match
 * the last load and the viewer is already open on a non-empty file, it only jumps to targetPage.
 * Otherwise it builds image URLs on the IO dispatcher and loads a fresh viewer URL.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalsavo.kuaitutu.util.HighlightUtils
import org.json.JSONArray
import java.io.File

/**
 * 解锁后的 PDF 分页图片预览：内容未变时只跳转页码，
 * 否则在后台生成页面图片列表后加载 pdfjs_viewer.html。
 */
class UnlockedPdfViewLoader(
    private val activity: DocumentDetailActivity,
    private val pdfFile: File,
    private val pdfPath: String,
    private val webView: WebView,
    private val targetPage: Int,
    private val loadToken: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val highlightPages = activity.loadHighlightPages(pdfFile)
        val newHighlightKey = HighlightUtils.buildKey(highlightPages)
        val sameContent = activity.currentPdfPath == pdfPath &&
            activity.highlightKey == newHighlightKey

        if (sameContent &&
            webView.url?.contains("pdfjs_viewer.html") == true &&
            pdfFile.exists() &&
            pdfFile.length() > 0
        ) {
            activity.markPdfReady()
            activity.binding.loadingContainer.visibility = android.view.View.GONE
            webView.evaluateJavascript(
                "javascript:if(window.goToPage) window.goToPage($targetPage, true);",
                null
            )
            return
        }

        val imageUrls = withContext(Dispatchers.IO) {
            activity.loadImageUrls(pdfFile, highlightPages)
        }
        // 预览状态 1：PDF 加载中
        if (loadToken != activity.currentLoadToken || activity.previewState != 1) return

        if (imageUrls.isEmpty()) {
            // 没有可用的页面图片，提示错误
            activity.previewKey = null
            activity.showError("PDF\u9354\u72ba\u6d47\u6fb6\u8fab\u89e6\u951b\u5c83\ue1ec\u704f\u6fca\u762f\u7035\u714e\u56ad\u93cc\u30e7\u6e45")
            return
        }

        val imagesJson = JSONArray(imageUrls).toString()
        // The t value changes whenever file size, modification time or highlights change, so each
        // content version gets a distinct URL.
        val version = "${pdfFile.length()}_${pdfFile.lastModified()}_$newHighlightKey"
        val viewerUrl = "file:///android_asset/pdfjs_viewer.html?images=${Uri.encode(imagesJson)}&page=$targetPage&t=$version"
        // These are recorded only on the full load path, so the next call's sameContent check
        // compares against what was last sent to the viewer.
        activity.currentPdfPath = pdfPath
        activity.highlightKey = newHighlightKey
        webView.loadUrl(viewerUrl)
    }
}
