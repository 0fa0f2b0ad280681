/*
 * Suspending step run with a coroutine scope: it checks on the IO dispatcher that the document row
 * still exists, and starts enhancement only when it does.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EnhanceStarter(private val activity: DocumentDetailActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val localDocExists = withContext(Dispatchers.IO) { localDocExistsCheck(activity) }
        if (!localDocExists) {
            Log.w("DocumentDetailActivity", "startBackgroundEnhance: 本地文档记录不存在(可能已同步完成),跳过增强 id=${activity.documentId}")
            // Both flags are cleared before returning, so a skipped run leaves nothing marked
            // running or pending.
            activity.setEnhanceRunning(false)
            activity.setPendingRefresh(false)
            return
        }
        activity.startEnhance()
    }
}
