/*
 * Robolectric tests that drive DocumentConvertActivity end to end and check the converted files it
 * lists. Each test first writes a real source file into the cache directory: PDFs with PDFBox, and
 * .docx, .pptx or .xlsx files with Apache POI, or a PNG. It then opens the screen either through
 * DocumentConvertActivity.start or from the Tools tab after an import, and answers the file picker
 * with that file. It polls documentAdapter until a result row appears. The result is then opened
 * with PDFBox or POI to check its text or page count. VIP is granted with ToolSteps.payVip before
 * each conversion, and the last two tests show that a non-VIP user or a broken source leaves the
 * list empty.
 */
package com.zalsavo.kuaitutu.tools

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.tom_roush.pdfbox.text.PDFTextStripper
import com.zalsavo.kuaitutu.data.PdfRendererStandIn
import com.zalsavo.kuaitutu.data.SignedInStandIn
import com.zalsavo.kuaitutu.tools.ToolSteps.pick
import com.zalsavo.kuaitutu.tools.ToolSteps.shows
import com.zalsavo.kuaitutu.tools.ToolSteps.waitFor
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.ui.activity.DocumentConvertActivity
import com.zalsavo.kuaitutu.ui.dialog.VipUpgradeDialog
import java.io.File
import org.apache.poi.xslf.usermodel.XMLSlideShow
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Format conversion from DocumentConvertActivity's start: a picked file or a recent document, through the stand-in's convert task, or locally. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConvertJobsTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    @get:Rule val signedIn = SignedInStandIn()
    private val session get() = signedIn.session

    private fun launch(format: String): DocumentConvertActivity {
        // start only sends an intent from the application context. That intent is taken from the
        // application's shadow and built into an activity that has been through setup.
        DocumentConvertActivity.start(app, format)
        return Robolectric.buildActivity(DocumentConvertActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun pdf(name: String): Uri {
        // This has to run before PDFBox builds any document here, because the Helvetica text below
        // needs the loader's resources.
        PDFBoxResourceLoader.init(app)
        val file = File(app.cacheDir, name)
        PDDocument().use { doc ->
            val page = PDPage().also { doc.addPage(it) }
            // The line "Invoice <name>" is what the tests look for later in the converted .docx,
            // so the file name also marks which source produced a result.
            PDPageContentStream(doc, page).use { s -> s.beginText(); s.setFont(PDType1Font.HELVETICA, 12f); s.newLineAtOffset(72f, 700f); s.showText("Invoice $name"); s.endText() }
            doc.save(file)
        }
        return Uri.fromFile(file)
    }

    private fun pickFile(activity: DocumentConvertActivity, uri: Uri) {
        // The local-files entry is clicked first so that pick has a pending chooser request from
        // this activity to answer.
        activity.binding.llLocalFiles.performClick()
        pick(activity, uri)
    }

    /** As a VIP: [file] imported from the Tools tab, then the convert tile [tile] opened and its first 最近文档 row chosen. */
    private fun importAndChooseRecent(file: Uri, tile: Int): DocumentConvertActivity {
        ToolSteps.payVip(session, app)
        val main = ToolSteps.toolsTab()
        main.findViewById<View>(R.id.ll_import_doc).performClick()
        // Idling the main looper lets the import click start its picker before pick answers it.
        shadowOf(Looper.getMainLooper()).idle()
        pick(main, file)
        // This blocks until the Tools tab reports one of one documents imported, so the recent
        // list below can contain the file.
        waitFor("import") { shows(main, "已导入 1/1 个文档") }
        main.findViewById<View>(R.id.tab_tool).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(tile).performClick()
        // The tile opens the convert screen from MainActivity, so the intent comes from main's
        // shadow rather than the application's.
        val convert = Robolectric.buildActivity(DocumentConvertActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Row 0 only exists after the recent list has loaded asynchronously, so the click waits
        // for its view holder.
        waitFor("recent document") { convert.binding.rvDocuments.findViewHolderForAdapterPosition(0) != null }
        convert.binding.rvDocuments.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return convert
    }

    @Test
    fun pdfBecomesWordAndAnImageBecomesPdf() {
        ToolSteps.payVip(session, app)
        val toWord = launch("word")
        pickFile(toWord, pdf("a.pdf"))
        waitFor("word result") { toWord.documentAdapter.items.isNotEmpty() }
        assertEquals("docx", toWord.documentAdapter.items.single().extension)
        XWPFDocument(File(toWord.documentAdapter.items.single().filePath!!).inputStream()).use { d -> assertTrue(d.paragraphs.any { "Invoice a.pdf" in it.text }) }

        val toPdf = launch("pdf")
        // A 120×80 solid gray PNG is used, because its content does not matter: only the page
        // count of the PDF made from it is checked.
        val image = File(app.cacheDir, "photo.png").apply {
            val bmp = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
            outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // llAlbum is the image source, as opposed to llLocalFiles, which pickFile uses for
        // documents.
        toPdf.binding.llAlbum.performClick()
        pick(toPdf, Uri.fromFile(image))
        waitFor("pdf result") { toPdf.documentAdapter.items.isNotEmpty() }
        PDDocument.load(File(toPdf.documentAdapter.items.single().filePath!!)).use { assertEquals(1, it.numberOfPages) }
    }

    @Test
    @Config(shadows = [PdfRendererStandIn::class, PdfRendererStandIn.PageStandIn::class], qualifiers = "w360dp-h720dp-xxhdpi")
    fun anImportedPdfIsListedUnderRecentDocumentsAndBecomesWordWhenChosenAndItsResultConvertsNothing() {
        val convert = importAndChooseRecent(pdf("quote.pdf"), R.id.ll_convert_word)
        val recent = convert.binding.rvDocuments
        // The list also holds the source row, so the test looks for a .docx row rather than
        // expecting a single item.
        waitFor("word result") { convert.documentAdapter.items.any { it.extension == "docx" } }
        val word = File(convert.documentAdapter.items.first { it.extension == "docx" }.filePath!!)
        XWPFDocument(word.inputStream()).use { d -> assertTrue(d.paragraphs.any { "Invoice quote.pdf" in it.text }) }

        // The result row, listed first, starts no conversion of its own.
        recent.measure(0, 0); recent.layout(0, 0, 1080, 1920)
        // The measure and layout just above give the list real bounds. Without them, row 0 could
        // have no view holder to click after the result row was inserted.
        recent.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // About two seconds of looper idling (100 × 20 ms) give any conversion started by the
        // click time to show its loading view or error.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertFalse(convert.binding.loadingContainer.isShown || shows(convert, "source is not a PDF"))
        // Two rows means the source and its one result, with nothing new added.
        assertEquals(2, convert.documentAdapter.items.size)
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun aCloudWordIsListedUnderRecentDocumentsAndBecomesPdfWhenChosen() {
        PDFBoxResourceLoader.init(app)
        val docx = File(app.cacheDir, "tenancy.docx")
        // The document has a single run, "Tenancy terms", which must survive into the extractable
        // text of the PDF.
        XWPFDocument().use { d -> d.createParagraph().createRun().setText("Tenancy terms"); docx.outputStream().use(d::write) }
        val convert = importAndChooseRecent(Uri.fromFile(docx), R.id.ll_convert_pdf)
        // The imported .docx stays listed, so the test waits for a row with the pdf extension.
        waitFor("pdf result") { convert.documentAdapter.items.any { it.extension == "pdf" } }
        PDDocument.load(File(convert.documentAdapter.items.first { it.extension == "pdf" }.filePath!!)).use { assertTrue("Tenancy terms" in PDFTextStripper().getText(it)) }
    }

    @Test
    fun wordBecomesPdf() {
        ToolSteps.payVip(session, app)
        PDFBoxResourceLoader.init(app)
        val docx = File(app.cacheDir, "lease.docx")
        XWPFDocument().use { d -> d.createParagraph().createRun().setText("Lease agreement"); docx.outputStream().use(d::write) }
        val activity = launch("pdf")
        pickFile(activity, Uri.fromFile(docx))
        waitFor("pdf result") { activity.documentAdapter.items.isNotEmpty() }
        val result = activity.documentAdapter.items.single()
        // The title is the source name without its extension: "lease.docx" gives "lease".
        assertEquals("lease" to "pdf", result.title to result.extension)
        PDDocument.load(File(result.filePath!!)).use { assertTrue("Lease agreement" in PDFTextStripper().getText(it)) }
    }

    @Test
    @Config(shadows = [PdfRendererStandIn::class, PdfRendererStandIn.PageStandIn::class])
    fun pptBecomesPdfAndPptOrExcelBecomePageImages() {
        ToolSteps.payVip(session, app)
        PDFBoxResourceLoader.init(app)
        // Each call rewrites the file with three slides titled in a fixed order, so the third
        // slide is always "Outlook".
        fun pptx(name: String) = File(app.cacheDir, name).also { f ->
            XMLSlideShow().use { show ->
                for (title in listOf("Quarterly review", "Revenue", "Outlook")) show.createSlide().createTextBox().setText(title)
                f.outputStream().use(show::write)
            }
        }
        val toPdf = launch("pdf")   // the Tools tab's "PPT to PDF"
        pickFile(toPdf, Uri.fromFile(pptx("deck.pptx")))
        waitFor("pdf result") { toPdf.documentAdapter.items.isNotEmpty() }
        PDDocument.load(File(toPdf.documentAdapter.items.single().filePath!!)).use { pdf ->
            assertEquals(3, pdf.numberOfPages)   // a page per slide
            // Extracting page 3 alone checks that slide order is kept, not just that the text
            // appears somewhere.
            assertTrue("Outlook" in PDFTextStripper().apply { startPage = 3; endPage = 3 }.getText(pdf))
        }

        val xlsx = File(app.cacheDir, "sales.xlsx")
        // The workbook has one sheet with "Monthly sales" in A1, which yields a single page image.
        XSSFWorkbook().use { wb -> wb.createSheet("S").createRow(0).createCell(0).setCellValue("Monthly sales"); xlsx.outputStream().use(wb::write) }
        for (source in listOf(pptx("slides.pptx"), xlsx)) {
            val toImages = launch("picture")   // "PPT to images", and an Excel file, which the server turns into a PDF first
            pickFile(toImages, Uri.fromFile(source))
            waitFor("page images of ${source.name}") { toImages.documentAdapter.items.isNotEmpty() }
            // The expected counts are 3 images for the three-slide deck and 1 for the one-sheet
            // workbook.
            assertEquals(if (source == xlsx) 1 else 3, toImages.documentAdapter.items.size)
            val page = toImages.documentAdapter.items.first()
            assertEquals("jpg", page.extension)
            val bmp = BitmapFactory.decodeFile(page.filePath)
            // The sampling checks every other pixel for any sample whose red channel is below 128.
            // That proves the image holds dark drawn content and is not a blank or all-gray page.
            assertTrue((0 until bmp.height step 2).any { y -> (0 until bmp.width step 2).any { x -> Color.red(bmp.getPixel(x, y)) < 128 } })
        }
    }

    @Test
    fun aNonVipIsShownTheUpgradeInsteadOfAConversion() {
        // payVip is not called, so the same PDF-to-Word path must stop at the upgrade dialog.
        val activity = launch("word")
        pickFile(activity, pdf("b.pdf"))
        waitFor("upgrade dialog") { activity.supportFragmentManager.findFragmentByTag("VipUpgradeDialog") is VipUpgradeDialog }
        assertTrue(activity.documentAdapter.items.isEmpty())
    }

    @Test
    fun aFailedConversionTaskListsNothing() {
        ToolSteps.payVip(session, app)
        val activity = launch("word")
        // A plain-text file with a .pdf name reaches the conversion step and fails there with
        // "source is not a PDF".
        val broken = File(app.cacheDir, "broken.pdf").apply { writeText("not a pdf") }
        pickFile(activity, Uri.fromFile(broken))
        waitFor("failure shown") { shows(activity, "source is not a PDF") }
        assertTrue(activity.documentAdapter.items.isEmpty())
    }
}
