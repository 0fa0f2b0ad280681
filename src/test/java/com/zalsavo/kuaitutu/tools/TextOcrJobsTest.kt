/*
 * Robolectric tests for TextSelectionActivity and the screens that lead into it, checking
 * recognized text and what is done with it. Inputs are drawn as bitmaps with black text on white,
 * or written as PDFs with PDFBox. The screen is then opened through one of its static start
 * methods, from PageManagementActivity, or from a document's detail screen. Tests wait on
 * etContent or pageTexts until recognition finishes, then drive copy, translate and export and
 * check the clipboard, the translation dialog or the .docx written to the cache directory. Paywall
 * checks run before ToolSteps.payVip, because VIP stays granted for the rest of a test.
 */
package com.zalsavo.kuaitutu.tools

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.PdfRendererStandIn
import com.zalsavo.kuaitutu.data.SignedInStandIn
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import com.zalsavo.kuaitutu.data.remote.QuarkOCRService
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto
import com.zalsavo.kuaitutu.data.repository.FeatureQuotaRepository
import com.zalsavo.kuaitutu.tools.ToolSteps.shows
import com.zalsavo.kuaitutu.tools.ToolSteps.waitFor
import com.zalsavo.kuaitutu.domain.model.PageUpdateItem
import com.zalsavo.kuaitutu.ui.activity.DocumentDetailActivity
import com.zalsavo.kuaitutu.ui.activity.PageManagementActivity
import com.zalsavo.kuaitutu.ui.activity.TextSelectionActivity
import com.zalsavo.kuaitutu.ui.dialog.TranslationResultDialog
import com.zalsavo.kuaitutu.ui.dialog.VipUpgradeDialog
import java.io.File
import kotlinx.coroutines.runBlocking
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.Assert.assertEquals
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

