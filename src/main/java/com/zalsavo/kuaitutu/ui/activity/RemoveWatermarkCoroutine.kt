package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import java.io.File

class RemoveWatermarkCoroutine(
    private val activity: PdfSignActivity,
    private val pdfFile: File,
    private val title: String
) : suspend (CoroutineScope) -> Result<File> {
    /**
     * Failures come back inside the Result rather than being thrown.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<File> = activity.removeWatermark(pdfFile, title)
}
