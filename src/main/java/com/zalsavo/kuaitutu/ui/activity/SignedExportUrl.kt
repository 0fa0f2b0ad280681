/*
 * Suspend function object that passes an export URL through two checks before it tries any
 * signing, and ignores the scope it is given.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import com.zalsavo.kuaitutu.core.manager.OSSManager
import kotlinx.coroutines.CoroutineScope

class SignedExportUrl(
    private val url: String,
    private val activity: DocumentExportActivity
) : suspend (CoroutineScope) -> String {
    /** 仅对私有 OSS 的 http 链接签名；签名失败时退回原始链接。 */
    override suspend fun invoke(scope: CoroutineScope): String {
        if (!url.startsWith("http", ignoreCase = true)) {
            return url
        }
        val ossManager = OSSManager.get(activity)
        if (!ossManager.isPrivateOssUrl(url)) {
            return url
        }
        return runCatching { ossManager.signUrl(url) }
            .onFailure {
                // Uses the activity's name as the tag, not this class's, and logs only the
                // exception message.
                Log.w(
                    "DocumentExportActivity",
                    "签名导出URL失败: ${it.message}"
                )
            }
            .getOrDefault(url)
    }
}
