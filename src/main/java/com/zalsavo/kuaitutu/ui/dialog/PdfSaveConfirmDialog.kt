/*
 * Shows a bottom sheet asking whether to save the current PDF, with a save button and a discard
 * button. Callers create it with newInstance, register callbacks through the chainable setters and
 * then show it. The callback fields are read only when a button is clicked. Each time the dialog
 * is shown, its sheet container gets a transparent background and new behavior settings, and the
 * content view is padded at the bottom by the navigation bar inset.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalsavo.kuaitutu.R

/**
 * PDF 保存确认弹窗
 *
 * 从底部弹出，提示用户是否保存当前 PDF 文档
 */
class PdfSaveConfirmDialog : BottomSheetDialogFragment() {

    /** 点击保存按钮后的回调 */
    private var onSaveClickListener: (() -> Unit)? = null

    /** 点击不保存按钮后的回调 */
    private var onDiscardClickListener: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet container is styled and configured in the show listener, so this setup runs
        // again every time the dialog is shown.
        dialog.setOnShowListener { di -> expandBottomSheet(dialog, di) }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_pdf_save_confirm, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnDiscard = view.findViewById<Button>(R.id.btnDiscard)
        val btnSave = view.findViewById<Button>(R.id.btnSave)

        btnDiscard.setOnClickListener { handleDiscardClick() }
        btnSave.setOnClickListener { handleSaveClick() }

        applyWindowInsets(view)
    }

    /**
     * 设置保存按钮点击回调
     *
     * @param listener 保存按钮点击监听器
     * @return 当前弹窗实例，支持链式调用
     */
    fun setOnSaveClickListener(listener: () -> Unit): PdfSaveConfirmDialog {
        // The listener can be set before or after the dialog is shown. Setting it again replaces
        // the earlier one, because a click reads only the current field.
        onSaveClickListener = listener
        return this
    }

    /**
     * 设置不保存按钮点击回调
     *
     * @param listener 不保存按钮点击监听器
     * @return 当前弹窗实例，支持链式调用
     */
    fun setOnDiscardClickListener(listener: () -> Unit): PdfSaveConfirmDialog {
        onDiscardClickListener = listener
        return this
    }

    /**
     * 处理不保存按钮点击事件
     */
    private fun handleDiscardClick() {
        // Dismissal is requested before the callback runs, so whatever the callback opens starts
        // while this sheet is closing. If no callback was set, the click only closes the dialog.
        dismiss()
        onDiscardClickListener?.invoke()
    }

    /**
     * 处理保存按钮点击事件
     */
    private fun handleSaveClick() {
        dismiss()
        onSaveClickListener?.invoke()
    }

    /**
     * 展开底部弹窗
     *
     * @param bottomSheetDialog BottomSheet 弹窗实例
     * @param di DialogInterface 实例
     */
    private fun expandBottomSheet(bottomSheetDialog: BottomSheetDialog, di: DialogInterface) {
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
        // Clearing the container's default background leaves only the inflated layout's own
        // background visible.
        bottomSheet?.setBackgroundResource(android.R.color.transparent)
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            // With skipCollapsed set, a sheet that is dragged down goes straight to hidden instead
            // of stopping at a collapsed height.
            behavior.skipCollapsed = true
            behavior.state = 3
        }
    }

    /**
     * 应用窗口插图边距
     *
     * @param view 根视图
     */
    private fun applyWindowInsets(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())

            // Only the bottom padding changes, and it is set to the navigation bar height: a 48px
            // bar gives 48px of bottom padding. Later inset passes overwrite this value instead of
            // adding to it.
            v.setPadding(
                v.paddingLeft,
                v.paddingTop,
                v.paddingRight,
                insets.bottom
            )

            // The insets are returned unconsumed, so child views can still receive them.
            windowInsets
        }
        // This asks for a new inset pass, so the listener runs even if insets were dispatched
        // before it was attached.
        ViewCompat.requestApplyInsets(view)
    }

    companion object {
        const val TAG = "PdfSaveConfirmDialog"

        /**
         * 创建弹窗实例
         *
         * @return PdfSaveConfirmDialog 实例
         */
        fun newInstance() = PdfSaveConfirmDialog()
    }
}
