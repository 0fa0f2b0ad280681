/*
 * Opens the shared web browser screen on a fixed auto-renewal agreement page, passing the address
 * and title as WebBrowserActivity's extras.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.content.Intent

/** The auto-renewal service agreement page. */
class AutoRenewalAgreementActivity : WebBrowserActivity() {
    companion object {
        private const val URL = "https://share.app.example/terms/payment/agreement/index.html"

        fun start(context: Context) {
            context.startActivity(Intent(context, AutoRenewalAgreementActivity::class.java)
                .putExtra(EXTRA_URL, URL).putExtra(EXTRA_TITLE, "自动续费服务协议"))
        }
    }
}
