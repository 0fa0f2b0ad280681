/*
 * Runs one import-and-convert job as a suspend lambda. It marks the activity as converting, copies
 * the picked Uri to a local file, and then routes that file by source type. A PDF source goes to
 * convertPdfFile, and a TXT import or document file goes to convertDocumentFile. Anything else
 * goes to the picture, PDF or office converter picked by format. The finally block always clears
 * the converting flag and refreshes the document state.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import android.widget.Toast
import com.zalsavo.kuaitutu.core.manager.FeatureQuotaManager
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto
import com.zalsavo.kuaitutu.util.FloatingToast
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImportConversionCoroutine(
    private val activity: DocumentConvertActivity,
    private val uri: Uri,
    private val fileName: String,
    private val isTxtImport: Boolean,
    private val format: String,
    private val resolvedSourceType: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        activity.setConverting(true)
        activity.showConversionProgress()
        try {
            // A null copy means the Uri could not be read, so the user is told, the selection is
            // reset and no quota is charged.
            val localFile = activity.copyUriToLocalFile(uri, fileName)
            if (localFile == null) {
                FloatingToast.makeText(activity, "文件读取失败", Toast.LENGTH_SHORT).show()
                activity.resetSelection()
            } else {
                convertLocalFile(localFile)
            }
        } finally {
            // Runs after success, after a failed copy and after an exception, so the converting
            // flag never stays set.
            finishConversion()
        }
    }

    private suspend fun convertLocalFile(file: File) {
        // A PDF source wins over the name checks, and both the local copy's name and the original
        // name are tried.
        if (activity.isPdfSourceSelected()) {
            try {
                if (activity.convertPdfFile(file)) {
                    consumeQuota()
                }
            } finally {
                // Remove the local copy once the conversion has run
                withContext(Dispatchers.IO) {
                    // Only this branch deletes its local copy, and it does so on the IO
                    // dispatcher.
                    file.delete()
                }
            }
        } else if (isTxtImport || activity.isDocumentFile(file.name) || activity.isDocumentFile(fileName)) {
            // The output name drops only the last extension, so "report.final.docx" gives
            // "report.final".
            if (activity.convertDocumentFile(file, format, fileName.substringBeforeLast(".")))
                consumeQuota()
        } else {
            val paths = listOf(file.absolutePath)
            when (format) {
                "picture" -> activity.convertToPictures(paths, sourceType = resolvedSourceType)
                "pdf" -> activity.convertToPdf(paths, fileName.substringBeforeLast("."))
                "word" -> activity.convertToOffice(paths, "word")
                "excel" -> activity.convertToOffice(paths, "excel")
                else -> activity.convertToOffice(paths, "word")
            }
            // Charged without checking any converter result, unlike the two branches above.
            consumeQuota()
        }
    }

    private fun consumeQuota() {
        FeatureQuotaManager.consumeAsync(
            activity,
            FeatureQuotaDto.FeatureKey.FORMAT_CONVERT
        )
    }

    private fun finishConversion() {
        activity.setConverting(false)
        // Passes the adapter's current list so the screen's state matches the documents after
        // conversion.
        activity.documentAdapter.getDocuments().let { documents ->
            activity.updateDocumentState(documents)
        }
    }

}
