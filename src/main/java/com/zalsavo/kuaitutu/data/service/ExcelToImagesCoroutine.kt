/*
 * Converts an Excel file into a list of rendered image paths, wrapped in a Result. It first turns
 * the file into HTML through the service's local preview converter and renders that HTML with
 * Excel auto-height. If that yields no images, it falls back to a PDF conversion rendered by
 * renderExcelFallback. All failures come back as Result.failure, never as a thrown exception.
 */
package com.zalsavo.kuaitutu.data.service

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import java.io.File

class ExcelToImagesCoroutine(
    private val excelFile: File,
    private val service: OfficeToImageService,
    private val outputName: String
) : suspend (CoroutineScope) -> Result<List<String>> {
    override suspend fun invoke(scope: CoroutineScope): Result<List<String>> {
        return try {
            Log.d("OfficeToImageService", "开始转换Excel到图片: ${excelFile.name}")
            val htmlResult = service.localOfficePreviewService.convertExcelToHtml(excelFile)

            if (htmlResult.isFailure) {
                // A failed HTML conversion returns its own exception, or a generic one if it
                // carries none, and the PDF route is not tried in that case.
                return Result.failure(htmlResult.exceptionOrNull() ?: Exception("Excel转HTML失败"))
            }

            val html = htmlResult.getOrThrow()
            Log.d("OfficeToImageService", "Excel转HTML成功")

            var images = service.renderHtmlToImages(html, outputName, useExcelAutoHeight = true)
            if (images.isEmpty()) {
                // HTML 截图为空时改走 PDF 转换
                Log.w("OfficeToImageService", "Excel HTML截图为空，尝试PDF链路兜底")
                // The PDF conversion is handed over as a lambda, so renderExcelFallback decides
                // whether and when it runs; the PDF is named with a "_fallback_pdf" suffix on
                // outputName.
                images = service.renderExcelFallback({
                    service.officeToPdfService.convertExcelToPdf(excelFile, "${outputName}_fallback_pdf")
                }, outputName)
            }

            if (images.isNotEmpty()) {
                Log.d("OfficeToImageService", "Excel转图片成功，共 ${images.size} 页")
                Result.success(images)
            } else {
                Result.failure(Exception("图片生成失败"))
            }
        } catch (e: OutOfMemoryError) {
            Log.e("OfficeToImageService", "Excel转图片内存不足", e)
            Result.failure(IllegalStateException("Office文件内容过于复杂，无法在当前设备完成转换", e))
        } catch (e: Exception) {
            Log.e("OfficeToImageService", "Excel转图片失败", e)
            Result.failure(e)
        }
    }
}
