/*
 * Exercises PdfEditActivity on PDFs that PDFBox builds on the fly in filesDir. Each test starts
 * the activity with createIntent or a ToolSteps intent and waits for renderBitmap as the sign that
 * the first page is drawn. It then drives edit buttons, dialogs or window touch events and taps
 * save. After save it reads the file named by EXTRA_RESULT_PATH back with PDFBox to check page
 * count, images, extracted text or rendered ink. waitFor idles the main looper between checks,
 * since results arrive only as queued work runs. Only the smart-erase test logs in and pays
 * through ToolSteps, inside its own session.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import com.tom_roush.pdfbox.rendering.PDFRenderer
import com.tom_roush.pdfbox.text.PDFTextStripper
import com.zalsavo.kuaitutu.AppStartRunner
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.tools.ToolSteps
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** PDF editor: open a PDF, render its pages, stamp or sign a page, add text (also beside detected words) and save, with a password; a wrong password asks again; smart erase from the Tools tab. */
@RunWith(AppStartRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PdfEditActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Makes up to 300 attempts with 20 ms sleeps between them, so it waits at least 6 s before
     * failing with the label.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        repeat(300) { shadowOf(Looper.getMainLooper()).idle(); if (check()) return; Thread.sleep(20) }
        throw AssertionError("timed out: $what")
    }

    /**
     * Builds two blank default-size pages. When a password is given, it is used as both the owner
     * and the user password with default permissions, so opening the file needs it.
     */
    private fun pdf(name: String, password: String? = null): File {
        // pdfbox-android needs its resource loader initialised with a Context before documents are
        // built.
        PDFBoxResourceLoader.init(app)
        val file = File(app.filesDir, name)
        PDDocument().use { doc ->
            repeat(2) { doc.addPage(PDPage()) }
            if (password != null) doc.protect(StandardProtectionPolicy(password, password, AccessPermission()))
            doc.save(file)
        }
        return file
    }

    /**
     * Depth-first search that returns the first EditText in a view tree; used to reach a dialog's
     * password field without knowing its id.
     */
    private fun editText(v: View): EditText? = v as? EditText
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editText(g.getChildAt(it)) } }

    private fun start(file: File) = Robolectric.buildActivity(
        PdfEditActivity::class.java, PdfEditActivity.createIntent(app, file.absolutePath)
    ).setup().get()

    @Test
    fun pagesRenderAndStampedPdfIsSaved() {
        val activity = start(pdf("doc.pdf"))
        waitFor("first page") { activity.renderBitmap != null }
        // The indicator is 1-based as current/total, so a two-page file shows 1/2 on its first
        // page.
        assertEquals("1/2", activity.binding.tvPageIndicator.text.toString())
        activity.binding.btnNextPage.performClick()
        waitFor("second page") { activity.binding.tvPageIndicator.text.toString() == "2/2" }

        // The stamp goes on the page now shown, the second one, so the check below expects an
        // image on index 1 and none on index 0.
        activity.binding.stampApproved.performClick()
        activity.binding.btnSave.performClick()
        // Saving finishes the activity, so isFinishing marks that the save is complete.
        waitFor("saved") { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val out = File(shadowOf(activity).resultIntent.getStringExtra(PdfEditActivity.EXTRA_RESULT_PATH)!!)
        PDDocument.load(out).use { doc ->
            assertEquals(2, doc.numberOfPages)
            // The stamp is stored as an image XObject in the page resources, so the test resolves
            // every XObject name and looks for an image.
            val stamped = doc.getPage(1).resources.xObjectNames.map { doc.getPage(1).resources.getXObject(it) }
            assertTrue(stamped.any { it is PDImageXObject })
            // A blank page may have no resources at all; a null here counts as having no XObjects.
            assertTrue(doc.getPage(0).resources?.xObjectNames?.none() ?: true)
        }
    }

    /** Taps the screen at ([x], [y]) of the page as drawn, as a finger would, through the activity's window. */
    private fun tapPage(activity: PdfEditActivity, x: Float, y: Float) {
        // Idling first lets pending layout settle, so the canvas position and page rect read next
        // are current.
        shadowOf(Looper.getMainLooper()).idle()
        // The window point is the canvas position in the window, plus the page rect offset, plus
        // the tap. For example, a canvas at (0, 200) with the page at left 30 and top 40 turns a
        // tap at (40, 60) into (70, 300).
        val at = IntArray(2).also { activity.binding.editCanvas.getLocationInWindow(it) }
        val page = activity.binding.editCanvas.getPageRect()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // Sending the events through the activity makes them pass the window's whole touch
            // handling, as a finger's would, instead of reaching the canvas directly.
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + page.left + x, at[1] + page.top + y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Fixed screen size and density keep the page rect, and so the tap rows used here, the same on
     * every run.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun textTypedOnAPageIsInTheSavedPdf() {
        val activity = start(pdf("text.pdf"))
        waitFor("first page") { activity.renderBitmap != null }
        activity.binding.actionTextAdd.performClick()
        val box = activity.binding.textOverlayEditText

        // In text-add mode, a tap on the page opens the overlay box at that spot.
        tapPage(activity, 40f, 60f)
        box.setText("Hello PDF")
        // Done commits the typed text and hides the box.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(View.GONE, box.visibility)
        // This second text is never confirmed with Done. The assertion below still expects its
        // ink, so closing the box with a tap elsewhere must keep what was typed.
        tapPage(activity, 40f, 300f)
        box.setText("Second note")
        tapPage(activity, 200f, 600f)   // a tap elsewhere on the page closes the box and opens none
        assertEquals(View.GONE, box.visibility)

        val inkBelow = saveAndReadInk(activity, 0)
        // The blank page now carries ink where each text was placed, and none where the closing tap was.
        assertTrue(inkBelow(60f)); assertTrue(inkBelow(300f)); assertFalse(inkBelow(600f))
    }

    /** Taps 保存 and reads the saved PDF's page [index]: whether it has ink in the 80 px below a row of the page as shown. */
    private fun saveAndReadInk(activity: PdfEditActivity, index: Int): (Float) -> Boolean {
        // Read before saving, because the rows passed in are in the on-screen page scale.
        val pageHeight = activity.binding.editCanvas.getPageRect().height()
        activity.binding.btnSave.performClick()
        waitFor("saved") { activity.isFinishing }
        val out = File(shadowOf(activity).resultIntent.getStringExtra(PdfEditActivity.EXTRA_RESULT_PATH)!!)
        // renderImage with only an index draws at scale 1, one pixel per PDF point.
        val page = PDDocument.load(out).use { PDFRenderer(it).renderImage(index) }
        // A screen row maps to y / pageHeight × rendered height. For example, with an on-screen
        // height of 1500 and a rendered height of 792, y = 300 checks rendered rows 158 to 199.
        // Every second column is tested, and red below 128 counts as ink.
        return { y -> ((y / pageHeight * page.height).toInt() until ((y + 80) / pageHeight * page.height).toInt())
            .any { row -> (0 until page.width step 2).any { x -> Color.red(page.getPixel(x, row)) < 128 } } }
    }

    /**
     * Text placed on page two must be saved on page two at its placed row even after the user goes
     * back to page one before saving.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun textSavedAtOnceLandsWhereItWasPlaced() {
        val activity = start(pdf("twopages.pdf"))
        waitFor("first page") { activity.renderBitmap != null }
        activity.binding.btnNextPage.performClick()
        waitFor("second page") { activity.binding.tvPageIndicator.text.toString() == "2/2" }
        activity.binding.actionTextAdd.performClick()
        tapPage(activity, 40f, 600f)
        activity.binding.textOverlayEditText.setText("Page two")
        activity.binding.textOverlayEditText.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Leaving the page before saving checks that the committed text stays tied to the page it
        // was placed on.
        activity.binding.btnPrevPage.performClick()
        val inkBelow = saveAndReadInk(activity, 1)
        // The window for 500 covers rows 500 to 580, which ends before 600, so no ink there shows
        // the text was not shifted upward.
        assertTrue(inkBelow(600f)); assertFalse(inkBelow(500f))
    }

    /**
     * One page carrying the real text DRAFT COPY, in 36 pt Helvetica at 72, 600 in PDF units (from
     * the bottom left), gives text detection and extraction something to find.
     */
    private fun wordsPdf(): File {
        PDFBoxResourceLoader.init(app)
        val file = File(app.filesDir, "words.pdf")
        PDDocument().use { doc ->
            PDPageContentStream(doc, PDPage().also { doc.addPage(it) }).use { s ->
                s.beginText(); s.setFont(PDType1Font.HELVETICA, 36f); s.newLineAtOffset(72f, 600f); s.showText("DRAFT COPY"); s.endText()
            }
            doc.save(file)
        }
        return file
    }

    @Test
    fun textRemovalFindsTheWordsOfThePage() {
        val activity = start(wordsPdf())
        waitFor("first page") { activity.renderBitmap != null }
        activity.binding.actionTextRemove.performClick()
        // The detection overlay becoming visible marks that the regions for the page are ready.
        waitFor("text regions") { activity.binding.textDetectionOverlay.visibility == View.VISIBLE }
        // ocrCache is keyed by page index; the whole line comes back as a single region.
        assertEquals(listOf("DRAFT COPY"), activity.ocrCache[0]!!.map { it.text })
        // Removal mode shows only its own panel and hides the text-edit panel.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(activity.binding.panelTextEditOptions, activity.binding.panelTextRemovalOptions).map { it.visibility })
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun textIsAddedBesideDetectedWords() {
        val activity = start(wordsPdf())
        waitFor("first page") { activity.renderBitmap != null }
        activity.binding.actionTextAdd.performClick()
        // Advances the looper clock by 150 ms so delayed tasks posted when text-add mode opens can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        waitFor("text regions") { activity.binding.textDetectionOverlay.visibility == View.VISIBLE }
        // A tap well below the detected words must still open the text box while the detection
        // overlay is showing.
        tapPage(activity, 40f, 900f)
        assertEquals(View.VISIBLE, activity.binding.textOverlayEditText.visibility)
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun smartEraseTakesTheWordsOffAPage() {
        // Only this test needs a login and VIP, so it makes its own session and always stops it in
        // finally.
        val session = StandInSession(app)
        try {
            session.login()
            ToolSteps.payVip(session, app)
            // ToolSteps.smartErase builds the start intent for the words PDF in place of
            // createIntent.
            val activity = Robolectric.buildActivity(PdfEditActivity::class.java, ToolSteps.smartErase(wordsPdf())).setup().get()
            waitFor("first page") { activity.renderBitmap != null }
            activity.binding.actionSmartEraseText.performClick()
            ToolSteps.waitFor("text regions") { activity.binding.smartEraseRegionOverlay.visibility == View.VISIBLE }
            // Auto selects the detected regions before Apply erases them; the status text is then
            // awaited.
            activity.binding.tvSmartEraseAuto.performClick()
            activity.binding.btnSmartEraseApply.performClick()
            ToolSteps.waitFor("erased") { activity.binding.tvSmartEraseStatus.text.toString() == "擦除完成" }
            // Used to probe ten evenly spaced rows from the top of the page down.
            val pageHeight = activity.binding.editCanvas.getPageRect().height()
            val inkBelow = saveAndReadInk(activity, 0)
            // The page held only its words: the saved page now has no ink anywhere, and no words in its text.
            assertFalse((0 until 10).any { inkBelow(it * pageHeight / 10) })
            val saved = File(shadowOf(activity).resultIntent.getStringExtra(PdfEditActivity.EXTRA_RESULT_PATH)!!)
            // Trimmed so that output made only of line separators still counts as no text.
            assertEquals("", PDDocument.load(saved).use { PDFTextStripper().getText(it) }.trim())
        } finally {
            session.stop()
        }
    }

    @Test
    fun drawnSignatureIsSavedIntoAPasswordProtectedPdf() {
        val activity = start(pdf("sign.pdf"))
        waitFor("first page") { activity.renderBitmap != null }
        activity.binding.actionHandwriteSignature.performClick()
        // Captured for its request code, so the signature result can be fed back to the same
        // request.
        val pad = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SignatureDrawActivity::class.java.name, pad.intent.component!!.className)
        // A solid blue 60×20 PNG is returned as the drawn signature.
        val signature = File(app.filesDir, "signature.png").apply {
            outputStream().use { Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(activity).receiveResult(pad.intent, Activity.RESULT_OK, Intent().putExtra(SignatureDrawActivity.EXTRA_SIGNATURE_PATH, signature.absolutePath))

        // The password is set through this dialog before saving, so the save both applies the
        // signature and encrypts the file.
        activity.binding.actionPdfEncryptPlaceholder.performClick()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        editText(ask.window!!.decorView)!!.setText("1234")
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        activity.binding.btnSave.performClick()
        waitFor("saved") { activity.isFinishing }

        val out = File(shadowOf(activity).resultIntent.getStringExtra(PdfEditActivity.EXTRA_RESULT_PATH)!!)
        // Opening without a password must fail, which shows the output really is encrypted.
        assertTrue(runCatching { PDDocument.load(out).close() }.isFailure)
        PDDocument.load(out, "1234").use { doc ->
            assertTrue(doc.isEncrypted)
            // The signature lands on the page shown when it came back, page index 0, as an image
            // XObject.
            assertTrue(doc.getPage(0).resources.xObjectNames.any { doc.getPage(0).resources.getXObject(it) is PDImageXObject })
        }
    }

    @Test
    fun wrongPasswordAsksAgain() {
        // The file's user password is right, so the activity asks for it as soon as it opens.
        val activity = start(pdf("locked.pdf", password = "right"))
        waitFor("password prompt") { ShadowDialog.getLatestDialog() is AlertDialog }
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        editText(prompt.window!!.decorView)!!.setText("wrong")
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Compared by identity, so only a new dialog object counts as asking again.
        waitFor("asked again") { ShadowDialog.getLatestDialog() !== prompt }
        assertNotNull(ShadowDialog.getLatestDialog())
        // A wrong password must leave no document opened.
        assertFalse(activity.hasPdfDocument)
    }
}
