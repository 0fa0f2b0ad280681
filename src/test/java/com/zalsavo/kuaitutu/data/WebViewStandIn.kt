/*
 * Replaces WebView's page engine under Robolectric. loadDataWithBaseURL keeps ShadowWebView's
 * record of the load, turns the HTML into styled text and posts onPageFinished to the main looper.
 * onMeasure and onDraw then share one StaticLayout of that text at the view's width, rebuilt when
 * the width changes or new data arrives.
 */
package com.zalsavo.kuaitutu.data

import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Stand-in for the platform WebView's page engine (Chromium, absent under Robolectric): loaded HTML is reduced to
 * its text, the page is reported finished to the WebViewClient, and the view measures and draws that text laid out
 * at its width, so a longer document makes a taller page.
 */
@Implements(WebView::class)
class WebViewStandIn : ShadowWebView() {
    @RealObject private lateinit var real: WebView
    private var text: CharSequence = ""
    private var layout: StaticLayout? = null
    private val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 40f }

    @Implementation override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        // The head is cut out first, case-insensitive and across lines, so its title or style text
        // never reaches the page; null data gives an empty page.
        text = Html.fromHtml(data.orEmpty().replace(Regex("(?is)<head>.*?</head>"), ""), Html.FROM_HTML_MODE_LEGACY)
        // Drops the old layout so the next measure lays out the new text.
        layout = null
        // Not attached to a window, so View.post would hold this back; the main thread gets it as Chromium would send it.
        Handler(Looper.getMainLooper()).post { getWebViewClient()?.onPageFinished(real, baseUrl ?: "about:blank") }
    }

    /**
     * The cached layout is reused only at the same width; any other width builds and caches a new
     * one.
     */
    private fun layoutFor(width: Int): StaticLayout = layout?.takeIf { it.width == width }
        ?: StaticLayout.Builder.obtain(text, 0, text.length, paint, width).setAlignment(Layout.Alignment.ALIGN_NORMAL).build().also { layout = it }

    @Implementation protected fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is the spec's size, at least 1; the height spec is ignored in favour of the
        // layout's height.
        val width = View.MeasureSpec.getSize(widthMeasureSpec).coerceAtLeast(1)
        ReflectionHelpers.callInstanceMethod<Any>(real, "setMeasuredDimension",
            ClassParameter.from(Int::class.javaPrimitiveType, width), ClassParameter.from(Int::class.javaPrimitiveType, layoutFor(width).height))
    }

    @Implementation protected fun onDraw(canvas: Canvas) {
        layoutFor(real.measuredWidth.coerceAtLeast(1)).draw(canvas)
    }
}
