/*
 * Robolectric shadows that back PdfRenderer and its Page with PDFBox. The renderer's constructor
 * reads the whole descriptor into a PDDocument. openPage builds a real Page through Page's own
 * constructor, whose shadow extracts this renderer's shadow and keeps the index. Every page then
 * reads its size and image from that one shared document, which stays open until the renderer
 * closes.
 */
package com.zalsavo.kuaitutu.data

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.rendering.PDFRenderer
import java.io.FileInputStream
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Stand-in for the platform's PDF page renderer (native pdfium, absent under Robolectric): the document is
 * read from the descriptor and its pages are measured and drawn by PDFBox.
 */
@Implements(PdfRenderer::class)
class PdfRendererStandIn {
    @RealObject private lateinit var real: PdfRenderer
    /**
     * Internal so PageStandIn can reach it through the extracted renderer shadow.
     */
    internal lateinit var document: PDDocument

    /**
     * Loading PDFBox's resources here lets any code that opens a PdfRenderer work without setting
     * up PDFBox first.
     */
    @Implementation protected fun __constructor__(input: ParcelFileDescriptor) {
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication())
        document = PDDocument.load(FileInputStream(input.fileDescriptor).readBytes())
    }

    @Implementation protected fun getPageCount(): Int = document.numberOfPages

    /**
     * Calls Page's (PdfRenderer, int) constructor reflectively, so the result is a genuine Page
     * that Robolectric routes to PageStandIn's constructor.
     */
    @Implementation protected fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
        PdfRenderer.Page::class.java, ClassParameter.from(PdfRenderer::class.java, real), ClassParameter.from(Int::class.javaPrimitiveType, index))

    @Implementation protected fun close() = document.close()

    @Implementation protected fun finalize() {}

    @Implements(PdfRenderer.Page::class)
    class PageStandIn {
        private lateinit var owner: PdfRendererStandIn
        private var index = 0

        @Implementation protected fun __constructor__(renderer: PdfRenderer, index: Int) {
            owner = Shadow.extract(renderer)
            this.index = index
        }

        @Implementation protected fun getIndex(): Int = index
        /**
         * Width and height come from the page's media box in PDF points, truncated to Int.
         */
        @Implementation protected fun getWidth(): Int = owner.document.getPage(index).mediaBox.width.toInt()
        @Implementation protected fun getHeight(): Int = owner.document.getPage(index).mediaBox.height.toInt()

        /**
         * Clip, transform and mode are ignored; the page is rendered at PDFBox's default scale and
         * stretched over the whole destination bitmap.
         */
        @Implementation protected fun render(destination: Bitmap, clip: Rect?, transform: Matrix?, mode: Int) {
            val image = PDFRenderer(owner.document).renderImage(index)
            Canvas(destination).drawBitmap(image, null, Rect(0, 0, destination.width, destination.height), null)
        }

        @Implementation protected fun close() {}
        @Implementation protected fun finalize() {}
    }
}
