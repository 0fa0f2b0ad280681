/*
 * Does exactly what LogoutToMainTabCoroutine does: it opens MainActivity on tab index 3 in a
 * cleared task.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Intent
import kotlinx.coroutines.CoroutineScope

/**
 * 跳转到 MainActivity 指定 Tab 页，并清空原任务栈（同 LogoutToMainTabCoroutine）
 */
class LogoutToMainTabRetryCoroutine(
    private val activity: AccountSecurityActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val intent = Intent(activity, MainActivity::class.java).apply {
            putExtra("extra_tab_index", 3)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        activity.startActivity(intent)
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity.
        activity.finishAffinity()
    }
}
