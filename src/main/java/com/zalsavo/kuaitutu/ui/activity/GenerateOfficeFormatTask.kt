/*
 * Suspending function value that hands an Office file, already persisted, to the activity's save
 * routine; the scope argument goes unused.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * 生成 Office 格式后，交由页面处理已持久化的文件。
 */
class GenerateOfficeFormatTask(
    private val activity: DocumentDetailActivity,
    private val persistedFile: File
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.saveOfficeFile(persistedFile)
    }
}
