/*
 * Shows the in-app update prompt from a check-update response, filling the version text and
 * feature notes into a custom layout. A forced update hides the close icon and blocks cancelling
 * by back key or outside touch. An optional update lets the close icon record the version as
 * ignored. The update button opens the download URL in an external app and falls back to the store
 * link if there is no URL or launching fails. The overridden dismiss runs an optional callback,
 * and the companion show refuses to open over a finishing or destroyed Activity.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.remote.dto.AppUpdateDto
import com.zalsavo.kuaitutu.util.AppUpdateManager
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.StoreOpener

/**
 * APP更新弹窗
 */
class AppUpdateDialog(
    context: Context,
    private val updateInfo: AppUpdateDto.CheckUpdateResponse
) : Dialog(context, R.style.Theme_Transparent_Dialog) {

    private val logTag = "AppUpdateDialog"  // 日志TAG

    /**
     * Set through setOnDismissCallback and run from the overridden dismiss after the window
     * closes.
     */
    private var onDismissCallback: (() -> Unit)? = null

    init {
        // Runs in the constructor, so the layout, listeners and window sizing are ready before
        // show is called.
        initView()
    }

    /**
     * 设置弹窗关闭回调
     *
     * @param callback 弹窗关闭时的回调函数
     * @return 当前弹窗实例（链式调用）
     */
    fun setOnDismissCallback(callback: () -> Unit): AppUpdateDialog {
        onDismissCallback = callback
        return this
    }

    private fun initView() {
        Log.d(
            logTag,
            "init update dialog: latest=${updateInfo.latestVersion}, force=${updateInfo.forceUpdate}, downloadUrl=${updateInfo.downloadUrl}, storeUrl=${updateInfo.storeUrl}"
        )

        // 应用自定义弹窗布局
        setContentView(R.layout.dialog_update_push)

        // 设置对话框是否可取消（强制更新时不能取消）
        val isForceUpdate = updateInfo.forceUpdate
        // With forceUpdate true, both cancel paths are turned off, so only the update button's
        // action can move the user on.
        setCancelable(!isForceUpdate)  // 强制更新时不能通过返回键取消
        setCanceledOnTouchOutside(!isForceUpdate)  // 强制更新时不能点击外部取消

        val closeView = findViewById<android.view.View>(R.id.iv_close)
        if (isForceUpdate) {
            closeView?.visibility = android.view.View.GONE
        } else {
            closeView?.visibility = android.view.View.VISIBLE
            // Only optional updates reach this listener, so only they can save an ignored version.
            closeView?.setOnClickListener {
                // 保存忽略版本号
                AppUpdateManager.saveIgnoredVersion(context, updateInfo.latestVersion)
                dismiss()
            }
        }

        // 设置版本名
        val tvVersionName = findViewById<TextView?>(R.id.tv_version_name)
        tvVersionName?.text = "v${updateInfo.latestVersion}"

        // 设置更新内容
        val formattedFeatures = updateInfo.formattedFeatures
        val tvUpdateContent = findViewById<TextView?>(R.id.tv_update_content)
        tvUpdateContent?.text = formattedFeatures

        // 立即更新按钮
        val btnUpdate = findViewById<android.view.View?>(R.id.btn_update)
        btnUpdate?.setOnClickListener {
            performUpdate()
        }

        // 设置窗口属性
        window?.apply {
            // 设置背景透明
            setBackgroundDrawableResource(android.R.color.transparent)
            // 设置对话框大小为包裹内容
            setLayout(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Picks the download URL or the store link, then closes the dialog only for optional updates,
     * so a forced prompt stays on screen after the click.
     */
    private fun performUpdate() {
        val downloadUrl = updateInfo.downloadUrl
        Log.d(
            logTag,
            "click update: downloadUrl=$downloadUrl, storeUrl=${updateInfo.storeUrl}"
        )
        // A null or empty download URL skips the browser attempt and goes straight to the store.
        if (downloadUrl.isNullOrEmpty()) {
            // 降级到应用商店（复用 StoreOpener）
            StoreOpener.openStore(context, updateInfo.storeUrl)
        } else {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))
                // This flag lets the launch work when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                // Any exception from building or starting the intent, such as no app to handle the
                // URI, shows this toast and then tries the store.
                FloatingToast.makeText(context, "无法打开下载链接", Toast.LENGTH_SHORT).show()
                // 降级到应用商店（复用 StoreOpener）
                StoreOpener.openStore(context, updateInfo.storeUrl)
            }
        }
        // 强制更新时不能取消，普通更新可以取消
        if (!updateInfo.forceUpdate) {
            // 普通更新，关闭弹窗
            dismiss()
        }
    }

    /**
     * 重写 dismiss 方法，确保关闭时触发回调
     */
    override fun dismiss() {
        // The callback runs after every call to this dismiss, including the close icon and the
        // update button on optional updates.
        super.dismiss()
        // 触发关闭回调
        onDismissCallback?.invoke()
    }

    companion object {
        /**
         * 显示APP更新弹窗
         *
         * @param context 上下文（需要传入Activity）
         * @param updateInfo 更新信息
         * @param onDismiss 弹窗关闭时的回调函数（可选）
         * @return 创建的弹窗实例，如果Activity不可用则返回null
         */
        fun show(
            context: Context,
            updateInfo: AppUpdateDto.CheckUpdateResponse,
            onDismiss: (() -> Unit)? = null
        ): AppUpdateDialog? {
            // 检查Activity是否可用
            val activity = context as? android.app.Activity
            // A context that is not an Activity passes this check, and only a finishing or
            // destroyed Activity makes show return null.
            if (activity != null && (activity.isFinishing || activity.isDestroyed)) {
                return null
            }

            // 创建并显示弹窗
            val dialog = AppUpdateDialog(context, updateInfo)
            // The callback is attached before show, so it is in place for any dismiss.
            onDismiss?.let { dialog.setOnDismissCallback(it) }
            dialog.show()
            return dialog
        }
    }
}
