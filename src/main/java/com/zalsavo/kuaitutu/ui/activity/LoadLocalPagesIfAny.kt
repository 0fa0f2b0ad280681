/*
 * Looks up pending local pages on the IO dispatcher, then back on the caller's context applies
 * them to the activity before refreshing its page views. A null or empty result leaves the
 * activity unchanged.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 检查是否存在本地待同步页面；
 * 若有则先用本地页面渲染。
 */
class LoadLocalPagesIfAny(
    private val reason: String,
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val localPages = withContext(Dispatchers.IO) { activity.loadPendingLocalPages() }
        if (!localPages.isNullOrEmpty()) {
            Log.d("DocumentDetailActivity", "loadLocalPagesIfAny: 使用本地待同步页面, reason=$reason, count=${localPages.size}")
            activity.applyLocalPages(localPages)
            activity.refreshPageViews()
        }
    }
}
