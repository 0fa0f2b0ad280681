package com.zalsavo.kuaitutu.ui.activity

import android.app.AlertDialog
import android.widget.Toast
import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.CoroutineScope

/**
 * 清理成功后执行（主线程）
 * 清理 Glide 内存缓存 + 恢复 UI + 显示 Toast
 */
class ClearCacheSuccessCoroutine(
    private val activity: AccountSecurityActivity,
    private val progressDialog: AlertDialog
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs after the worker, so the memory cache is cleared here alongside the UI work, while the
     * disk cache was cleared in the worker.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 清理图片内存缓存
        Glide.get(activity).clearMemory()
        // Dismiss progress dialog
        progressDialog.dismiss()
        // UI 刷新
        activity.refreshCacheSize()
        // Show success Toast
        FloatingToast.makeTextRes(activity, R.string.clear_cache_success, Toast.LENGTH_SHORT).show()
    }
}
