/*
 * Converts the given file to page images by having the service turn it into HTML and then
 * rendering that HTML. If rendering yields no pages, it falls back to convertOfficePdfToImages
 * with a FallbackPdfContinuation. Every outcome is returned as a Result rather than thrown: HTML
 * failure, empty output, exceptions and out-of-memory errors each become a failure.
 */
package com.zalsavo.kuaitutu.data.service

import android.util.Log
import java.io.File
import kotlinx.coroutines.CoroutineScope

private const val TAG = "OfficeToImageService"

/**
 * DOC/DOCX 先转 HTML 再截图，截图结果为空时走 PDF 链路兜底。
 */
class WordToImagesCoroutine(
    private val wordFile: File,
    private val service: OfficeToImageService,
    private val outputName: String
) : suspend (CoroutineScope) -> Result<List<String>> {

    override suspend fun invoke(scope: CoroutineScope): Result<List<String>> = try {
        Log.d(TAG, "开始转换Word到图片: ${wordFile.name}")
        val htmlResult = service.localOfficePreviewService.convertToHtml(wordFile)

        if (htmlResult.isSuccess) {
            val html = htmlResult.getOrThrow()
            Log.d(TAG, "Word转HTML成功")
            var pagePaths = service.renderHtmlToImages(html = html, outputName = outputName, false)
            // An empty list, not an exception, is what selects the PDF fallback path.
            if (pagePaths.isEmpty()) {
                Log.w(TAG, "Word HTML截图为空，尝试PDF链路兜底")
                pagePaths = service.convertOfficePdfToImages(
                    FallbackPdfContinuation(service, wordFile, outputName),
                    outputName
                )
            }
            if (pagePaths.isNotEmpty()) {
                Log.d(TAG, "Word转图片成功，共 ${pagePaths.size} 页")
                Result.success(pagePaths)
            } else {
                Result.failure(Exception("图片生成失败"))
            }
        } else {
            // Keeps the original HTML conversion error when one exists, otherwise substitutes a
            // generic one.
            Result.failure(htmlResult.exceptionOrNull() ?: Exception("Word转HTML失败"))
        }
    } catch (e: OutOfMemoryError) {
        // OutOfMemoryError is an Error, so the Exception branch would not catch it; it is wrapped
        // with a user-facing message and kept as the cause.
        Log.e(TAG, "Word转图片内存不足", e)
        Result.failure(
            IllegalStateException(
                "Office文件内容过于复杂，无法在当前设备完成转换",
                e
            )
        )
    } catch (e: Exception) {
        Log.e(TAG, "Word转图片失败", e)
        Result.failure(e)
    }
}
