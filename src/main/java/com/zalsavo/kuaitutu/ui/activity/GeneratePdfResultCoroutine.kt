/*
 * Wraps PDF generation as a suspend function value that hands the signed image paths to the
 * activity's pdfService.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import java.io.File

// generatePdfInBackground 中用于生成 PDF 的 suspend lambda 主体
class GeneratePdfResultCoroutine(
    private val activity: DocumentDetailActivity,
    private val signedImages: List<String>
) : suspend (CoroutineScope) -> Result<File> {
    /**
     * When documentTitle is null, the title "document" is used instead.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<File> = activity.pdfService.generatePdfWithEditableOcr(
        signedImages,
        activity.documentTitle ?: "document"
    )
}
