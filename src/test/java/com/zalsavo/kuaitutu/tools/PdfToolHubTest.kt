/*
 * Robolectric tests for PdfSignActivity, the hub that each PDF tool on the Tools tab opens. A test
 * starts the hub from a tile or from one of its static entry points, finds the hub's buttons by
 * walking its view tree, and answers the picker with a PDF or picture built in the cache
 * directory. It then waits for hub.outputs and reads the result with PDFBox or POI. The signing
 * tests continue into PdfEditActivity and feed its result back to the hub. The paywall tests call
 * ToolSteps.payVip only after checking the non-VIP path, because VIP state carries on through the
 * rest of a test.
 */
package com.zalsavo.kuaitutu.tools

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.PdfRendererStandIn
import com.zalsavo.kuaitutu.data.SignedInStandIn
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.tools.ToolSteps.pick
import com.zalsavo.kuaitutu.tools.ToolSteps.waitFor
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import com.zalsavo.kuaitutu.ui.activity.PdfEditActivity
import com.zalsavo.kuaitutu.ui.activity.PdfSignActivity
import com.zalsavo.kuaitutu.ui.activity.SignatureDrawActivity
import com.zalsavo.kuaitutu.ui.activity.TextSelectionActivity
import com.zalsavo.kuaitutu.ui.dialog.VipUpgradeDialog
import com.zalsavo.kuaitutu.ui.fragment.ToolFragment
import java.io.File
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The PDF tool hub (PdfSignActivity): each entry point ToolFragment calls runs its tool on a picked file. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h720dp-xxhdpi", shadows = [PdfRendererStandIn::class, PdfRendererStandIn.PageStandIn::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PdfToolHubTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Tests pass this rule's session to ToolSteps.payVip. Until that call the user is not VIP.
     */
    @get:Rule val signedIn = SignedInStandIn()
    private val session get() = signedIn.session

    /**
     * Every page gets a filled 400×20 bar at (60, 600) and the text "Page N". The default name
     * depends only on the page count, so two pdf(2) calls write the same file.
     */
    private fun pdf(pages: Int, name: String = "in_$pages"): Uri {
        PDFBoxResourceLoader.init(app)
        val file = File(app.cacheDir, "$name.pdf")
        PDDocument().use { doc ->
            repeat(pages) {
                val page = PDPage().also { doc.addPage(it) }
                PDPageContentStream(doc, page).use { s -> s.addRect(60f, 600f, 400f, 20f); s.fill(); s.beginText(); s.setFont(PDType1Font.HELVETICA, 12f); s.newLineAtOffset(60f, 650f); s.showText("Page ${it + 1}"); s.endText() }
            }
            doc.save(file)
        }
        return Uri.fromFile(file)
    }

    /**
     * The file name and page width come from width, and the height is fixed at 60. Tests read the
     * width back as the width of the mediaBox of each PDF page to tell the pictures apart.
     */
    private fun picture(width: Int) = Uri.fromFile(File(app.cacheDir, "picture_$width.png").apply {
        outputStream().use { Bitmap.createBitmap(width, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    })

    /**
     * This flattens the view tree depth-first with each parent before its children, so "first"
     * below means first in layout order.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * This throws NoSuchElementException if no Button carries exactly that text.
     */
    private fun tap(hub: PdfSignActivity, word: String) = views(hub.window.decorView).first { it is Button && it.text == word }.performClick()

    /** The hub that the Tools tab's [tile] opens. */
    private fun hub(main: MainActivity, tile: Int): PdfSignActivity {
        main.findViewById<View>(tile).performClick()
        return Robolectric.buildActivity(PdfSignActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** Builds the hub from the intent its entry point sent, and answers its picker with [uri]. */
    private fun run(uri: Uri, intent: Intent = shadowOf(app).nextStartedActivity) = pickIn(Robolectric.buildActivity(PdfSignActivity::class.java, intent).setup().get(), uri)

    private fun pickIn(hub: PdfSignActivity, uri: Uri): PdfSignActivity {
        // The first Button in tree order is taken to be the hub's pick button.
        views(hub.window.decorView).first { it is Button }.performClick()
        pick(hub, uri)
        return hub
    }

    private fun runTool(entry: (Context) -> Unit, uri: Uri): PdfSignActivity { entry(app); return run(uri) }

    private fun outputOf(hub: PdfSignActivity): File {
        // single() also fails the test if a tool writes more than one output.
        waitFor("tool output") { hub.outputs.isNotEmpty() }
        return File(hub.outputs.single())
    }

    @Test
    fun pdfToImagesAndLongImageOpenThePaywallWithoutQuotaAndGiveTheImagesWithIt() {
        val main = ToolSteps.toolsTab()
        for (tile in listOf(R.id.ll_pdf_to_images, R.id.ll_pdf_to_long_image)) {
            // The paywall must appear for both tiles before payVip, with no output produced.
            val hub = pickIn(hub(main, tile), pdf(2))
            waitFor("paywall") { hub.supportFragmentManager.findFragmentByTag("VipUpgradeDialog") is VipUpgradeDialog }
            assertTrue(hub.outputs.isEmpty())
        }

        ToolSteps.payVip(session, app)
        val images = pickIn(hub(main, R.id.ll_pdf_to_images), pdf(2))
        waitFor("page images") { images.outputs.size == 2 }
        val long = BitmapFactory.decodeFile(outputOf(pickIn(hub(main, R.id.ll_pdf_to_long_image), pdf(2))).absolutePath)
        // The expected height is two pages of PDFBox's default 792-point page height, doubled: 2 ×
        // 2 × 792 = 3168 pixels.
        assertEquals(2 * 2 * 792, long.height)
    }

    @Test
    fun threePicturesMakeOnePdfInTheOrderPicked() {
        val main = ToolSteps.toolsTab()
        ToolSteps.payVip(session, app)
        val hub = hub(main, R.id.ll_convert_picture)
        tap(hub, "选择图片")
        val picker = shadowOf(hub).nextStartedActivityForResult
        // The widths are picked as 300, 100, 200 and are not sorted, so the page widths of the PDF
        // can only match if the picked order is kept.
        val (a, b, c) = listOf(300, 100, 200).map(::picture)
        shadowOf(hub).receiveResult(picker.intent, Activity.RESULT_OK, Intent().apply { clipData = ClipData.newRawUri("", a).apply { addItem(ClipData.Item(b)); addItem(ClipData.Item(c)) } })
        PDDocument.load(outputOf(hub)).use { pdf -> assertEquals(listOf(300f, 100f, 200f), pdf.pages.map { it.mediaBox.width }) }
    }

    @Test
    fun aCameraPhotoBecomesAPdf() {
        val main = ToolSteps.toolsTab()
        ToolSteps.payVip(session, app)
        val hub = hub(main, R.id.ll_convert_picture)
        tap(hub, "拍照")
        val shot = shadowOf(hub).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.action)
        val output = shot.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The photo is placed under the file name the capture intent asked for, inside the hub's
        // cache directory, before the result is delivered.
        File(picture(240).path!!).copyTo(File(hub.cacheDir, output.lastPathSegment!!))   // what the camera app writes
        shadowOf(hub).receiveResult(shot.intent, Activity.RESULT_OK, null)
        // One 240-wide picture must give a one-page PDF of the same width.
        PDDocument.load(outputOf(hub)).use { pdf -> assertEquals(listOf(240f), pdf.pages.map { it.mediaBox.width }) }
    }

    @Test
    fun aPdfSignedFromPdfSignIsListedUnderDocuments() {
        val main = ToolSteps.toolsTab()
        // The PDF file name "租赁合同" is the title that must later show in the Documents tab.
        val hub = pickIn(hub(main, R.id.ll_pdf_sign), pdf(1, "租赁合同"))
        waitFor("editor") { shadowOf(hub).peekNextStartedActivity() != null }
        val editing = shadowOf(hub).nextStartedActivity
        val editor = Robolectric.buildActivity(PdfEditActivity::class.java, editing).setup().get()
        waitFor("first page") { editor.renderBitmap != null }
        editor.binding.actionHandwriteSignature.performClick()
        val pad = shadowOf(editor).nextStartedActivityForResult
        shadowOf(editor).receiveResult(pad.intent, Activity.RESULT_OK, Intent().putExtra(SignatureDrawActivity.EXTRA_SIGNATURE_PATH, picture(60).path))
        editor.binding.btnSave.performClick()
        waitFor("saved") { editor.isFinishing }
        // The editor's result code and intent are handed back to the hub, as the system would
        // after the editor finishes.
        shadowOf(hub).receiveResult(editing, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)

        main.findViewById<View>(R.id.tab_document).performClick()
        waitFor("listed under 文档") { ToolSteps.texts(main.findViewById(R.id.rv_documents)).contains("租赁合同") }
    }

    @Test
    fun backWithUnsavedEditsAsksFirst() {
        val main = ToolSteps.toolsTab()
        /** PDF签名 on a picked PDF: the editor it opens, a stamp put on the page, then [back] tapped; the 保存 / 不保存 sheet. */
        fun askedOnBack(back: (PdfEditActivity) -> Unit): Pair<PdfEditActivity, View> {
            val hub = pickIn(hub(main, R.id.ll_pdf_sign), pdf(1, "合同"))
            waitFor("editor") { shadowOf(hub).peekNextStartedActivity() != null }
            val editor = Robolectric.buildActivity(PdfEditActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
            waitFor("first page") { editor.renderBitmap != null }
            // The stamp is the unsaved edit that makes back ask instead of closing.
            editor.binding.stampApproved.performClick()
            back(editor)
            waitFor("asked") { ShadowDialog.getLatestDialog()?.isShowing == true }
            // While the sheet is showing, the editor must still be open.
            assertFalse(editor.isFinishing)
            return editor to ShadowDialog.getLatestDialog().window!!.decorView
        }
        val (discarded, sheet) = askedOnBack { it.binding.btnBack.performClick() }   // the toolbar's 返回
        sheet.findViewById<View>(R.id.btnDiscard).performClick()
        assertTrue(discarded.isFinishing)
        // Discarding finishes the editor with RESULT_CANCELED, so the hub gets no file.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(discarded).resultCode)
        val (saved, sheet2) = askedOnBack { it.onBackPressedDispatcher.onBackPressed() }   // the system back
        sheet2.findViewById<View>(R.id.btnSave).performClick()
        waitFor("saved") { saved.isFinishing }
        // Saving returns EXTRA_RESULT_PATH, and that file must exist on disk.
        assertTrue(File(shadowOf(saved).resultIntent.getStringExtra(PdfEditActivity.EXTRA_RESULT_PATH)!!).exists())
    }

    @Test
    fun aRecentDocumentChosenInTheHubIsConverted() {
        // The document is created before the hub opens, so its recent list already has "报价单" to
        // show.
        runBlocking { DocumentService.getInstance(app).createDocument("报价单", null, File(pdf(1).path!!)) }
        val hub = hub(ToolSteps.toolsTab(), R.id.ll_pdf_to_word)
        val list = views(hub.window.decorView).first { it is RecyclerView } as RecyclerView
        waitFor("recent list") { ToolSteps.texts(list).contains("报价单") }
        // Row 0 is selected first, and "处理选中文档" then runs the tool on it.
        list.getChildAt(0).performClick()
        tap(hub, "处理选中文档")
        XWPFDocument(outputOf(hub).inputStream()).use { d -> assertTrue(d.paragraphs.any { it.text.trim() == "Page 1" }) }
    }

    @Test
    fun aRecentDocumentWithASlashInItsTitleBecomesAPdf() {
        // The title contains a slash, and the document is built from a list of image paths.
        // getOrThrow fails the test if creating it failed.
        runBlocking { DocumentService.getInstance(app).createDocument("2024/05 收据", null, listOf(File(picture(150).path!!).absolutePath)).getOrThrow() }
        val main = ToolSteps.toolsTab()
        ToolSteps.payVip(session, app)
        val hub = hub(main, R.id.ll_convert_picture)
        val list = views(hub.window.decorView).first { it is RecyclerView } as RecyclerView
        waitFor("recent list") { ToolSteps.texts(list).contains("2024/05 收据") }
        list.getChildAt(0).performClick()
        tap(hub, "处理选中文档")
        // The single 150-wide picture must come out as a one-page PDF of that width.
        PDDocument.load(outputOf(hub)).use { pdf -> assertEquals(listOf(150f), pdf.pages.map { it.mediaBox.width }) }
    }

    @Test
    fun pdfToolsEachGiveTheirResult() {
        // Each pair is a static hub entry point, taking a Context, and the file extension its tool
        // must produce from a one-page PDF.
        for ((entry, ext) in listOf<Pair<(Context) -> Unit, String>>(PdfSignActivity::share to "docx", PdfSignActivity::export to "xlsx",
                PdfSignActivity::startFirstTool to "pdf", PdfSignActivity::delete to "pdf")) {
            val out = outputOf(runTool(entry, pdf(1)))
            assertEquals(ext, out.extension)
            // Text results are checked for "Page 1": in a paragraph of the .docx, or in cell A1 of
            // the first sheet of the .xlsx. PDF results are only checked to be non-empty.
            when (ext) {
                "docx" -> XWPFDocument(out.inputStream()).use { d -> assertTrue(d.paragraphs.any { it.text.trim() == "Page 1" }) }
                "xlsx" -> XSSFWorkbook(out.inputStream()).use { w -> assertEquals("Page 1", w.getSheetAt(0).getRow(0).getCell(0).stringCellValue) }
                else -> assertTrue(out.length() > 0)
            }
        }
    }

    @Test
    fun textExtractionOpensItsScreen() {
        val text = runTool(PdfSignActivity::startSecondTool, pdf(1))
        waitFor("text screen") { shadowOf(text).peekNextStartedActivity() != null }
        val next = shadowOf(text).nextStartedActivity
        assertEquals(TextSelectionActivity::class.java.name, next.component!!.className)
        // The text screen is opened with EXTRA_PENDING_PDF_OCR set, so it is told to run OCR on
        // the PDF.
        assertTrue(next.getBooleanExtra(TextSelectionActivity.EXTRA_PENDING_PDF_OCR, false))
    }

    @Test
    fun smartEraseAsksANonVipToUpgrade() {
        val main = ToolSteps.toolsTab()
        main.findViewById<View>(R.id.ll_smart_erase).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The paywall is looked up in ToolFragment's child fragment manager, not the activity's
        // own manager.
        val tools = main.supportFragmentManager.fragments.filterIsInstance<ToolFragment>().single()
        assertTrue(tools.childFragmentManager.findFragmentByTag("VipUpgradeDialog") is VipUpgradeDialog)
        // generateSequence drains every intent main started until nextStartedActivity returns
        // null.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component != null })   // no chooser opened
    }
}
