/*
 * Shows a bottom-sheet prompt about camera use, with an optional icon, texts and button labels
 * passed as fragment arguments, and two buttons that close the sheet and then run caller
 * callbacks. newInstance stores only the values it is given in a Bundle, and onViewCreated reads
 * them back, overwriting a layout default only when that key is present. onCreateDialog makes the
 * sheet non-cancellable and, each time it is shown, transparent, expanded and not draggable. The
 * callbacks live only in fields set by chained setters after construction, so they are not
 * restored when the system recreates the fragment, and onViewCreated closes the sheet in that
 * case. The expected order is newInstance, then the setters, then show.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalsavo.kuaitutu.R

/**
 * 相机权限弹窗
 * 
 * 特点：
 * - 透明背景，直接展开，不可拖拽
 * - 点击外部不关闭
 * - 支持自定义图标、标题和文字（均为可选）
 * - 带有 newInstance 构造方法
 */
class CameraPermissionDialog : BottomSheetDialogFragment() {

    // 点击事件回调
    private var onGrantClickListener: (() -> Unit)? = null
    /**
     * Neither listener is stored in arguments or saved state, so each must be set on every
     * instance before it is shown; a system-recreated fragment has both as null.
     */
    private var onCancelClickListener: (() -> Unit)? = null

    companion object {
        const val TAG = "CameraPermissionDialog"

        // 参数
        private const val ARG_ICON = "arg_icon"  // 可选
        private const val ARG_TITLE = "arg_title"  // 可选
        private const val ARG_DESCRIPTION = "arg_description"  // 可选
        private const val ARG_USAGE1 = "arg_usage1"  // 可选
        private const val ARG_USAGE2 = "arg_usage2"  // 可选
        private const val ARG_GRANT_TEXT = "arg_grant_text"  // 可选
        private const val ARG_CANCEL_TEXT = "arg_cancel_text"  // 可选


        /**
         * 创建一个实例（带完整自定义参数）
         * 所有参数可选，只写入非空（图标非 0）的参数
         */
        fun newInstance(
            @DrawableRes iconRes: Int = 0,
            title: String? = null,
            description: String? = null,
            usage1: String? = null,
            usage2: String? = null,
            grantText: String? = null,
            cancelText: String? = null
        ): CameraPermissionDialog {
            // A missing key means "keep the layout text": a null argument writes nothing, and
            // onViewCreated changes a view only when its key exists.
            return CameraPermissionDialog().apply {
                arguments = Bundle().apply {
                    // An icon of 0 means no icon and is not stored, which matches the default of 0
                    // that onViewCreated reads back; for example, newInstance(title = "X") stores
                    // only ARG_TITLE.
                    iconRes?.takeIf { it != 0 }?.let { putInt(ARG_ICON, it) }  // 可选参数
                    title?.let { putString(ARG_TITLE, it) }  // 可选参数
                    description?.let { putString(ARG_DESCRIPTION, it) }  // 可选参数
                    usage1?.let { putString(ARG_USAGE1, it) }  // 可选参数
                    usage2?.let { putString(ARG_USAGE2, it) }  // 可选参数
                    grantText?.let { putString(ARG_GRANT_TEXT, it)  }  // 可选参数
                    cancelText?.let { putString(ARG_CANCEL_TEXT, it)  }  // 可选参数
                }
            }
        }

        /**
         * 创建一个不带参数的实例（使用布局中的默认文本）
         */
        fun newInstance(): CameraPermissionDialog {
            // With no arguments Bundle, onViewCreated skips the whole block that applies
            // arguments, so the layout's own icon and texts are shown.
            return CameraPermissionDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast works because BottomSheetDialogFragment builds a BottomSheetDialog, whose sheet
        // container the show listener below looks up.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // 点击外部不关闭
        dialog.setCanceledOnTouchOutside(false)
        // Together with the line above, this means neither an outside tap nor back press can close
        // the dialog; only the buttons dismiss it (or a recreation, see onViewCreated).
        dialog.setCancelable(false)

        // 设置 Show 监听器：配置 BottomSheetBehavior
        dialog.setOnShowListener {
            // The sheet view is looked up only when the dialog is shown; if it is not found, the
            // background and behavior keep their defaults.
            dialog.findViewById<View>(R.id.design_bottom_sheet)?.let { bottomSheet ->
                // 背景透明
                bottomSheet.setBackgroundResource(android.R.color.transparent)

                // 配置 BottomSheetBehavior
                BottomSheetBehavior.from(bottomSheet).apply {
                    // 跳过折叠状态
                    skipCollapsed = true

                    // 禁止拖拽关闭
                    isDraggable = false

                    // 直接到达展开状态
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Also sets the fragment's own cancelable flag, which DialogFragment keeps and applies to
        // its dialog, so the sheet stays non-cancellable together with the dialog-level calls.
        setCancelable(false)
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_camera_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated by the system (rotation, process restore), the dialog has lost its callbacks, so
        // it closes instead of showing buttons that only dismiss; the caller's button shows it again.
        if (savedInstanceState != null && onGrantClickListener == null) { dismiss(); return }

        // 从 arguments 读取参数并应用到 UI
        arguments?.let { args ->

            // 动态加载可选的图标
            args.getInt(ARG_ICON, 0).takeIf { it != 0 }?.let { iconRes ->
                view.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(iconRes)
            }

            // 动态加载可选的标题
            args.getString(ARG_TITLE)?.let { title ->
                view.findViewById<TextView>(R.id.tv_title)?.text = title
            }

            // 动态加载可选的描述
            args.getString(ARG_DESCRIPTION)?.let { description ->
                view.findViewById<TextView>(R.id.tv_description)?.text = description
            }

            // 更新用途 1
            args.getString(ARG_USAGE1)?.let { usage ->
                view.findViewById<TextView>(R.id.tv_usage1)?.text = usage
            }

            // 更新用途 2
            args.getString(ARG_USAGE2)?.let { usage ->
                view.findViewById<TextView>(R.id.tv_usage2)?.text = usage
            }

            // 更新授予按钮文字
            args.getString(ARG_GRANT_TEXT)?.let { text ->
                view.findViewById<Button>(R.id.btn_grant)?.text = text
            }

            // 更新取消按钮文字
            args.getString(ARG_CANCEL_TEXT)?.let { text ->
                view.findViewById<Button>(R.id.btn_cancel)?.text = text
            }
        }

        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        val btnGrant = view.findViewById<Button>(R.id.btn_grant)

        // 取消按钮
        btnCancel.setOnClickListener {
            // The sheet is dismissed before the callback runs, so the callback acts after this
            // sheet has started closing; a null listener only closes the sheet.
            dismiss()
            onCancelClickListener?.invoke()
        }

        // 授予权限按钮
        btnGrant.setOnClickListener {
            // Same order as cancel: dismiss first, then the grant callback, which is skipped when
            // no listener is set.
            dismiss()
            onGrantClickListener?.invoke()
        }

        // 防止底部系统导航键遮挡按钮
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the bottom padding is replaced, by the system-bar inset; for example, a 48px
            // navigation bar gives 48px bottom padding, and any bottom padding from the layout is
            // lost.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }

        // Requests a new insets pass so the listener above is applied even if insets were
        // dispatched before it was set.
        ViewCompat.requestApplyInsets(view)
    }

    /**
     * 设置授予权限按钮的点击监听器
     */
    fun setOnGrantClickListener(listener: () -> Unit) = apply {
        // Returns this dialog through apply, so calls can chain after newInstance; a second call
        // replaces the earlier listener.
        onGrantClickListener = listener
    }

    /**
     * 设置取消按钮的点击监听器
     */
    fun setOnCancelClickListener(listener: () -> Unit) = apply {
        // Returns this dialog for chaining and replaces any cancel listener set before.
        onCancelClickListener = listener
    }
}
