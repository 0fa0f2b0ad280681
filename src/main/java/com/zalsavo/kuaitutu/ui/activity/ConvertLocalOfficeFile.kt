/*
 * Copies the file at path to a local file through the activity, naming it docx for Word, else xlsx
 * for Excel, else tmp, so Word wins when both flags are set.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File
import kotlinx.coroutines.CoroutineScope

class ConvertLocalOfficeFile(
    private val isWordSource: Boolean,
    private val isExcelSource: Boolean,
    private val activity: DocumentConvertActivity,
    private val path: String
) : suspend (CoroutineScope) -> File? {

    override suspend fun invoke(scope: CoroutineScope): File? {
        val extension = if (isWordSource) "docx" else if (isExcelSource) "xlsx" else "tmp"
        return activity.copyToLocalFile(path, extension)
    }
}
