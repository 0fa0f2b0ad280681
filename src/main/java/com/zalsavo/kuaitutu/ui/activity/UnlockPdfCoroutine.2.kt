package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class UnlockPdfCoroutine(
    private val activity: PdfEditActivity,
    private val encryptedFile: File,
    private val password: String,
) {
    /**
     * Returns the file that activity.unlockPdf yields for this password.
     */
    suspend operator fun invoke(scope: CoroutineScope): File {
        return activity.unlockPdf(encryptedFile, password)
    }
}
