/*
 * The callback does not read the Throwable it receives; on the main handler it passes the current
 * container, WebView and attach flag to captureAndFinish.
 */
package com.zalsavo.kuaitutu.data.service

import android.webkit.WebView
import android.widget.FrameLayout
import java.util.concurrent.atomic.AtomicReference

// 错误回调的辅助类
class WebViewErrorCallback(
    private val service: OfficeToImageService,
    private val containerView: AtomicReference<FrameLayout?>,
    private val webView: AtomicReference<WebView?>,
    private val attachedToHost: AtomicReference<Boolean>
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        service.mainHandler.post {
            service.captureAndFinish(containerView.get(), webView.get(), attachedToHost.get())
        }
    }
}
