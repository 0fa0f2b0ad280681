/*
 * Wraps the activity's decryptPdf call with a fixed file and password, run on the caller's thread.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File

internal class DecryptPdfTask(
    private val activity: DocumentDetailActivity,
    private val encryptedFile: File,
    private val password: String
) {
    fun run(): File = activity.decryptPdf(encryptedFile, password)
}
