/*
 * Takes an office file path through the activity's downloadOfficeFile and hands the result to
 * convertOfficeFile with an extension chosen from the two source flags. It runs as a suspend
 * function of a CoroutineScope but never uses that scope.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import java.io.File

class OfficeLocalFileCoroutine(
    private val isWordSource: Boolean,
    private val isExcelSource: Boolean,
    private val activity: PdfSignActivity,
    private val path: String
) : suspend (CoroutineScope) -> File? {
    override suspend fun invoke(scope: CoroutineScope): File? {
        // The Word flag is checked first, so if both flags are true the extension is "docx"; if
        // neither is set, it is "tmp".
        val extension = when {
            isWordSource -> "docx"
            isExcelSource -> "xlsx"
            else -> "tmp"
        }
        val officeFile = activity.downloadOfficeFile(path)
        return activity.convertOfficeFile(officeFile, extension)
    }
}
