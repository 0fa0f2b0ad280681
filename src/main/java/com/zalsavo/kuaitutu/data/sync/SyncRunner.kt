/*
 * Runs one sync pass, only when logged in. It asks the recent-document store to refresh, then
 * waits for the upload task manager to restore, then for the convert task manager to be ready, in
 * that order.
 */
package com.zalsavo.kuaitutu.data.sync

import android.content.Context
import com.zalsavo.kuaitutu.core.manager.ConvertTaskManager
import com.zalsavo.kuaitutu.core.manager.UploadTaskManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.repository.RecentDocumentStore

/**
 * 一次同步：登录状态下拉取账号的文档列表，恢复未完成的上传任务与转换任务。
 */
class SyncRunner(private val context: Context) {
    suspend fun runSync() {
        if (!AuthTokenStore.isLoggedIn(context)) return
        RecentDocumentStore.getInstance(context).refreshAsync()
        UploadTaskManager.getInstance(context).awaitRestore()
        ConvertTaskManager.getInstance(context).awaitReady()
    }
}
