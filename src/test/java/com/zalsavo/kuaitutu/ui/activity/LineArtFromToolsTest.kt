/*
 * Drives the Tools tab's line-art action end to end under Robolectric with native graphics. A
 * 40×40 PNG is written to filesDir and a session is logged in before MainActivity is built. The
 * picked file is fed back as the picker's result, and the image editor is built from the exact
 * intent MainActivity started. The test then applies the line-art filter and samples the result's
 * pixels. idleUntil keeps running the main looper between checks because the picture load and the
 * filter only finish as queued work runs. A fresh StandInSession is created in start and must be
 * stopped in stop.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Tools tab, "extract line art": the picked picture opens in the image editor, whose line-art filter draws its edges. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LineArtFromToolsTest {
    /**
     * Read from RuntimeEnvironment on every access, so it always names the application of the test
     * now running.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Assigned in start before each test, so every test gets its own session.
     */
    private lateinit var session: StandInSession

    @Before fun start() { session = StandInSession(app) }
    @After fun stop() = session.stop()

    /**
     * Makes up to 200 attempts, idling the main looper and then checking, with a 20 ms sleep after
     * each miss. That is at least 4 s of waiting before it fails with the given label.
     */
    private fun idleUntil(what: String, check: () -> Boolean) {
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (check()) return; Thread.sleep(20) }
        throw AssertionError("timed out: $what")
    }

    @Test
    fun pickedPictureOpensInTheEditorAsLineArt() {
        // Columns 0–19 stay white and columns 20–39 turn black, so the only edge is the vertical
        // line at x = 20, while x = 5 and x = 35 fall in flat areas.
        val picture = File(app.filesDir, "sketch.png").apply {
            val bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            for (y in 0 until 40) for (x in 20 until 40) bmp.setPixel(x, y, Color.BLACK)
            outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Consent and login must both be in place before MainActivity is built, because the
        // activity is set up right after them.
        AuthTokenStore.savePrivacyConsent(app)
        session.login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_tool).performClick()
        // Runs the work posted by the tab switch before the line-art entry is looked up and
        // clicked.
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.ll_extract_lineart).performClick()

        // The same request is read twice: once for its request code, which receiveResult needs,
        // and once as a plain started intent to check that it is a GET_CONTENT picker.
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).nextStartedActivity.action)
        // The result carries a file Uri to the picture, the shape of data a picker returns.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        var editorIntent: Intent? = null
        // The editor is started only after the picker result is handled, so the test polls until a
        // started intent appears.
        idleUntil("editor started") { editorIntent = shadowOf(main).nextStartedActivity; editorIntent != null }
        assertEquals(ImageEditorActivity::class.java.name, editorIntent!!.component!!.className)

        // Building the editor from the captured intent keeps its extras, which is how it learns
        // which picture to load.
        val editor = Robolectric.buildActivity(ImageEditorActivity::class.java, editorIntent).setup().get()
        idleUntil("picture loaded") { editor.currentBitmap() != null }
        // The filter is detected by currentBitmap becoming a different object, not by its pixels
        // changing, so the previous reference is kept for an identity check.
        val before = editor.currentBitmap()
        // The line-art button sits under the Enhance tool, so the tool is opened first.
        editor.binding.toolEnhance.performClick()
        editor.binding.btnEnhanceLineArt.performClick()
        idleUntil("line art") { editor.currentBitmap() !== before }
        val art = editor.currentBitmap()!!
        // flat areas turn white, the edge between white and black stays dark
        assertEquals(Color.WHITE, art.getPixel(5, 20))
        assertEquals(Color.WHITE, art.getPixel(35, 20))
        // Column 20 is the first black column, where the edge runs; only the red channel is
        // tested, and any value below 128 counts as dark.
        assertTrue(Color.red(art.getPixel(20, 20)) < 128)
    }
}
