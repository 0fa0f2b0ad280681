/*
 * Writes two small single-colour JPEGs into the cache directory, has PdfService build a PDF from
 * them, then loads the file with PDFBox to check that there is one page per image. Generation runs
 * on a CompletableFuture worker while ToolSteps.waitFor waits for it to finish. A call with an
 * empty page list is expected to give a failed Result.
 */
package com.zalsavo.kuaitutu.data.service

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.zalsavo.kuaitutu.AppStartRunner
import com.zalsavo.kuaitutu.tools.ToolSteps
import java.io.File
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Export to PDF: page images become an editable (PDFBox) PDF, one page per image; no images is an error. */
// Under AppStartRunner the manifest's MlKitInitProvider sets ML Kit up for this test's application, so the pages' OCR runs.
@RunWith(AppStartRunner::class)
@Config(application = Application::class)
class PdfServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun image(name: String, color: Int): String {
        // 60x80 pixels of one colour, saved as JPEG at quality 90, make a real image file that
        // carries no text.
        val bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        val file = File(app.cacheDir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }

    @Test
    fun pagesBecomeEditablePdf() {
        val service = PdfService(app)
        val pages = listOf(image("p1.jpg", Color.WHITE), image("p2.jpg", Color.GRAY))
        // Off the main thread, as the app runs it: text recognition hands its result over on the main looper.
        val result = CompletableFuture.supplyAsync { runBlocking { service.generatePdfWithEditableOcr(pages, "doc1") } }
        // The test thread waits here until the worker's future has finished.
        ToolSteps.waitFor("pdf") { result.isDone }
        val pdf = result.get().getOrThrow()
        assertTrue(pdf.length() > 0)
        PDDocument.load(pdf).use { assertEquals(2, it.numberOfPages) }
        // With no images the Result is a failure, not an empty PDF.
        assertTrue(runBlocking { service.generatePdfWithEditableOcr(emptyList(), "doc2") }.isFailure)
    }
}
