/*
 * Shows an agreement web page inside a bottom sheet that opens expanded at 90% of screen height
 * and can only be closed with its cancel link or agree button. The companion functions create the
 * fragment; showWithAction also stores a callback and sets an argument flag, so a recreated
 * instance can tell that it lost the callback. Tapping agree stores either that callback or a
 * fallback that shows WelcomeAgreementDialog, sets a flag and dismisses. onDismiss then posts the
 * stored action to the main looper, so it runs only after the sheet is gone. onDestroyView drops
 * the pending action unless that flag is still set, then tears down the WebView.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalsavo.kuaitutu.R

/**
 * 欢迎协议弹窗 - 底部弹窗形式
 */
class WelcomeAgreementBottomSheetDialog : BottomSheetDialogFragment() {

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvCancel: TextView
    private lateinit var btnAgree: View

    /**
     * Action to run after dismissal. Only the agree button sets it; onDismiss clears it when it
     * takes it, and onDestroyView clears it when no agree is in progress.
     */
    private var pendingPostDismissAction: (() -> Unit)? = null
    /**
     * Read by onDismiss and onDestroyView. It is true only between an agree tap and the next
     * onDismiss, so cancel or the recreation dismissal runs nothing.
     */
    private var shouldRunPendingActionAfterDismiss: Boolean = false

    /**
     * Held only in memory, not in the arguments bundle, so it is null after the system recreates
     * the fragment.
     */
    private var onAgreeAction: (() -> Unit)? = null

    companion object {
        const val TAG = "WelcomeAgreementBottomSheet"
        private const val LOG_TAG = "WelcomeAgreement"
        /**
         * Written only by showWithAction, so onViewCreated can spot a recreated instance whose
         * callback was lost.
         */
        private const val ARG_WITH_ACTION = "arg_with_action"

        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            Log.d(LOG_TAG, "show() 被调用, onAgreeAction=null")
            val dialog = WelcomeAgreementBottomSheetDialog()
            dialog.show(fragmentManager, TAG)
        }

