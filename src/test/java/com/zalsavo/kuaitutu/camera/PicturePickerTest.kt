/*
 * Drives PicturePickerActivity under Robolectric through both ends of its flow. With the image
 * permission granted, it launches the selector activity for a result. The test feeds back two
 * cache files as LocalMedia, and the activity must finish with RESULT_OK and a ClipData of content
 * URIs. With no permission granted it asks for one, and a denial finishes it with RESULT_CANCELED.
 */
package com.zalsavo.kuaitutu.camera

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.entity.LocalMedia
import com.zalsavo.kuaitutu.ui.activity.PicturePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/** The gallery picker: asks for the image permission, opens the selector, hands back the picks as content URIs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PicturePickerTest {
    /**
     * A getter, not a stored field, so each use asks Robolectric for the application of the test
     * now running.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun picksComeBackAsReadableContentUris() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // The selector ignores a launch within 600 ms of boot time (its double-tap guard); the emulated clock starts at 100 ms.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        val controller = Robolectric.buildActivity(PicturePickerActivity::class.java,
            PicturePickerActivity.createIntent(app, maxItems = 3)).setup()
        val activity = controller.get()
        // setup() runs create, start and resume, so the selector launch is already recorded as the
        // next activity started for a result.
        val selector = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PictureSelectorSupporterActivity::class.java.name, selector.intent.component?.className)

        // Each pick is a real three-byte file in the app's cache, so there is something to share;
        // path and realPath both point at it.
        val picked = (1..2).map { i -> File(app.cacheDir, "pick_$i.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) } }
        val media = ArrayList(picked.map { LocalMedia.create().apply { path = it.absolutePath; realPath = it.absolutePath } })
        shadowOf(activity).receiveResult(selector.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(media))
        // Handling the result may post work to the main thread; idling the looper runs it before
        // the finish and the result are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(2, result.clipData!!.itemCount)
        assertEquals("content", result.clipData!!.getItemAt(1).uri.scheme)
    }

    @Test
    fun refusedPermissionEndsWithoutAPick() {
        val activity = Robolectric.buildActivity(PicturePickerActivity::class.java, PicturePickerActivity.createIntent(app)).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.isNotEmpty())
        // No permission was granted in this test, so the activity asked for one; answering every
        // requested permission with PERMISSION_DENIED takes the refusal path.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
