/*
 * Suspending helper that passes "pdf" and the file's absolute path to the activity's cacheContent.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File

internal suspend fun DocumentDetailActivity.cachePdfInBackground(pdfFile: File) {
    cacheContent("pdf", pdfFile.absolutePath)
}
