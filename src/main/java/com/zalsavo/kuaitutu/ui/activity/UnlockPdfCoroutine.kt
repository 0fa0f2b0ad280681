/*
 * Drives PDF unlocking for two screens. On the detail path, it decrypts off the main thread,
 * caches the result under the source path with its modification time and size, then passes it to a
 * callback or opens it. On the editor path, it delegates to the activity's unlockPdf.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import android.widget.Toast
import com.zalsavo.kuaitutu.util.FloatingToast
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Unlocks an encrypted PDF for the document detail screen (run) or the PDF editor (invoke). */
internal class UnlockPdfCoroutine private constructor(
    private val detail: DocumentDetailActivity?,
    private val editor: PdfEditActivity?,
    private val encryptedFile: File,
    private val password: String,
    private val onUnlocked: ((File, String) -> Unit)?,
    private val initialPage: Int
) {
    constructor(activity: DocumentDetailActivity, encryptedFile: File, password: String, onUnlocked: ((File, String) -> Unit)?, initialPage: Int) :
        this(activity, null, encryptedFile, password, onUnlocked, initialPage)

    constructor(activity: PdfEditActivity, encryptedFile: File, password: String) : this(null, activity, encryptedFile, password, null, 0)

    suspend operator fun invoke(scope: CoroutineScope): File {
        // The scope argument is unused; only an editor-built instance works here, since editor is
        // null otherwise and !! throws.
        return editor!!.unlockPdf(encryptedFile, password)
    }

    suspend fun run() {
        // An editor-built instance has no detail activity, so run returns without doing anything.
        val activity = detail ?: return
        activity.showProgress("正在解锁PDF...")
        try {
            // Decryption runs on the IO dispatcher; the later calls resume on the caller's
            // context.
            val decryptedFile = withContext(Dispatchers.IO) {
                DecryptPdfTask(activity, encryptedFile, password).run()
            }
            // Cache the decrypted copy keyed by the source file path
            activity.unlockedPdfs[encryptedFile.absolutePath] = DocumentDetailActivity.UnlockedPdfEntry(
                sourceLastModified = encryptedFile.lastModified(),
                sourceSize = encryptedFile.length(),
                file = decryptedFile,
                password = password
            )
            activity.updateCurrentPdf(null)
            // A supplied callback replaces opening the file at initialPage.
            if (onUnlocked != null) {
                onUnlocked.invoke(decryptedFile, password)
            } else {
                activity.openPdf(decryptedFile, initialPage)
            }
        } catch (e: InvalidPasswordException) {
            FloatingToast.makeText(activity, "密码错误，请重新输入", Toast.LENGTH_SHORT).show()
            // On a wrong password, the user is prompted again with the same page and callback, so
            // retries loop back through promptPassword.
            activity.promptPassword(encryptedFile, initialPage, onUnlocked)
        } catch (e: Exception) {
            // Other failures only log and toast; nothing is cached and nothing is opened.
            Log.e("DocumentDetailActivity", "unlockPdfForViewing error", e)
            activity.showToast("PDF解锁失败，请稍后重试")
        }
    }
}