        @JvmStatic
        fun showWithAction(fragmentManager: FragmentManager, onAgree: () -> Unit) {
            Log.d(LOG_TAG, "showWithAction() 被调用, onAgreeAction!=null")
            val dialog = WelcomeAgreementBottomSheetDialog()
            // Assigned before show(), so it is already set when the agree click listener reads it.
            dialog.onAgreeAction = onAgree
            dialog.arguments = Bundle().apply { putBoolean(ARG_WITH_ACTION, true) }
            dialog.show(fragmentManager, TAG)
        }
    }

    private fun setupWebView() {
        webView.apply {
            settings.apply {
                // JavaScript must stay enabled because onPageFinished injects a script that
                // restyles the page.
                javaScriptEnabled = true
                domStorageEnabled = true
                useWideViewPort = true
                loadWithOverviewMode = true
            }

            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    progressBar.visibility = View.VISIBLE
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    progressBar.visibility = View.GONE
                    // Runs after each page finishes loading. It overrides font sizes and line
                    // height and pads the body bottom by 80px. It adds a non-scalable device-width
                    // viewport meta only when the page has none.
                    view?.evaluateJavascript(
                        """
                        var style = document.createElement('style');
                        style.innerHTML = 'body { font-size: 15px !important; line-height: 1.75 !important; padding-bottom: 80px !important; }' +
                            'h1 { font-size: 24px !important; text-align: center; }' +
                            'h2 { font-size: 20px !important; }' +
                            'h3 { font-size: 16px !important; }';
                        document.head.appendChild(style);
                        
                        var viewport = document.querySelector('meta[name=viewport]');
                        if (!viewport) {
                            viewport = document.createElement('meta');
                            viewport.name = 'viewport';
                            viewport.content = 'width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no';
                            document.head.appendChild(viewport);
                        }
                        """.trimIndent(),
                        null
                    )
                }
            }

            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // Hides the bar at full progress too. Both this and onPageFinished only set
                    // GONE, so whichever runs second has no effect.
                    if (newProgress >= 100) {
                        progressBar.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun initViews(view: View) {
        webView = view.findViewById(R.id.webview)
        progressBar = view.findViewById(R.id.progress_bar)
        tvCancel = view.findViewById(R.id.tv_cancel)
        btnAgree = view.findViewById(R.id.btn_agree)

        // Cancel dismisses without setting the flag, so onDismiss runs no pending action.
        tvCancel.setOnClickListener { dismiss() }
        btnAgree.setOnClickListener {
            Log.d(LOG_TAG, "同意按钮点击, onAgreeAction=${if (onAgreeAction != null) "有" else "null"}")
            Log.d(LOG_TAG, "isAdded=$isAdded, isDetached=$isDetached")

            try {
                // Read now, while the fragment is attached, because the fallback lambda runs after
                // dismissal, when parentFragmentManager may throw.
                val fragmentManager = parentFragmentManager
                pendingPostDismissAction = onAgreeAction
                    ?: {
                    WelcomeAgreementDialog.show(fragmentManager)
                }

                // The action runs in onDismiss, once the sheet is gone
                shouldRunPendingActionAfterDismiss = true
                // The state-loss variant lets the dismiss go through even after the host has saved
                // its state. If anything above throws, the catch only logs and the sheet stays
                // open.
                dismissAllowingStateLoss()
            } catch (e: Exception) {
                Log.e(LOG_TAG, "同意按钮处理异常", e)
            }
        }
    }

    private fun loadAgreement() {
        val url = "https://share.agreement-host.example/terms/payment/agreement/index.html"
        webView.loadUrl(url)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Together with setCancelable(false) in onCreateView, outside taps and back do not close
        // the sheet.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) ?: return@setOnShowListener
            bottomSheet.setBackgroundResource(android.R.color.transparent)
            // Example: a 2400px-tall screen gives 2160px for both peek height and sheet height.
            // skipCollapsed and isHideable=false keep the sheet from collapsing or being dragged
            // away.
            BottomSheetBehavior.from(bottomSheet).apply {
                state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
                isHideable = false
                peekHeight = (resources.displayMetrics.heightPixels * 0.9).toInt()
            }

            // Sets the layout height to the same 90% value so the expanded sheet stops short of
            // full screen. requestLayout applies the change.
            bottomSheet.layoutParams.height = (resources.displayMetrics.heightPixels * 0.9).toInt()
            bottomSheet.requestLayout()
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setCancelable(false)
        return inflater.inflate(R.layout.dialog_welcome_agreement_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs before the early return, so webView is always initialized when
        // onDestroyView stops and destroys it.
        initViews(view)
        // Recreated by the system (rotation, process restore), a sheet shown with an action has lost
        // it, so it closes rather than agree into the fallback dialog; the caller shows it again.
        if (savedInstanceState != null && onAgreeAction == null && arguments?.getBoolean(ARG_WITH_ACTION) == true) { dismiss(); return }
        setupWebView()
        loadAgreement()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dismissals from cancel, from back or from the recreation check arrive here with the flag
        // false.
        if (!shouldRunPendingActionAfterDismiss) {
            return
        }

        // The flag and the action are cleared before running, so a repeated onDismiss cannot run
        // the action twice.
        shouldRunPendingActionAfterDismiss = false
        val action = pendingPostDismissAction ?: return
        pendingPostDismissAction = null

        // Posted rather than called inline, so the action runs on a later main-looper pass after
        // this dismissal completes. A failure is logged, not rethrown.
        Handler(Looper.getMainLooper()).post {
            try {
                Log.d(LOG_TAG, "协议弹窗已关闭，开始执行后续动作")
                action()
            } catch (e: Exception) {
                Log.e(LOG_TAG, "执行协议弹窗后续动作失败", e)
            }
        }
    }

    override fun onDestroyView() {
        // While an agree is in progress, the action is kept for onDismiss. Otherwise it is dropped
        // so the callback or captured fragment manager is not retained.
        if (!shouldRunPendingActionAfterDismiss) {
            pendingPostDismissAction = null
        }
        // Stops any load in progress and frees the WebView before super tears down the view
        // hierarchy.
        webView.stopLoading()
        webView.destroy()
        super.onDestroyView()
    }
}
