/*
 * Holds the agreement bottom sheet, which loads one fixed page into a WebView with a progress bar.
 * It also holds two entry points that open the VIP upgrade dialog, each with a source string
 * naming the scene it comes from.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalsavo.kuaitutu.data.remote.dto.ActivityPopupDto
import com.zalsavo.kuaitutu.databinding.DialogVipAgreementBottomSheetBinding

/** The VIP payment agreement text in a bottom sheet. */
class AgreementDialog : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = DialogVipAgreementBottomSheetBinding.inflate(inflater, container, false)
        b.tvCancel.setOnClickListener { dismiss() }
        // Setting a WebViewClient keeps links opened from the page inside this WebView.
        b.webView.webViewClient = WebViewClient()
        b.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Progress runs from 0 to 100. The bar hides once a load reports 100 and shows
                // again while a later load is below it.
                b.progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        }
        b.webView.loadUrl(URL)
        return b.root
    }

    companion object {
        const val URL = "https://share.app.example/terms/payment/agreement/index.html"

        fun show(manager: FragmentManager) = AgreementDialog().show(manager, "AgreementDialog")
    }
}

/** Pay links of popups and banners: the paywall, where the agreement is accepted before paying. */
object AgreementDialogs {
    fun show(manager: FragmentManager, paymentConfig: ActivityPopupDto.PaymentConfig? = null) {
        // The source is the payment scene when the config has one; a null config or a null scene
        // falls back to activity_popup.
        val source = paymentConfig?.paymentScene ?: "activity_popup"
        VipUpgradeDialog.newInstance(source).show(manager, "VipUpgradeDialog")
    }
}

/** After the welcome agreement is accepted: the paywall of the welcome offer. */
object WelcomeAgreementDialog {
    fun show(manager: FragmentManager) = VipUpgradeDialog.newInstance("welcome_agreement").show(manager, "VipUpgradeDialog")
}
