/*
 * Shows one web page in a WebView under a title bar; start() packs the URL and title into extras
 * and onCreate reads them back. The chrome client feeds load progress to the bar, and the back key
 * steps through the page history before leaving the screen.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.zalsavo.kuaitutu.databinding.ActivityWebBrowserBinding

/** Shows one web page (terms, policies, agreements) under a title bar. */
open class WebBrowserActivity : AppCompatActivity() {
    protected lateinit var binding: ActivityWebBrowserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebBrowserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing title extra shows as empty text rather than "null".
        binding.tvTitle.text = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        binding.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // With a WebViewClient set, links the page follows load inside this WebView instead of
        // being handed to another app.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                binding.progressBar.progress = newProgress
                // Progress runs from 0 to 100; the bar hides at 100 and shows again when a new
                // page starts loading.
                binding.progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        }
        // Without a URL extra the WebView stays blank.
        intent.getStringExtra(EXTRA_URL)?.let { binding.webView.loadUrl(it) }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Goes back one page while history exists; only then does the screen close.
        if (binding.webView.canGoBack()) binding.webView.goBack() else super.onBackPressed()
    }

    companion object {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_TITLE = "extra_title"

        fun start(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebBrowserActivity::class.java)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title))
        }
    }
}
