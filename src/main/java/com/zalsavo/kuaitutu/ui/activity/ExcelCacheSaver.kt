/*
 * Invoking it ignores the rows and returns its stored file.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File

private class ExcelCacheSaver(
    private val excelFile: File,
) {
    suspend operator fun invoke(rows: List<String>): File = excelFile
}
