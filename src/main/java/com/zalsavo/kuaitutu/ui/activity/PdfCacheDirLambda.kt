/*
 * Returns the pdf_files directory under the activity's internal files dir, creating it when
 * missing.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File

class PdfCacheDirLambda(private val activity: DocumentDetailActivity) : Function0<File> {
    override fun invoke(): File {
        return File(activity.filesDir, "pdf_files").also { it.mkdirs() }
    }
}
