/*
 * Returns the pdf_files folder under internal storage, creating it first if absent.
 */
package com.zalsavo.kuaitutu.ui.viewmodel

import android.app.Application

class PdfDirProvider(private val application: Application) : () -> java.io.File {
    override operator fun invoke(): java.io.File = java.io.File(application.filesDir, "pdf_files").apply { mkdirs() }
}
