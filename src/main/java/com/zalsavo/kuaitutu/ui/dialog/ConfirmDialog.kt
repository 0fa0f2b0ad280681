/*
 * A plain Dialog showing a message with confirm and cancel buttons. The companion's overloads
 * build it with preset texts, call show, and return the dialog already showing, so the caller can
 * still dismiss it.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.zalsavo.kuaitutu.databinding.DialogConfirmCommonBinding

/** The common two-button confirm dialog (dialog_confirm_common). */
class ConfirmDialog(
    context: Context,
    private val title: String? = null,
    private val message: String = "确定要执行此操作吗？",
    private val confirmText: String? = null,
    private val cancelText: String? = null,
    private val onCancel: (() -> Unit)? = null,
    private val onConfirm: () -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = DialogConfirmCommonBinding.inflate(layoutInflater)
        setContentView(b.root)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A null or empty title hides the title view. A null button text keeps the layout's
        // default label.
        if (title.isNullOrEmpty()) b.tvDialogTitle.visibility = View.GONE else b.tvDialogTitle.text = title
        b.tvDialogMessage.text = message
        confirmText?.let { b.btnDialogPositive.text = it }
        cancelText?.let { b.btnDialogNegative.text = it }
        // Each button dismisses first and then runs its callback, so a callback that opens another
        // dialog does so after this one has closed. Cancel runs nothing unless onCancel was given.
        b.btnDialogPositive.setOnClickListener { dismiss(); onConfirm() }
        b.btnDialogNegative.setOnClickListener { dismiss(); onCancel?.invoke() }
    }

    companion object {
        fun show(context: Context, title: String?, message: String, positiveButtonText: String?, negativeButtonText: String?, onConfirm: () -> Unit) =
            ConfirmDialog(context, title, message, positiveButtonText, negativeButtonText, null, onConfirm).also { it.show() }

        fun show(context: Context, message: String, onConfirm: () -> Unit) =
            ConfirmDialog(context, null, message, onConfirm = onConfirm).also { it.show() }

        /**
         * Preset save-changes prompt: confirm saves, and cancel discards through onCancel.
         */
        fun show(activity: Context, onConfirm: () -> Unit, onCancel: () -> Unit) =
            ConfirmDialog(activity, "提示", "是否保存修改？", "保存", "不保存", onCancel, onConfirm).also { it.show() }

        fun showConfirm(context: Context, message: String, onConfirm: () -> Unit) = show(context, message, onConfirm)

        fun showConfirm(context: Context, title: String?, message: String, confirmText: String?, cancelText: String?, onConfirm: () -> Unit) =
            show(context, title, message, confirmText, cancelText, onConfirm)

        /**
         * No negative text is passed, so the cancel button keeps its default label and only
         * dismisses.
         */
        fun showLoginRequired(context: Context, onConfirm: () -> Unit) =
            show(context, "提示", "该功能需要登录后使用，是否前往登录？", "去登录", null, onConfirm)
    }
}
