/*
 * Sends the user to MainActivity with "extra_tab_index" set to 3 in a fresh task, then finishes
 * this screen.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Intent
import kotlinx.coroutines.CoroutineScope

/**
 * 跳转到 MainActivity 指定 Tab 页，并清空原任务栈
 */
class LogoutToMainTabCoroutine(
    private val activity: AccountSecurityActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val intent = Intent(activity, MainActivity::class.java).apply {
            putExtra("extra_tab_index", 3)
            // NEW_TASK with CLEAR_TASK empties the existing task first, so Back cannot return to
            // the account screens.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        activity.startActivity(intent)
        activity.finishAffinity()
    }
}
