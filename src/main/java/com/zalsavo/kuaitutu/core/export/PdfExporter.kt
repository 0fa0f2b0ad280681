/*
 * Renders image files into one PDF on the IO dispatcher, one page per image that decodes, and
 * writes it into FileUtil's export directory. Page size comes from the options, and each image is
 * stretched to fill the page inside the margin. Paths that fail to decode are skipped, and any
 * exception returns null.
 */
package com.zalsavo.kuaitutu.core.export

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.pdf.PdfDocument
import app.bitmap.FileUtil
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * PDF 导出功能
 */
class PdfExporter(private val context: Context) {

    /**
     * 将图片列表导出为 PDF
     * @param imagePaths 图片路径列表
     * @param fileName 输出文件名
     * @param options PDF 选项
     * @return 导出的 PDF 文件
     */
    suspend fun exportToPdf(
        imagePaths: List<String>,
        fileName: String,
        options: PdfExportOptions = PdfExportOptions()
    ): File? = withContext(Dispatchers.IO) {
        // An empty list returns null before a document is created.
        if (imagePaths.isEmpty()) return@withContext null

        val document = PdfDocument()
        try {
            imagePaths.forEachIndexed { index, path ->
                val bitmap = BitmapFactory.decodeFile(path) ?: return@forEachIndexed

                // 计算页面尺寸
                val (pageWidth, pageHeight) = when (options.pageSize) {
                    // Sizes are in PDF points (1/72 inch), so 595×842 is about 210×297 mm.
                    PageSize.A4 -> 595 to 842  // A4 @ 72 DPI
                    PageSize.LETTER -> 612 to 792
                    // One pixel maps to one point, so a 1200×800 bitmap gives a 1200×800 page.
                    PageSize.FIT_IMAGE -> bitmap.width to bitmap.height
                }

                val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, index + 1).create()
                val page = document.startPage(pageInfo)
                val canvas = page.canvas

                // 图片拉伸填满页边距以内的区域
                val margin = options.margin
                // Aspect ratio is not kept: on A4 with margin 20 the image fills the box from
                // (20,20) to (575,822).
                val dstRect = Rect(margin, margin, pageWidth - margin, pageHeight - margin)

                val paint = Paint().apply {
                    isAntiAlias = true
                    isFilterBitmap = true
                }

                canvas.drawBitmap(bitmap, null, dstRect, paint)

                document.finishPage(page)
                // The bitmap is recycled only after finishPage, once drawing is done.
                bitmap.recycle()
            }

            val outputFile = File(FileUtil.getExportDir(context), fileName)
            FileOutputStream(outputFile).use { out ->
                document.writeTo(out)
            }

            return@withContext outputFile
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext null
        } finally {
            // Closing in finally frees the document on both the success and failure paths.
            document.close()
        }
    }
}
