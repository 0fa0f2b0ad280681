/*
 * Suspend function object that asks the activity's export manager for the current document's Word
 * file.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.core.manager.DocumentExportManager
import java.io.File
import kotlinx.coroutines.CoroutineScope

/** 取当前文档已缓存的 Word 导出文件，没有则为 null。 */
class CachedWordFileLoad(
    private val activity: DocumentExportActivity
) : suspend (CoroutineScope) -> File? {
    /**
     * The scope argument is unused, and a null result passes through unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope): File? =
        activity.exportManager.export(activity.documentId, DocumentExportManager.ExportFormat.WORD)
}
