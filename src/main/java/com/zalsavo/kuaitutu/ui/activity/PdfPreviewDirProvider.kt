package com.zalsavo.kuaitutu.ui.activity

import java.io.File

/**
 * Supplies the cache directory for rendered PDF preview pages, creating it if needed.
 */
class PdfPreviewDirProvider(private val activity: DocumentDetailActivity) : () -> File {

    /**
     * mkdirs returns false when the directory already exists, which is ignored here, so repeated
     * calls give the same path.
     */
    override fun invoke(): File = File(activity.cacheDir, "pdf_preview_pages").apply { mkdirs() }
}
