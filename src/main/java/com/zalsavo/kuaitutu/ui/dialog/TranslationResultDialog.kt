/*
 * A bottom-sheet dialog that shows an original text beside its translation, first as a loading
 * spinner and then as a result or an error. Callers build it filled through newInstance or empty
 * through newInstanceLoading. The empty form stays loading until updateResult or showError is
 * called. The state lives in plain fields: onCreate seeds them from the arguments, and
 * onViewCreated binds the views, renders them with updateUI and then replays any stored error.
 * Later calls change the fields and redraw only while the fragment is added.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.util.FloatingToast

/**
 * 翻译结果对话框 - 底部滑出，最大高度80%
 * 支持双语对照显示和复制功能
 */
class TranslationResultDialog : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "TranslationResultDialog"

        private const val ARG_ORIGINAL_TEXT = "original_text"
        private const val ARG_TRANSLATED_TEXT = "translated_text"
        private const val ARG_DIRECTION_LABEL = "direction_label"

        /**
         * The three strings go into the fragment arguments so they are read back in onCreate;
         * passing two empty texts makes onCreate treat the dialog as still loading.
         */
        fun newInstance(
            originalText: String,
            translatedText: String,
            directionLabel: String
        ): TranslationResultDialog {
            return TranslationResultDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_ORIGINAL_TEXT, originalText)
                    putString(ARG_TRANSLATED_TEXT, translatedText)
                    putString(ARG_DIRECTION_LABEL, directionLabel)
                }
            }
        }

        /**
         * No arguments are set, so onCreate skips its block and isLoading keeps its default of
         * true.
         */
        fun newInstanceLoading(): TranslationResultDialog {
            return TranslationResultDialog()
        }
    }

    private var originalText: String = ""
    private var translatedText: String = ""
    private var directionLabel: String = ""
    /**
     * Starts true so that a dialog created without arguments renders the spinner.
     */
    private var isLoading: Boolean = true
    /**
     * Set by showError and cleared by updateResult; onViewCreated reads it to replay an error that
     * arrived before the views existed.
     */
    private var errorMessage: String? = null

    private lateinit var tvTitle: TextView
    private lateinit var ivClose: ImageView
    private lateinit var layoutContent: View
    private lateinit var progressBar: ProgressBar
    private lateinit var tvOriginalLabel: TextView
    private lateinit var tvOriginal: TextView
    private lateinit var tvTranslatedLabel: TextView
    private lateinit var tvTranslated: TextView
    private lateinit var btnCopy: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            originalText = it.getString(ARG_ORIGINAL_TEXT, "")
            translatedText = it.getString(ARG_TRANSLATED_TEXT, "")
            directionLabel = it.getString(ARG_DIRECTION_LABEL, "")
            // For example, newInstance("", "", "中→英") still opens in the loading state, while any
            // non-empty text shows the result layout.
            isLoading = originalText.isEmpty() && translatedText.isEmpty()
        }
    }

    /**
     * 监听弹窗显示事件，动态设置高度为屏幕高度的80%，移除默认样式
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as com.google.android.material.bottomsheet.BottomSheetDialog
        
        // The sheet view is looked up in the show listener, where the dialog content has been
        // attached and the design_bottom_sheet view can be found.
        dialog.setOnShowListener { _ ->
            val bottomSheet = dialog.findViewById<View>(
                R.id.design_bottom_sheet
            )
            
            // 设置背景透明
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
            
            if (bottomSheet != null) {
                // 动态设置高度为屏幕高度的 80%
                val maxHeight = (resources.displayMetrics.heightPixels * 0.8f).toInt()
                
                val layoutParams = bottomSheet.layoutParams
                layoutParams.height = maxHeight
                bottomSheet.layoutParams = layoutParams
                
                // 配置 BottomSheetBehavior
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.isDraggable = true  // 允许下滑关闭
                // With the peek height equal to the full sheet height, the collapsed and expanded
                // positions match, so the sheet opens at 80% and dragging down dismisses it.
                behavior.peekHeight = maxHeight  // 初始展示高度
                behavior.skipCollapsed = false
                behavior.state = BottomSheetBehavior.STATE_EXPANDED  // 展开到最大高度
            }
        }
        
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_translation_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
        setupListeners()
        updateUI()
        // This runs after updateUI so a stored error replaces the normal labels and texts that
        // updateUI has just set.
        errorMessage?.let { showError(it) }
        
        // 底部适配：为内容区域增加底部内边距，防止被导航栏遮挡
        setupWindowInsets(view)
    }

    /**
     * 适配底部导航栏（Gesture Navigation 和三大金刚键）
     */
    private fun setupWindowInsets(view: View) {
        val contentContainer = view.findViewById<View>(R.id.content_container)!!
        // The padding from the layout is read once, so every insets pass computes from the same
        // base. With a 16 px base and a 48 px navigation bar the result is 64 px each time rather
        // than a value that keeps growing.
        val originalPadding = contentContainer.paddingBottom

        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            contentContainer.setPadding(
                contentContainer.paddingLeft,
                contentContainer.paddingTop,
                contentContainer.paddingRight,
                originalPadding + navBarInsets.bottom
            )
            // The insets are returned unconsumed so other listeners still receive them.
            insets
        }
        // Forces an insets pass so the listener runs even if insets were already dispatched before
        // it was set.
        ViewCompat.requestApplyInsets(view)
    }

    /**
     * Each lookup uses !!, so a layout that lacks one of these ids fails right here instead of
     * later in updateUI or showError.
     */
    private fun initViews(view: View) {
        tvTitle = view.findViewById(R.id.tv_title)!!
        ivClose = view.findViewById(R.id.iv_close)!!
        layoutContent = view.findViewById(R.id.layout_content)!!
        progressBar = view.findViewById(R.id.progress_bar)!!
        tvOriginalLabel = view.findViewById(R.id.tv_original_label)!!
        tvOriginal = view.findViewById(R.id.tv_original)!!
        tvTranslatedLabel = view.findViewById(R.id.tv_translated_label)!!
        tvTranslated = view.findViewById(R.id.tv_translated)!!
        btnCopy = view.findViewById(R.id.btn_copy)!!
    }

    private fun setupListeners() {
        ivClose.setOnClickListener {
            dismiss()
        }

        btnCopy.setOnClickListener {
            copyTranslatedText()
        }
    }

    private fun updateUI() {
        if (isLoading) {
            progressBar.visibility = View.VISIBLE
            layoutContent.visibility = View.GONE
            tvTitle.text = "正在翻译..."
        } else {
            progressBar.visibility = View.GONE
            layoutContent.visibility = View.VISIBLE
            tvTitle.text = "翻译结果"

            // "中→英" starts with 中 and gives a Chinese original with an English translation. "英→中"
            // gives the reverse. A label without both characters falls back to the plain labels.
            if (directionLabel.contains("中") && directionLabel.contains("英")) {
                if (directionLabel.startsWith("中")) {
                    tvOriginalLabel.text = "原文（中文）"
                    tvTranslatedLabel.text = "译文（英文）"
                } else {
                    tvOriginalLabel.text = "原文（英文）"
                    tvTranslatedLabel.text = "译文（中文）"
                }
            } else {
                tvOriginalLabel.text = "原文"
                tvTranslatedLabel.text = "译文"
            }

            tvOriginal.text = originalText
            tvTranslated.text = translatedText
        }
    }

    private fun copyTranslatedText() {
        // The safe cast and the null checks mean a detached fragment copies nothing.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.setPrimaryClip(ClipData.newPlainText("translated", translatedText))
        FloatingToast.makeText(context, "已复制译文", Toast.LENGTH_SHORT).show()
    }

    /**
     * Replaces the content and clears any earlier error. If the fragment is not yet added, only
     * the fields change, and onViewCreated later renders them.
     */
    fun updateResult(original: String, translated: String, direction: String) {
        originalText = original
        translatedText = translated
        directionLabel = direction
        isLoading = false
        errorMessage = null
        if (isAdded) {
            updateUI()
        }
    }

    /**
     * Moves the dialog out of loading and stores the message even when the views cannot be touched
     * yet.
     */
    fun showError(message: String) {
        isLoading = false
        errorMessage = message
        // The error text is stored, so if this runs before the view exists onViewCreated shows
        // the error once the views are ready.
        if (isAdded) {
            progressBar.visibility = View.GONE
            layoutContent.visibility = View.VISIBLE
            tvTitle.text = "翻译失败"
            tvOriginalLabel.text = "错误信息"
            tvOriginal.text = message
            // The translation views and the copy button are hidden so that only the message is
            // shown under the error label.
            tvTranslatedLabel.visibility = View.GONE
            tvTranslated.visibility = View.GONE
            btnCopy.visibility = View.GONE
        }
    }
}
