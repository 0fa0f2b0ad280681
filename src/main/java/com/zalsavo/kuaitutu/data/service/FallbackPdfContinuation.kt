/*
 * A suspend function object that, when invoked, converts the Word file to PDF through the
 * service's converter, naming the output after outputName plus "_fallback_pdf".
 */
package com.zalsavo.kuaitutu.data.service

import java.io.File

/** The Word fallback's PDF step: the Word file to a PDF named after the output. */
class FallbackPdfContinuation(
    private val service: OfficeToImageService,
    private val wordFile: File,
    private val outputName: String
) : suspend () -> Result<File> {
    override suspend fun invoke(): Result<File> = service.officeToPdfService.convertWordToPdf(wordFile, "${outputName}_fallback_pdf")
}
