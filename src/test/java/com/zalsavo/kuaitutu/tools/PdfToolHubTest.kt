package com.zalsavo.kuaitutu.tools

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.PdfRendererStandIn
import com.zalsavo.kuaitutu.data.SignedInStandIn
import com.zalsavo.kuaitutu.tools.ToolSteps.pick
import com.zalsavo.kuaitutu.tools.ToolSteps.waitFor
import com.zalsavo.kuaitutu.ui.activity.PdfSignActivity
import com.zalsavo.kuaitutu.ui.activity.TextSelectionActivity
import com.zalsavo.kuaitutu.ui.dialog.VipUpgradeDialog
import com.zalsavo.kuaitutu.ui.fragment.ToolFragment
import java.io.File
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.Assert.assertEquals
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

/** The PDF tool hub (PdfSignActivity): each entry point ToolFragment calls runs its tool on a picked file. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [PdfRendererStandIn::class, PdfRendererStandIn.PageStandIn::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PdfToolHubTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    @get:Rule val signedIn = SignedInStandIn()
    private val session get() = signedIn.session

    private fun pdf(pages: Int): Uri {
        PDFBoxResourceLoader.init(app)
        val file = File(app.cacheDir, "in_$pages.pdf")
        PDDocument().use { doc ->
            repeat(pages) {
                val page = PDPage().also { doc.addPage(it) }
                PDPageContentStream(doc, page).use { s -> s.addRect(60f, 600f, 400f, 20f); s.fill(); s.beginText(); s.setFont(PDType1Font.HELVETICA, 12f); s.newLineAtOffset(60f, 650f); s.showText("Page ${it + 1}"); s.endText() }
            }
            doc.save(file)
        }
        return Uri.fromFile(file)
    }

    private fun button(v: View): Button? = v as? Button
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { button(g.getChildAt(it)) } }

    /** Builds the hub from the intent its entry point sent, and answers its picker with [uri]. */
    private fun run(uri: Uri, intent: android.content.Intent = shadowOf(app).nextStartedActivity): PdfSignActivity {
        val hub = Robolectric.buildActivity(PdfSignActivity::class.java, intent).setup().get()
        button(hub.window.decorView)!!.performClick()
        pick(hub, uri)
        return hub
    }

    private fun runTool(entry: (Context) -> Unit, uri: Uri): PdfSignActivity { entry(app); return run(uri) }

    private fun outputOf(hub: PdfSignActivity): File {
        waitFor("tool output") { hub.outputs.isNotEmpty() }
        return File(hub.outputs.single())
    }

    @Test
    fun pdfToLongImageFromTheToolsTab() {
        val main = ToolSteps.toolsTab()
        main.findViewById<View>(R.id.ll_pdf_to_long_image).performClick()

        val hub = run(pdf(2), shadowOf(main).nextStartedActivity)
        val long = BitmapFactory.decodeFile(outputOf(hub).absolutePath)
        assertEquals(2 * 2 * 792, long.height)
    }

    @Test
    fun pdfToolsEachGiveTheirResult() {
        val images = runTool(PdfSignActivity::save, pdf(2))
        waitFor("page images") { images.outputs.size == 2 }

        for ((entry, ext) in listOf<Pair<(Context) -> Unit, String>>(PdfSignActivity::share to "docx", PdfSignActivity::export to "xlsx",
                PdfSignActivity::startFirstTool to "pdf", PdfSignActivity::delete to "pdf")) {
            val out = outputOf(runTool(entry, pdf(1)))
            assertEquals(ext, out.extension)
            when (ext) {
                "docx" -> XWPFDocument(out.inputStream()).use { d -> assertTrue(d.paragraphs.any { it.text.trim() == "Page 1" }) }
                "xlsx" -> XSSFWorkbook(out.inputStream()).use { w -> assertEquals("Page 1", w.getSheetAt(0).getRow(0).getCell(0).stringCellValue) }
                else -> assertTrue(out.length() > 0)
            }
        }

        val photo = File(app.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        PDDocument.load(outputOf(runTool(PdfSignActivity::startFifthTool, Uri.fromFile(photo)))).use { assertEquals(1, it.numberOfPages) }
    }

    @Test
    fun textExtractionOpensItsScreen() {
        val text = runTool(PdfSignActivity::startSecondTool, pdf(1))
        waitFor("text screen") { shadowOf(text).peekNextStartedActivity() != null }
        val next = shadowOf(text).nextStartedActivity
        assertEquals(TextSelectionActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra(TextSelectionActivity.EXTRA_PENDING_PDF_OCR, false))
    }

    @Test
    fun smartEraseAsksANonVipToUpgrade() {
        val main = ToolSteps.toolsTab()
        main.findViewById<View>(R.id.ll_smart_erase).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tools = main.supportFragmentManager.fragments.filterIsInstance<ToolFragment>().single()
        assertTrue(tools.childFragmentManager.findFragmentByTag("VipUpgradeDialog") is VipUpgradeDialog)
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component != null })   // no chooser opened
    }
}
