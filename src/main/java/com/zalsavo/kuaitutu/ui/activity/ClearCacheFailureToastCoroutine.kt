package com.zalsavo.kuaitutu.ui.activity

import android.widget.Toast
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.CoroutineScope

/**
 * 清理失败 Toast
 */
class ClearCacheFailureToastCoroutine(
    private val activity: AccountSecurityActivity,
    private val e: Exception
) : suspend (CoroutineScope) -> Unit {
    /**
     * Shows the exception's localized message inside the failure string as a short toast.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        FloatingToast.makeText(activity, activity.getString(R.string.clear_cache_failed, e.localizedMessage), Toast.LENGTH_SHORT).show()
    }
}
