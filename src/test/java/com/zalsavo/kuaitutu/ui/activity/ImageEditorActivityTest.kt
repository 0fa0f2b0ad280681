/*
 * Drives ImageEditorActivity under Robolectric with native graphics. Each test writes a generated
 * bitmap to filesDir, opens the editor on it and works its tools by clicks and synthetic touch
 * events. It then reads back either the picture saved at EXTRA_RESULT_PATH or, for smart erase,
 * the page the server keeps. The geometry helpers map fractions of the picture to window
 * coordinates through the image view's matrix, so a stroke lands on known pixel rows. Smart-erase
 * tests log in to a StandInSession and pay VIP before the editor opens, and the session field lets
 * @After stop it.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.google.gson.JsonParser
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.databinding.ActivityImageEditorBinding
import com.zalsavo.kuaitutu.tools.ToolSteps
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Image editor: open a picture, rotate it, mosaic or erase under the finger, crop, save; the saved picture comes back to the caller. Smart erase from the Tools tab. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageEditorActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun waitFor(what: String, check: () -> Boolean) {
        // Idles before each check, so posted work runs even on the first try; after 200 rounds of
        // 20 ms (about 4 s plus idle time) it throws AssertionError.
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (check()) return; Thread.sleep(20) }
        throw AssertionError("timed out: $what")
    }

    /**
     * Opens the editor through its own createIntent with pageIndex 0, as a caller would.
     */
    private fun start(path: String) = Robolectric.buildActivity(
        ImageEditorActivity::class.java, ImageEditorActivity.createIntent(app, path, pageIndex = 0)
    ).setup().get()

    @Test
    fun rotatedPictureIsSavedAndReturned() {
        // A 40 px wide, 30 px tall grey JPEG, so a quarter turn can be seen in the saved size.
        val file = File(app.filesDir, "page.jpg")
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
            .compress(Bitmap.CompressFormat.JPEG, 90, file.outputStream())
        val activity = start(file.absolutePath)
        // Loading is asynchronous, so tools are only used once currentBitmap() is set.
        waitFor("image loaded") { activity.currentBitmap() != null }

        activity.binding.toolRotate.performClick()
        // The rotate tool opens first; then one right turn.
        activity.binding.btnRotateRight.performClick()
        activity.binding.btnSave.performClick()
        // Saving finishes the activity with its result, so finishing marks completion.
        waitFor("saved") { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val out = shadowOf(activity).resultIntent.getStringExtra(ImageEditorActivity.EXTRA_RESULT_PATH)
        val saved = BitmapFactory.decodeFile(out)
        assertNotNull(saved)
        // A quarter turn swaps the sides: 40×30 becomes 30 wide and 40 tall.
        assertEquals(30, saved.width)
        assertEquals(40, saved.height)
    }

    /** A 2000×1200 photo of black and white stripes, 20 px wide. */
    private fun stripes(): String {
        val file = File(app.filesDir, "stripes.png")
        // For pixel index it, x = it % 2000 and the stripe is x / 20, with even stripes black: x =
        // 25 is stripe 1 (white), x = 45 is stripe 2 (black).
        Bitmap.createBitmap(IntArray(2000 * 1200) { if (it % 2000 / 20 % 2 == 0) Color.BLACK else Color.WHITE }, 2000, 1200, Bitmap.Config.ARGB_8888)
            .compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
        return file.absolutePath
    }

    /** Where the picture is drawn in the window. */
    private fun shown(activity: ImageEditorActivity): RectF {
        // Idling first lets layout finish, so the view's matrix and position are current.
        shadowOf(Looper.getMainLooper()).idle()
        val source = activity.binding.photoEditorView.source
        val at = IntArray(2).also { source.getLocationInWindow(it) }
        // Drawable bounds are in picture pixels; imageMatrix maps them into the view, and the
        // offset moves them into window coordinates, the same space dispatchTouchEvent takes.
        return RectF(source.drawable.bounds).also { source.imageMatrix.mapRect(it); it.offset(at[0].toFloat(), at[1].toFloat()) }
    }

    /** Drags a finger along the picture's row at [fy] of its height, from 10 % to 50 % of its width, and lets go. */
    private fun stroke(activity: ImageEditorActivity, fy: Float) {
        val r = shown(activity)
        (0..8).forEach { i ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 8 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // For i = 0..8 the x fraction runs 0.1 + 0.05·i, from 0.10 to 0.50, with events 16 ms
            // apart: one down, seven moves, one up. On the 2000 px stripes that spans picture x
            // 200..1000.
            activity.dispatchTouchEvent(MotionEvent.obtain(0, i * 16L, action, r.left + (0.1f + i * 0.05f) * r.width(), r.top + fy * r.height(), 0))
        }
    }

    /** Taps 保存; the rows of the saved picture whose stripes changed between 15 % and 40 % of its width. */
    private fun changedRows(activity: ImageEditorActivity): List<Int> {
        activity.binding.btnSave.performClick()
        waitFor("saved") { activity.isFinishing }
        val out = BitmapFactory.decodeFile(shadowOf(activity).resultIntent.getStringExtra(ImageEditorActivity.EXTRA_RESULT_PATH))
        // Columns 300..799 are 15 %..40 % of 2000. A pixel counts as changed when its darkness
        // disagrees with the stripe expected at x, and a row counts when more than 50 of those 500
        // pixels changed; this only holds for the stripes picture.
        return (0 until out.height).filter { y -> (300 until 800).count { x -> (Color.red(out.getPixel(x, y)) < 128) != (x / 20 % 2 == 0) } > 50 }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun mosaicActsUnderTheFinger() {
        // A stroke at 0.3 of the 1200 px height runs along row 360.
        val rows = strokeApplied(0.3f, { it.toolMosaic }, { it.btnMosaicApply }) { it.mosaicControl }
        // Row 360 must change, and every changed row must lie within 120 px of it.
        assertTrue(rows.toString(), 360 in rows && rows.all { it in 240..480 })
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun eraserActsUnderTheFinger() {
        val rows = strokeApplied(0.7f, { it.toolEraser }, { it.btnEraserApply }) { it.eraserControl }
        // A stroke at 0.7 × 1200 = row 840, with changes allowed only within 40 px of it.
        assertTrue(rows.toString(), 840 in rows && rows.all { it in 800..880 })
    }

    /** The stripes picture at phone size: a tool, a stroke across at [at] of the picture's height, applied; the rows it changed in the saved picture. */
    private fun strokeApplied(at: Float, tool: (ActivityImageEditorBinding) -> View, apply: (ActivityImageEditorBinding) -> View,
            control: (ActivityImageEditorBinding) -> View): List<Int> {
        val activity = start(stripes())
        waitFor("image loaded") { activity.currentBitmap() != null }
        tool(activity.binding).performClick()
        stroke(activity, at)
        apply(activity.binding).performClick()
        // Applying hides the tool's control panel, so GONE marks that the change was committed.
        waitFor("applied") { control(activity.binding).visibility == View.GONE }
        return changedRows(activity)
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun cropFrameSitsOnThePicture() {
        val activity = start(stripes())
        waitFor("image loaded") { activity.currentBitmap() != null }
        activity.binding.toolCrop.performClick()
        // This is the same window rectangle the mask should frame.
        val r = shown(activity)
        val root = activity.window.decorView
        // Renders the whole window into a bitmap, including the crop overlay.
        val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        // Red above 230 within the picture's width means a white stripe at near full brightness;
        // the check relies on dimmed white falling below that.
        fun undimmed(y: Float) = (r.left.toInt() until r.right.toInt()).any { x -> Color.red(screen.getPixel(x, y.toInt())) > 230 }
        // The picture shows undimmed inside the frame, up to its edges; around it the frame's mask dims.
        assertEquals(listOf(false, true, true, false), listOf(r.top - 12, r.top + 12, r.bottom - 12, r.bottom + 12).map(::undimmed))
    }

    /**
     * Only the smart-erase tests set this, so for the others stopSession does nothing.
     */
    private var session: StandInSession? = null

    @After
    fun stopSession() { session?.stop() }

    /** As a VIP from the app's start, Tools → 智能擦除 → [picture]: the image editor in its smart-erase mode, the picture shown. */
    private fun smartEraseEditor(picture: Bitmap): ImageEditorActivity {
        val s = StandInSession(app).also { session = it }
        s.login()
        // VIP is paid before the editor opens, through the same session that logged in.
        ToolSteps.payVip(s, app)
        val file = File(app.filesDir, "erase.png").apply { outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // ToolSteps.smartErase(file) supplies the intent that opens the editor in its smart-erase
        // mode.
        val editor = Robolectric.buildActivity(ImageEditorActivity::class.java, ToolSteps.smartErase(file)).setup().get()
        ToolSteps.waitFor("image loaded") { editor.currentBitmap() != null }
        return editor
    }

    /** 应用, then 保存 → 保存为文档: the picture of the document the server now keeps. */
    private fun applyAndSaveAsDocument(editor: ImageEditorActivity): Bitmap {
        editor.binding.btnImageSmartEraseApply.performClick()
        // Applying finishes when the status text changes; saving earlier would save the unerased
        // picture.
        ToolSteps.waitFor("erased") { editor.binding.tvImageSmartEraseStatus.text.toString() == "擦除完成" }
        editor.binding.btnSave.performClick()
        // Save first offers a choice in a dialog, and the document option is tapped from it.
        ToolSteps.waitFor("save options") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.optionSaveDocument).performClick()
        ToolSteps.waitFor("saved as a document") { editor.isFinishing }
        // Lists the user's documents straight from the server with the Bearer token.
        val list = OkHttpClient().newCall(Request.Builder().url(session!!.server.baseUrl() + "documents")
            .header("Authorization", "Bearer " + AuthTokenStore.getToken(app)).build()).execute().use { it.body!!.string() }
        // Each single() demands exactly one document with exactly one page; any other count throws
        // and fails the test.
        val url = JsonParser.parseString(list).asJsonObject["data"].asJsonObject["list"].asJsonArray.single()
            .asJsonObject["pages"].asJsonArray.single().asJsonObject["imageUrl"].asString
        // Fetches the page image through the session and decodes it.
        return session!!.getBytes(url).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun smartEraseTakesBothPrintedLinesOff() {
        val paper = Color.rgb(236, 228, 208)
        val picture = Bitmap.createBitmap(900, 560, Bitmap.Config.ARGB_8888).apply {
            eraseColor(paper)
            val ink = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 64f }
            // The baselines are at y 200 and 400 with 64 px text, so glyphs sit mostly just above
            // each baseline; the rows checked below span about 60 px above to 15 px below.
            Canvas(this).apply { drawText("INVOICE 2024", 80f, 200f, ink); drawText("PAID IN FULL", 80f, 400f, ink) }
        }
        val editor = smartEraseEditor(picture)
        editor.binding.actionImageSmartEraseText.performClick()
        // The overlay becomes visible once text regions have been found.
        ToolSteps.waitFor("text regions") { editor.binding.smartEraseRegionOverlay.visibility == View.VISIBLE }
        // Selects the regions automatically rather than by hand.
        editor.binding.tvImageSmartEraseAuto.performClick()
        val saved = applyAndSaveAsDocument(editor)
        // Where each line was printed, the saved picture shows the paper.
        val rows = (140..215) + (340..415)
        // Checks every second column. The sum of channel differences must stay under 60 to count
        // as paper; black ink would give 236 + 228 + 208 = 672.
        assertTrue(rows.all { y -> (0 until saved.width step 2).all { x -> saved.getPixel(x, y).let { p ->
            Math.abs(Color.red(p) - Color.red(paper)) + Math.abs(Color.green(p) - Color.green(paper)) + Math.abs(Color.blue(p) - Color.blue(paper)) < 60 } } })
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun smartEraseFreeErasesWhereTheFingerWent() {
        // Two black bars on white, at 30 % and 70 % of the height; the finger goes along the first.
        val picture = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            // The bars are 20 px tall, spanning x 150..450 at y 170..190 and 410..430.
            Canvas(this).apply { val bar = Paint().apply { color = Color.BLACK }; drawRect(150f, 170f, 450f, 190f, bar); drawRect(150f, 410f, 450f, 430f, bar) }
        }
        val editor = smartEraseEditor(picture)
        editor.binding.actionImageSmartEraseFree.performClick()
        // 0.3 × 600 = row 180, through the middle of the first bar. The stroke spans 10 %..50 % of
        // the 1000 px width, x 100..500, covering the whole bar.
        stroke(editor, 0.3f)
        val saved = applyAndSaveAsDocument(editor)
        fun dark(y: Int) = (150 until 450).count { x -> Color.red(saved.getPixel(x, y)) < 128 }
        // Row 180 must have no dark pixel left, while row 420 keeps more than 280 of its 300.
        assertEquals(0, dark(180))
        assertTrue(dark(420) > 280)
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun smartEraseListsAnImportedPhotoUnderPicturesAndOpensIt() {
        val s = StandInSession(app).also { session = it }
        s.login()
        ToolSteps.payVip(s, app)
        val main = ToolSteps.toolsTab()
        main.findViewById<View>(R.id.ll_import_album).performClick()   // 导入相册: the Documents tab's picker
        ToolSteps.waitFor("picker") { shadowOf(main).peekNextStartedActivityForResult() != null }
        // A 320×200 PNG, whose width later proves this photo was opened.
        val photo = File(app.filesDir, "photo.png").apply { outputStream().use { Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        ToolSteps.pick(main, Uri.fromFile(photo))
        ToolSteps.waitFor("imported") { ToolSteps.shows(main, "已导入 1 张原始图片") }
        main.findViewById<View>(R.id.tab_tool).performClick()
        main.findViewById<View>(R.id.ll_smart_erase).performClick()
        // ToolSteps.started gives the intent that was started for that class, which is built by
        // hand as the next screen.
        val chooser = Robolectric.buildActivity(DocumentConvertActivity::class.java, ToolSteps.started(main, DocumentConvertActivity::class.java)).setup().get()
        chooser.binding.tvSmartEraseTabImage.performClick()
        val list = chooser.binding.rvDocuments
        // Laying out the list forces row 0 to bind once the photo is listed.
        ToolSteps.waitFor("the photo listed") { list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val editor = Robolectric.buildActivity(ImageEditorActivity::class.java, ToolSteps.started(chooser, ImageEditorActivity::class.java)).setup().get()
        ToolSteps.waitFor("image loaded") { editor.currentBitmap() != null }
        assertEquals(320, editor.currentBitmap()!!.width)
        // The visible bottom panel shows the editor opened in its smart-erase mode.
        assertEquals(View.VISIBLE, editor.binding.layoutImageSmartEraseBottomPanel.visibility)
    }

    @Test
    fun unreadablePictureClosesTheEditor() {
        // The path names a file that was never written.
        val activity = start(File(app.filesDir, "missing.jpg").absolutePath)
        waitFor("closed") { activity.isFinishing }
        // The editor closes without ever holding a bitmap.
        assertTrue(activity.currentBitmap() == null)
    }
}
