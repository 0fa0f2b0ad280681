/*
 * Bottom sheet with two tabs, each loading one agreement page into a shared WebView. newInstance
 * stores the starting tab's enum name in the arguments. onViewCreated configures the WebView,
 * wires the close button and the tabs, then opens that tab, falling back to the privacy policy.
 * Every tab switch goes through selectTab, which updates the title, selection and bold styling and
 * reloads the page.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalsavo.kuaitutu.databinding.DialogPrivacyPolicyBottomSheetBinding

/**
 * 隐私政策 / 用户条款底部弹窗，两个页签切换 WebView 中的协议页面。
 */
class PrivacyPolicyBottomSheet : BottomSheetDialogFragment() {

    enum class SheetType(val title: String, val url: String) {
        PRIVACY_POLICY("隐私政策", "https://share.app.example/terms/privacy/index.html"),
        USER_TERMS("用户条款", "https://share.app.example/terms/userterms/index.html")
    }

    private var binding: DialogPrivacyPolicyBottomSheetBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = DialogPrivacyPolicyBottomSheetBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        // Scripting and DOM storage are turned on before the first loadUrl, so the first page
        // already loads with them.
        b.webview.settings.javaScriptEnabled = true
        b.webview.settings.domStorageEnabled = true
        b.webview.webViewClient = PrivacyPolicyWebViewClient()
        b.ivClose.setOnClickListener { dismiss() }
        b.tabPrivacyPolicy.setOnClickListener { selectTab(SheetType.PRIVACY_POLICY) }
        b.tabUserTerms.setOnClickListener { selectTab(SheetType.USER_TERMS) }
        // The stored name is matched against the enum names. A missing or unknown name yields null
        // and therefore the privacy tab.
        val initial = arguments?.getString(ARG_TYPE)?.let { name -> SheetType.values().firstOrNull { it.name == name } }
        selectTab(initial ?: SheetType.PRIVACY_POLICY)
    }

    private fun selectTab(type: SheetType) {
        val b = binding ?: return
        b.tvTitle.text = type.title
        b.tabPrivacyPolicy.isSelected = type == SheetType.PRIVACY_POLICY
        b.tabUserTerms.isSelected = type == SheetType.USER_TERMS
        b.tabPrivacyPolicy.setTypeface(null, if (type == SheetType.PRIVACY_POLICY) Typeface.BOLD else Typeface.NORMAL)
        b.tabUserTerms.setTypeface(null, if (type == SheetType.USER_TERMS) Typeface.BOLD else Typeface.NORMAL)
        // Loads on every call, so tapping the current tab again reloads its page.
        b.webview.loadUrl(type.url)
    }

    override fun onDestroyView() {
        // The WebView is destroyed while the binding still references it. The binding is then
        // dropped, so later selectTab calls return early.
        binding?.webview?.destroy()
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_TYPE = "sheet_type"

        /**
         * JvmStatic and JvmOverloads give Java callers both newInstance() and newInstance(type).
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(type: SheetType = SheetType.PRIVACY_POLICY): PrivacyPolicyBottomSheet =
            PrivacyPolicyBottomSheet().apply {
                arguments = Bundle().apply { putString(ARG_TYPE, type.name) }
            }
    }
}
