/*
 * Invoking it returns whatever the activity's generateExcelFile produces for the file given at
 * construction.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File

internal class ExcelShareGenerator(
    private val activity: DocumentExportActivity,
    private val generated: File,
) {
    suspend operator fun invoke(): File = activity.generateExcelFile(generated)
}
