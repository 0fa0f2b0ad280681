/*
 * Invoking it returns whatever the activity's generateWordFile produces for the file given at
 * construction.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File

internal class WordFileShareGenerator(
    private val activity: DocumentExportActivity,
    private val wordFile: File,
) {
    suspend operator fun invoke(): File = activity.generateWordFile(wordFile)
}
