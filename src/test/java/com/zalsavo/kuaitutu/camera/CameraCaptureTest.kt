/*
 * Checks that UnifiedCameraViewModel's cameraManager takes its photo from the picture named by
 * FileCameraDevice.SETTING. The test writes a 120 by 80 red PNG and points the setting at it. It
 * then initialises the manager with an always-resumed LifecycleOwner and a PreviewView, waits for
 * the ready callback, and only then calls takePhoto. Last, it decodes the saved file. The setting
 * is cleared after each test.
 */
package com.zalsavo.kuaitutu.camera

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import androidx.camera.view.PreviewView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.camera.CameraMode
import app.camera.FileCameraDevice
import com.zalsavo.kuaitutu.ui.viewmodel.UnifiedCameraViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The camera view model's CameraManager takes a picture through ImageCapture; the device is the file-backed stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraCaptureTest {

    @After
    fun clear() { System.clearProperty(FileCameraDevice.SETTING) }

    private fun owner() = object : LifecycleOwner {
        // Moved straight to RESUMED so the camera can bind at once without a host activity.
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    /**
     * Checks done up to 200 times, 10 ms apart, running main-looper work between checks; it
     * returns quietly on timeout and leaves the failure to the asserts that follow.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) { if (done()) return; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun takePhotoWritesTheDevicePictureToTheCaptureFile() {
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "page.png")
        val page = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        picture.outputStream().use { page.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty(FileCameraDevice.SETTING, picture.absolutePath)

        val viewModel = UnifiedCameraViewModel(app)
        var ready = false
        var error: Exception? = null
        // The callbacks only record the outcome; waitFor polls those variables.
        viewModel.cameraManager.initialize(owner(), PreviewView(app), CameraMode.DOCUMENT_SCAN, { ready = true }, { error = it })
        waitFor { ready || error != null }
        assertNull(error)

        var saved: String? = null
        viewModel.cameraManager.takePhoto({ saved = it }, { error = it })
        waitFor { saved != null || error != null }
        assertNull(error)
        assertNotNull(saved)
        val shot = File(saved!!).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // Width 120 and a strongly red pixel at the centre, 60,40, show the saved file holds the
        // written picture, not a blank frame.
        assertEquals(120, shot.width)
        assertTrue(Color.red(shot.getPixel(60, 40)) > 200 && Color.green(shot.getPixel(60, 40)) < 60)
    }
}
