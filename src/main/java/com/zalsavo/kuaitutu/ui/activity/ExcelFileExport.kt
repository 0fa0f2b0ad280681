/*
 * Suspend function object that hands a generated Excel file to the activity's uploadExcelFile and
 * returns its result.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File
import kotlinx.coroutines.CoroutineScope

/** 把新生成的 Excel 文件交给活动处理，返回处理后的文件。 */
class ExcelFileExport(
    private val activity: DocumentExportActivity,
    private val generatedExcelFile: File
) : suspend (CoroutineScope) -> File {
    /**
     * The scope argument is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope): File =
        activity.uploadExcelFile(generatedExcelFile)
}
