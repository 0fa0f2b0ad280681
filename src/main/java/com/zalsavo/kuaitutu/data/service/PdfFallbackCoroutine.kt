/*
 * Produces a PDF through the injected convertPdf function, renders it to page images via the
 * service under the name outputName plus "_pdf", and deletes the PDF afterwards. A thrown
 * exception during conversion, or a failed, missing or zero-length PDF, yields an empty list
 * instead of an error.
 */
package com.zalsavo.kuaitutu.data.service

import android.util.Log
import java.io.File
import kotlinx.coroutines.CoroutineScope

private const val TAG = "OfficeToImageService"

/**
 * 先生成 PDF，再把 PDF 渲染为图片；临时 PDF 用完即删。
 */
class PdfFallbackCoroutine(
    private val convertPdf: suspend () -> Result<File>,
    private val service: OfficeToImageService,
    private val outputName: String
) : suspend (CoroutineScope) -> List<String> {

    override suspend fun invoke(scope: CoroutineScope): List<String> {
        val pdfResult = try {
            convertPdf()
        } catch (e: Exception) {
            Log.e(TAG, "PDF兜底转换失败", e)
            return emptyList()
        }

        val pdfFile = pdfResult.getOrNull()
        if (pdfFile == null || !pdfFile.exists() || pdfFile.length() <= 0L) {
            Log.w(TAG, "PDF兜底输出为空")
            return emptyList()
        }

        return try {
            service.renderPdfToImages(
                pdfFile = pdfFile,
                outputName = "${outputName}_pdf"
            ).also { pages ->
                if (pages.isNotEmpty()) {
                    Log.d(TAG, "PDF兜底转图片成功，共 ${pages.size} 页")
                }
            }
        } finally {
            // Being in finally, deletion also runs when rendering throws, while that exception
            // still propagates.
            runCatching { pdfFile.delete() }
        }
    }
}
