/*
 * Opens the activity's source PDF read-only, stores a PdfRenderer on the activity, then reports
 * its page count.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class LoadPdfRendererCoroutine(
    private val activity: PdfEditActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(activity) {
            // A null sourcePath throws here.
            val file = File(sourcePath!!)
            // A missing file throws before any descriptor is opened, so the caller receives the
            // exception.
            if (!file.exists()) throw Exception("PDF文件不存在")

            val fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            renderer = PdfRenderer(fd)
            updatePageCount(renderer?.pageCount ?: 0)
        }
    }
}