/** OCR text from a photo or a document's pages (the stand-in's OCR), then edit, copy, translate and export it to .docx. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextOcrJobsTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Tests pass this rule's session to ToolSteps.payVip. Until that call the user is not VIP.
     */
    @get:Rule val signedIn = SignedInStandIn()
    private val session get() = signedIn.session

    /** A page photo with a line of text for each of [lines]. */
    private fun photo(vararg lines: String): String {
        val bitmap = Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val paint = Paint().apply { color = Color.BLACK; textSize = 36f; isAntiAlias = true }
        lines.forEachIndexed { i, line -> Canvas(bitmap).drawText(line, 30f, 70f + 80f * i, paint) }
        // The file is named by line count, so photos with the same number of lines overwrite each
        // other.
        return File(app.cacheDir, "photo_${lines.size}.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }.absolutePath
    }

    /** Starts the screen through the given static start method, with the intent it sends. */
    private fun launch(start: (Context) -> Unit): TextSelectionActivity {
        // A plain Activity serves as host because the start methods need a Context to start from.
        // The intent they send is read from the host's shadow.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return Robolectric.buildActivity(TextSelectionActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * listFiles can return null, and orEmpty turns that into an empty array.
     */
    private fun docxFiles() = app.cacheDir.listFiles { f -> f.name.endsWith(".docx") }.orEmpty()

    @Test
    fun photoTextIsRecognizedEditedCopiedTranslatedAndExported() {
        ToolSteps.payVip(session, app)
        val activity = launch { TextSelectionActivity.launchImageOcr(it, photo("INVOICE TOTAL", "PAID TODAY")) }
        // Both lines must be recognized before the text is replaced below.
        waitFor("OCR") { activity.etContent.text.contains("INVOICE TOTAL") && activity.etContent.text.contains("PAID TODAY") }

        // Copy, translate and export all act on this edited text, not on the OCR result.
        activity.etContent.setText("你好文档")
        activity.findViewById<View>(R.id.btn_copy).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("你好文档", clipboard.primaryClip!!.getItemAt(0).text.toString())

        activity.findViewById<View>(R.id.btn_translate).performClick()
        waitFor("translation") {
            val dialog = activity.supportFragmentManager.findFragmentByTag("TranslationResultDialog") as? TranslationResultDialog
            dialog?.view?.findViewById<TextView>(R.id.tv_translated)?.text?.toString() == "hello document"
        }

        activity.findViewById<View>(R.id.btn_export).performClick()
        // Both the file and the export success message must appear before the content is read.
        waitFor("docx") { docxFiles().isNotEmpty() && shows(activity, activity.getString(R.string.export_word_success)) }
        XWPFDocument(docxFiles().single().inputStream()).use { assertEquals("你好文档", it.paragraphs[0].text) }
    }

    @Test
    fun documentPagesAreRecognizedTogether() {
        val pages = arrayListOf(photo("FIRST PAGE"), photo("SECOND PAGE", "LAST LINE")).mapTo(ArrayList()) { PageUpdateItem(null, it, it) }
        val manager = Robolectric.buildActivity(PageManagementActivity::class.java, PageManagementActivity.createIntent(app, pages)).setup().get()
        // All pages are selected so that extraction covers both photos.
        manager.findViewById<View>(R.id.tv_select_all).performClick()
        manager.findViewById<View>(R.id.btn_extract).performClick()
        waitFor("text screen") { shadowOf(manager).peekNextStartedActivity() != null }

        val activity = Robolectric.buildActivity(TextSelectionActivity::class.java, shadowOf(manager).nextStartedActivity).setup().get()
        // The regex picks out each two-word uppercase line. Three matches in this order mean page
        // 1 comes before page 2, and line order within page 2 is kept.
        assertEquals(listOf("FIRST PAGE", "SECOND PAGE", "LAST LINE"), Regex("[A-Z]+ [A-Z]+").findAll(activity.etContent.text).map { it.value }.toList())
    }

    @Test
    fun extractTextOnADocumentsDetailScreenNeedsVipThenOpensTheTextScreenWithItsPageTextSpendingOneUse() {
        // The page is written to filesDir, and its path is what the detail screen must list as its
        // single preview.
        val page = File(app.filesDir, "memo.png").apply { outputStream().use { out ->
            val bitmap = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            Canvas(bitmap).drawText("Meeting at nine", 30f, 110f, Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 56f })
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        } }.absolutePath
        runBlocking {
            // The document and its page row are inserted straight into the database so the home
            // list shows "备忘" with this one page.
            AppDatabase.getInstance(app).documentDao().insertDocument(DocumentEntity(id = "memo", title = "备忘", pageCount = 1))
            AppDatabase.getInstance(app).pageDao().insertPages(listOf(PageEntity(id = "memo_0", documentId = "memo", imagePath = page, order = 0)))
        }
        val detail = ToolSteps.openFromHome(app, "备忘")
        waitFor("the page") { detail.previewImages == listOf(page) }
        // Without VIP the text-extract quota stops it with the offer.
        detail.findViewById<View>(R.id.btn_extract_text).performClick()
        waitFor("paywall") { detail.supportFragmentManager.findFragmentByTag("VipUpgradeDialog") is VipUpgradeDialog }
        // No activity is started when the quota blocks the extraction.
        assertTrue(shadowOf(detail).peekNextStartedActivity() == null)

        ToolSteps.payVip(session, app)
        detail.findViewById<View>(R.id.btn_extract_text).performClick()
        waitFor("text screen") { shadowOf(detail).peekNextStartedActivity() != null }
        val activity = Robolectric.buildActivity(TextSelectionActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val ocr = QuarkOCRService.getInstance(app)
        // The expected text comes from running the same OCR service directly on the page bitmap,
        // and the screen's text must match it exactly.
        val recognized = runBlocking { ocr.extractText(ocr.recognize(BitmapFactory.decodeFile(page))) }
        assertTrue(recognized.contains("Meeting"))
        assertEquals(recognized, activity.etContent.text.toString())
        // The button is enabled again after the extraction has run.
        assertTrue(detail.binding.btnExtractText.isEnabled)
        // The one extraction is one use of the quota.
        fun used() = runBlocking { FeatureQuotaRepository.getInstance(app).checkQuota(FeatureQuotaDto.FeatureKey.TEXT_EXTRACT, forceRefresh = true) }.getOrThrow().used
        waitFor("the use recorded") { used() > 0 }
        // The short pause after the first recorded use lets a late second use show up before the
        // count is asserted to be exactly 1.
        Thread.sleep(300)
        assertEquals(1, used())
    }

    /** A [pages]-page PDF, each page with a text line in its middle and one in its top margin, opened for OCR. */
    private fun openPdfForOcr(name: String, pages: Int): TextSelectionActivity {
        PDFBoxResourceLoader.init(app)
        val pdf = File(app.cacheDir, "$name.pdf")
        PDDocument().use { doc ->
            repeat(pages) {
                val page = PDPage().also { doc.addPage(it) }
                PDPageContentStream(doc, page).use { s ->
                    s.beginText(); s.setFont(PDType1Font.HELVETICA, 28f); s.newLineAtOffset(100f, 400f); s.showText("BODY TEXT")
                    // newLineAtOffset is relative to the start of the previous line at (100, 400),
                    // so the note's baseline is at y = 776. That is 16 points below the top of
                    // PDFBox's default 792-point page, in the top margin.
                    s.setFont(PDType1Font.HELVETICA, 12f); s.newLineAtOffset(0f, 376f); s.showText("MARGIN NOTE"); s.endText()
                }
            }
            doc.save(pdf)
        }
        val activity = launch { TextSelectionActivity.startWithPendingPdfOcr(it, pdf.absolutePath, name) }
        // The screen renders the pages to images first. Choosing ranges only works once all of
        // them exist.
        waitFor("pages to choose from") { activity.pdfOcrHelper.pageImagePaths.size == pages }
        return activity
    }

    /** Ranges chosen on a 3-page PDF: each page has a text line in its middle and one in its top margin. */
    @Test
    @Config(shadows = [PdfRendererStandIn::class, PdfRendererStandIn.PageStandIn::class])
    fun pdfPagesAreRecognizedInTheirChosenRanges() {
        val activity = openPdfForOcr("three", 3)

        activity.findViewById<View>(R.id.btn_pdf_range_next).performClick()
        // Idling applies the move to page 2 before the full-page choice, so that choice lands on
        // page 2.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.btn_pdf_range_full).performClick()   // page 2: the whole page, margin included
        activity.findViewById<View>(R.id.btn_pdf_range_submit).performClick()
        waitFor("PDF OCR") { activity.pageTexts.size == 3 }
        // Only page 2, set to full, picks up the margin note above its body. Pages 1 and 3 keep
        // the default range and yield just the body.
        assertEquals(listOf("BODY TEXT", "MARGIN NOTE\n\nBODY TEXT", "BODY TEXT"), activity.pageTexts.map { it.trim() })
    }

    /** A PDF page recognized and its text edited: tapping 完整, the mode already shown, keeps the edit. */
    @Test
    @Config(shadows = [PdfRendererStandIn::class, PdfRendererStandIn.PageStandIn::class])
    fun anEditedPdfPageKeepsItsTextWhenTheFullTabIsTappedAgain() {
        val activity = openPdfForOcr("one", 1)
        activity.findViewById<View>(R.id.btn_pdf_range_submit).performClick()
        waitFor("PDF OCR") { activity.pageTexts.size == 1 }

        activity.etContent.setText("EDITED TEXT")
        // The full tab is already selected, and tapping it again must not reload the OCR text over
        // the edit.
        activity.findViewById<View>(R.id.tv_segment_full).performClick()
        assertEquals("EDITED TEXT", activity.etContent.text.toString())
        // The edit is also written into pageTexts, not just into the text field.
        assertEquals(listOf("EDITED TEXT"), activity.pageTexts)
    }

    @Test
    fun wordExportNeedsVipAndRefusesEmptyText() {
        // The user is not VIP here, so the first export has to stop at the paywall.
        val activity = launch { TextSelectionActivity.launchTextWithImage(it, "合同", photo("CONTRACT")) }
        activity.findViewById<View>(R.id.btn_export).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("VipUpgradeDialog") is VipUpgradeDialog)

        ToolSteps.payVip(session, app)
        activity.etContent.setText("")
        activity.findViewById<View>(R.id.btn_export).performClick()
        // With VIP but empty text, export shows "没有可导出的内容" and writes no .docx.
        assertTrue(shows(activity, "没有可导出的内容"))
        assertTrue(docxFiles().isEmpty())
    }
}
