/*
 * Builds A4 image PDFs with PDFBox, with an invisible layer of ML Kit recognised text on top.
 * generatePdfWithEditableOcr runs EditablePdfGenerator on the IO dispatcher and returns its
 * Result; the other methods are the steps it can call. prepareOutput must run before PDFBox loads
 * any font. For each page, the bitmap goes to recognizeText for its lines and to computeLayout for
 * its placement. The same PageLayout must then be passed to both drawBitmapPage and drawTextLayer,
 * or the text will not line up with the picture.
 */
package com.zalsavo.kuaitutu.data.service

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDFont
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import com.tom_roush.pdfbox.pdmodel.graphics.state.RenderingMode
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * PDFBox-Android 生成可编辑 PDF：页面为图片，上面叠一层不可见的 OCR 文字，供搜索与复制。
 * 生成步骤在 [EditablePdfGenerator]，这里是它用到的各个环节。
 */
class OpenPdfService(private val context: Context) {

    /** 一行识别出的文字及其在图片中的位置。 */
    data class OcrLine(val text: String, val bounds: Rect)

    /** 图片在 A4 页面（595x842pt）中的摆放。 */
    data class PageLayout(val scale: Float, val offsetX: Float, val offsetY: Float, val width: Float, val height: Float)

    suspend fun generatePdfWithEditableOcr(imagePaths: List<String>, outputName: String): Result<File> =
        withContext(Dispatchers.IO) { EditablePdfGenerator(imagePaths, this@OpenPdfService, outputName)(this) }

    /**
     * The output goes in a pdf folder in the app cache, created if missing. The extension check
     * ignores case, so "scan.PDF" is kept as it is and "scan" becomes "scan.pdf".
     */
    fun createOutputFile(outputName: String): File {
        val dir = File(context.cacheDir, "pdf").apply { mkdirs() }
        val name = if (outputName.endsWith(".pdf", true)) outputName else "$outputName.pdf"
        return File(dir, name)
    }

    fun prepareOutput() {
        PDFBoxResourceLoader.init(context)
    }

    /** 中文字体：系统字体目录中的 CJK 字体，找不到时为 null（不写文字层）。 */
    fun loadChineseFont(document: PDDocument): PDFont? {
        val candidates = listOf("/system/fonts/NotoSansCJK-Regular.ttc", "/system/fonts/DroidSansFallback.ttf", "/system/fonts/NotoSansSC-Regular.otf")
        // Collection (.ttc) files are filtered out, so only the .ttf and .otf candidates can load.
        // The first one that exists and loads wins; a load that throws moves on to the next.
        return candidates.map(::File).filter { it.isFile && !it.name.endsWith(".ttc") }
            .firstNotNullOfOrNull { runCatching { PDType0Font.load(document, it) }.getOrNull() }
    }

    fun loadPageBitmap(path: String, pageNum: Int, totalPages: Int): Bitmap? =
        runCatching { BitmapFactory.decodeFile(path) }.getOrNull()

    fun recognizeText(bitmap: Bitmap): List<OcrLine> = runCatching {
        val recognizer = TextRecognizerProvider()
        // Tasks.await blocks the calling thread until recognition ends, so this must not run on
        // the main thread. Any failure gives an empty list, and lines without a bounding box are
        // dropped.
        val text = Tasks.await(recognizer.process(InputImage.fromBitmap(bitmap, 0)))
        text.textBlocks.flatMap { it.lines }.mapNotNull { line -> line.boundingBox?.let { OcrLine(line.text, it) } }
    }.getOrDefault(emptyList())

    fun computeLayout(bitmap: Bitmap): PageLayout {
        // Fits the bitmap inside 595x842pt, keeping its aspect ratio, and centres it. For example,
        // a 1000x1000 image gets scale 0.595, size 595x595, offsetX 0 and offsetY 123.5.
        val scale = minOf(595f / bitmap.width, 842f / bitmap.height)
        val w = bitmap.width * scale
        val h = bitmap.height * scale
        return PageLayout(scale, (595f - w) / 2f, (842f - h) / 2f, w, h)
    }

    fun drawBitmapPage(document: PDDocument, page: PDPage, bitmap: Bitmap, layout: PageLayout) {
        val image = LosslessFactory.createFromImage(document, bitmap)
        // The stream opens in APPEND mode with compression, so it is added after the page's
        // existing content and draws over it.
        PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true).use {
            it.drawImage(image, layout.offsetX, layout.offsetY, layout.width, layout.height)
        }
    }

    fun drawTextLayer(document: PDDocument, page: PDPage, lines: List<OcrLine>, font: PDFont, layout: PageLayout) {
        PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true).use { stream ->
            stream.setRenderingMode(RenderingMode.NEITHER)
            for (line in lines) {
                val size = (line.bounds.height() * layout.scale).coerceAtLeast(1f)
                val x = layout.offsetX + line.bounds.left * layout.scale
                // PDF y runs up from the bottom while image y runs down, so the line's bottom edge
                // is flipped. In the 1000x1000 layout, a bottom of 200px gives 123.5 + 595 − 119 =
                // 599.5.
                val y = layout.offsetY + layout.height - line.bounds.bottom * layout.scale
                // A line that throws, such as text the font cannot encode, is skipped on its own.
                // endText in finally keeps every beginText paired, so the next line can open a new
                // text object.
                runCatching {
                    stream.beginText()
                    try {
                        stream.setFont(font, size); stream.newLineAtOffset(x, y)
                        stream.showText(line.text)
                    } finally {
                        stream.endText()
                    }
                }
            }
        }
    }
}
