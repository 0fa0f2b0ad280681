/*
 * Builds a PDF from a list of image files, with one A4-sized page per image showing the image and,
 * when a Chinese font loads and OCR finds lines, a text layer drawn over it. The class is a
 * suspend function object that takes a CoroutineScope. For each page, invoke hands the work to
 * OpenPdfService in a fixed order: load the bitmap, recognize text, add the page, compute the
 * layout, draw the image, then draw the text. Any failure returns a Result.failure whose message
 * names the page. The final cleanup closes the document and deletes any output file that was not
 * fully saved.
 */
package com.zalsavo.kuaitutu.data.service

import android.util.Log
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * 可编辑 PDF 生成（PDFBox-Android）：每页图片 + OCR 文字层
 */
class EditablePdfGenerator(
    private val imagePaths: List<String>,
    private val service: OpenPdfService,
    private val outputName: String
) : suspend (CoroutineScope) -> Result<File> {

    override suspend fun invoke(scope: CoroutineScope): Result<File> {
        // Empty input fails before any output file is created or prepared.
        if (imagePaths.isEmpty()) {
            return Result.failure(Exception("No images to generate PDF"))
        }
        Log.d("OpenPdfService", "Generating editable PDF from ${imagePaths.size} images using PdfBox-Android")
        val totalPages = imagePaths.size
        val outputFile = service.createOutputFile(outputName)
        var document: PDDocument? = null
        // This is set only after save succeeds, and the finally block uses it to decide on
        // deletion. As a result, every early return, including those inside forEachIndexed, leaves
        // no partial file behind.
        var generatedSuccessfully = false

        return try {
            service.prepareOutput()
            val pdfDocument = PDDocument()
            document = pdfDocument

            // 加载中文字体
            val chineseFont = service.loadChineseFont(pdfDocument)
            if (chineseFont == null) {
                Log.w("OpenPdfService", "Chinese font not available, text layer will be skipped")
            }

            imagePaths.forEachIndexed { index, path ->
                val pageNum = index + 1
                // Because forEachIndexed is inline, the elvis return exits invoke itself. The
                // outer finally still closes the document and removes the output file.
                val bitmap = service.loadPageBitmap(path, pageNum, totalPages)
                    ?: return Result.failure(Exception("第${pageNum}/${totalPages}页图片加载失败"))

                try {
                    // 执行 OCR
                    val ocrResult = service.recognizeText(bitmap)
                    Log.d("OpenPdfService", "OCR found ${ocrResult.size} lines on page $pageNum")

                    // 创建页面
                    val page = PDPage(PDRectangle(595f, 842f))
                    pdfDocument.addPage(page)
                    val layout = service.computeLayout(bitmap)

                    // 绘制背景图片
                    service.drawBitmapPage(pdfDocument, page, bitmap, layout)

                    // 绘制文字层
                    if (ocrResult.isNotEmpty() && chineseFont != null) {
                        service.drawTextLayer(pdfDocument, page, ocrResult, chineseFont, layout)
                    }
                } catch (e: OutOfMemoryError) {
                    return Result.failure(
                        IllegalStateException("第${pageNum}/${totalPages}页图片过大，无法在当前设备完成PDF转换", e)
                    )
                } catch (e: Exception) {
                    return Result.failure(Exception("第${pageNum}/${totalPages}页写入PDF失败: ${e.message}", e))
                } finally {
                    // The bitmap is recycled whether the page succeeded or failed, so each one is
                    // freed before the next image is loaded.
                    bitmap.recycle()
                }
            }

            // This checks that every input produced exactly one page; for example, three images
            // must give a three-page document before it is saved.
            if (pdfDocument.numberOfPages != totalPages) {
                return Result.failure(Exception("PDF页数不一致: 输入${totalPages}页，输出${pdfDocument.numberOfPages}页"))
            }

            pdfDocument.save(outputFile)
            generatedSuccessfully = true
            Log.d("OpenPdfService", "Editable PDF generated: ${outputFile.absolutePath}, size: ${outputFile.length()}")
            Result.success(outputFile)
        } catch (e: OutOfMemoryError) {
            Log.e("OpenPdfService", "PdfBox-Android generation ran out of memory", e)
            Result.failure(IllegalStateException("图片内容过大，无法在当前设备完成PDF转换", e))
        } catch (e: Exception) {
            Log.e("OpenPdfService", "PdfBox-Android generation error", e)
            Result.failure(e)
        } finally {
            document?.let {
                try {
                    it.close()
                } catch (e: Exception) {
                    Log.w("OpenPdfService", "Failed to close PDDocument: ${e.message}")
                }
            }
            // runCatching swallows a failed delete, so the cleanup cannot replace the Result that
            // is already being returned.
            if (!generatedSuccessfully && outputFile.exists()) {
                runCatching { outputFile.delete() }
            }
        }
    }
}
