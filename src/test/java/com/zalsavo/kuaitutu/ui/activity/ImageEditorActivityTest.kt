package com.zalsavo.kuaitutu.ui.activity

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import java.io.File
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

/** Image editor: open a picture, rotate it, save; the saved picture comes back to the caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageEditorActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun waitFor(what: String, check: () -> Boolean) {
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (check()) return; Thread.sleep(20) }
        throw AssertionError("timed out: $what")
    }

    private fun start(path: String) = Robolectric.buildActivity(
        ImageEditorActivity::class.java, ImageEditorActivity.createIntent(app, path, pageIndex = 0)
    ).setup().get()

    @Test
    fun rotatedPictureIsSavedAndReturned() {
        val file = File(app.filesDir, "page.jpg")
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
            .compress(Bitmap.CompressFormat.JPEG, 90, file.outputStream())
        val activity = start(file.absolutePath)
        waitFor("image loaded") { activity.currentBitmap() != null }

        activity.binding.toolRotate.performClick()
        activity.binding.btnRotateRight.performClick()
        activity.binding.btnSave.performClick()
        waitFor("saved") { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val out = shadowOf(activity).resultIntent.getStringExtra(ImageEditorActivity.EXTRA_RESULT_PATH)
        val saved = BitmapFactory.decodeFile(out)
        assertNotNull(saved)
        assertEquals(30, saved.width)
        assertEquals(40, saved.height)
    }

    @Test
    fun unreadablePictureClosesTheEditor() {
        val activity = start(File(app.filesDir, "missing.jpg").absolutePath)
        waitFor("closed") { activity.isFinishing }
        assertTrue(activity.currentBitmap() == null)
    }
}
