/*
 * Returns the activity's files/excel_files directory, creating it whenever it is missing.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File

class ExcelCacheDirProvider(
    private val activity: DocumentDetailActivity
) : () -> File {

    override fun invoke(): File {
        return File(activity.filesDir, "excel_files").apply {
            mkdirs()
        }
    }
}
