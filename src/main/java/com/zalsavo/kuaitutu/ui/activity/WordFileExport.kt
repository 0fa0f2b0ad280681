/*
 * Suspend function object that passes a generated Word file to the activity's uploadWordFile and
 * returns the file it yields.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File
import kotlinx.coroutines.CoroutineScope

/** 把新生成的 Word 文件交给活动处理，返回处理后的文件。 */
class WordFileExport(
    private val activity: DocumentExportActivity,
    private val generatedWordFile: File
) : suspend (CoroutineScope) -> File {
    override suspend fun invoke(scope: CoroutineScope): File =
        activity.uploadWordFile(generatedWordFile)
}
