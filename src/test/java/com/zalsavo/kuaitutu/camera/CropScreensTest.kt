/*
 * Runs the signature and watermark crop screens under Robolectric with native graphics, starting
 * each from its own createIntent. Every test writes a solid blue picture to the app cache, clicks
 * one button and reads the result code and result intent through the activity's shadow. Confirming
 * is polled until the activity finishes, while back and cancel are checked straight after the
 * click. The picture helper's fixed 200 by 100 size is the baseline for the cropped size the
 * confirm test expects.
 */
package com.zalsavo.kuaitutu.camera

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import com.zalsavo.kuaitutu.ui.activity.SignatureScanCropActivity
import com.zalsavo.kuaitutu.ui.activity.WatermarkImageCropActivity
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
import java.io.File

/** Signature capture's crop screen and the watermark crop screen, from their own start intents. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropScreensTest {

    /**
     * Writes an opaque blue 200 by 100 PNG under the given name into the application cache
     * directory and returns that file, overwriting any earlier file of the same name.
     */
    private fun picture(name: String): File {
        val app = RuntimeEnvironment.getApplication()
        return File(app.cacheDir, name).apply {
            val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /**
     * Checks the condition up to 300 times, sleeping 10 ms and draining the main looper between
     * checks, so it gives up after about three seconds. On timeout it returns without failing, so
     * the assertions that follow report the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(300) { if (done()) return; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun signatureCropSavesTheFramedPart() {
        val app = RuntimeEnvironment.getApplication()
        // The STAMP subject type is passed here, while the back test uses SIGNATURE; the confirm
        // test expects the same crop size with this type.
        val intent = SignatureScanCropActivity.createIntent(app, picture("sign.png").absolutePath, SignatureScanCropActivity.SubjectType.STAMP)
        val activity = Robolectric.buildActivity(SignatureScanCropActivity::class.java, intent).setup().get()
        activity.findViewById<android.view.View>(com.zalsavo.kuaitutu.R.id.btn_signature_crop_confirm).performClick()
        // Confirming does not finish the activity within the click, so the test polls until the
        // activity is finishing before it reads the result.
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = shadowOf(activity).resultIntent.getStringExtra("extra_signature_path")
        assertNotNull(saved)
        val cropped = BitmapFactory.decodeFile(saved)
        // The saved crop must be 160 by 80, which is four fifths of each side of the 200 by 100
        // source.
        assertEquals(160, cropped.width)
        assertEquals(80, cropped.height)
    }

    @Test
    fun signatureCropBackIsCancelled() {
        val app = RuntimeEnvironment.getApplication()
        val intent = SignatureScanCropActivity.createIntent(app, picture("sign2.png").absolutePath, SignatureScanCropActivity.SubjectType.SIGNATURE)
        val activity = Robolectric.buildActivity(SignatureScanCropActivity::class.java, intent).setup().get()
        activity.findViewById<android.view.View>(com.zalsavo.kuaitutu.R.id.btn_signature_crop_back).performClick()
        // Back finishes the activity within the click itself, so no polling is needed before these
        // checks.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun watermarkCropCancelLeavesThePicture() {
        val app = RuntimeEnvironment.getApplication()
        val file = picture("wm.png")
        // The file size is recorded before the screen opens, so the last assertion can show that
        // cancelling leaves the source file unchanged.
        val before = file.length()
        val activity = Robolectric.buildActivity(WatermarkImageCropActivity::class.java, WatermarkImageCropActivity.createIntent(app, file.absolutePath)).setup().get()
        activity.findViewById<android.view.View>(com.zalsavo.kuaitutu.R.id.btnCancel).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(before, file.length())
    }
}
