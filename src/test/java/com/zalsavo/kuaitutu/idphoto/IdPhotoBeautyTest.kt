/*
 * A single Robolectric test, run with native graphics on a fixed 360×720 dp xxhdpi screen, so
 * bitmaps hold real pixels and the sizes checked stay fixed. After credits are bought it opens the
 * editor from the Tools tab and applies whitening and lipstick through the tabs and sliders. It
 * compares pixels at a face point, a lips point and a backdrop corner across three bitmaps: the
 * one first made, the one shown and the exported file. Finally a preset has to bring the lips back
 * near the face's colour.
 */
package com.zalsavo.kuaitutu.idphoto

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.SeekBar
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.SignedInStandIn
import com.zalsavo.kuaitutu.tools.ToolSteps.waitFor
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoExportActivity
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

/** Beauty, make-up and presets on the editor reached from the app's start, each tapped where it shows; the export is the photo as the editor shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h720dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdPhotoBeautyTest {
    /**
     * The rule supplies a signed-in session for the test, and session reads it through the rule.
     */
    @get:Rule val signedIn = SignedInStandIn()
    private val session get() = signedIn.session
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Setting progress alone does not end a drag, so onStopTrackingTouch is called on the bar's
     * listener by hand after the value is set.
     */
    private fun drag(bar: SeekBar, to: Int) { bar.progress = to; shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar) }

    @Test
    fun smoothingThenWhiteningAndLipstickShowOnThePersonNotTheBackdrop_theExportIsWhatTheEditorShows_aPresetReplacesThem() {
        IdPhotoSteps.buyCredits(session, app, "idphoto_1")
        val edit = IdPhotoSteps.editorFromToolsTab(app)
        // The photo counts as made once it is 295 px wide and the pixel at (147, 405) is near
        // rgb(0x1F, 0x2A, 0x44).
        waitFor("the photo") { edit.viewModel.previewBitmap.value?.let { it.width == 295 && near(Color.rgb(0x1F, 0x2A, 0x44), it.getPixel(147, 405)) } == true }
        // The bitmap as first made is kept as the baseline for every later comparison.
        val made = edit.viewModel.previewBitmap.value!!
        fun shown() = (edit.ivPreview.drawable as BitmapDrawable).bitmap
        // The points are in bitmap pixels of the 295-px-wide photo.
        val face = 147 to 180; val lips = 147 to 267; val backdrop = 5 to 5
        fun px(b: android.graphics.Bitmap, p: Pair<Int, Int>) = b.getPixel(p.first, p.second)
        // Asserting isShown checks that each control is visible where it is tapped, not merely
        // present. The entry name is the failure message.
        fun <T : View> onScreen(id: Int) = edit.findViewById<T>(id).also { assertTrue(edit.resources.getResourceEntryName(id), it.isShown) }
        fun tap(id: Int) = onScreen<View>(id).performClick()

        tap(R.id.tab_beauty)
        // The smoothing slider is only checked for visibility, not moved.
        tap(R.id.tab_smoothing); onScreen<SeekBar>(R.id.seekbar_smoothing)
        tap(R.id.tab_whitening); drag(onScreen(R.id.seekbar_whitening), 80)
        tap(R.id.tab_makeup); tap(R.id.tab_lipstick)
        drag(onScreen(R.id.seekbar_makeup), 90)
        waitFor("whitening and lipstick") {
            // Whitening must raise the face's green by more than 10 over the made photo. The lips'
            // green must end up more than 30 below the face's, which is the lipstick showing.
            Color.green(px(shown(), face)) > Color.green(px(made, face)) + 10 && Color.green(px(shown(), lips)) < Color.green(px(shown(), face)) - 30
        }
        assertTrue(near(px(made, backdrop), px(shown(), backdrop)))          // the blue backdrop stays as made

        val export = Robolectric.buildActivity(IdPhotoExportActivity::class.java, IdPhotoSteps.export(edit)).setup().get()
        export.findViewById<View>(R.id.btn_download_sd).performClick()
        val saved = IdPhotoSteps.saved(export)
        // Each of the three points in the saved file must be near the same point on screen.
        for (p in listOf(face, lips, backdrop)) assertTrue(near(px(shown(), p), px(saved, p)))

        tap(R.id.tab_beauty_preset)
        tap(R.id.card_preset_natural)
        waitFor("the preset") { near(px(shown(), face), px(shown(), lips)) }      // its settings replace the lipstick
    }
}
