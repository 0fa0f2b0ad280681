/*
 * Checks the start-up that the manifest drives. The application class it names must be what runs,
 * it must enqueue the sync worker, and it must register one receiver for both session broadcasts.
 * The launch intent must open MainActivity, which shows the Home tab after consent. The last test
 * also prints the visible view tree and saves a PNG of the screen for inspection.
 */
package com.zalsavo.kuaitutu

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkManager
import com.zalsavo.kuaitutu.data.sync.SyncWorker
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The start as Android does it: SyncApplication from the manifest, with its start-up work, then the launcher. */
@RunWith(AppStartRunner::class)
class StartTest {

    @Test
    fun applicationFromManifestSchedulesSyncAndListensForSessionBroadcasts() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is SyncApplication)
        // Exactly one entry under the unique work name means start-up enqueued the worker once.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(SyncWorker.WORK_NAME).get()
        assertEquals(1, work.size)
        // Both actions must sit on one filter, so a single receiver handles both broadcasts.
        assertTrue(shadowOf(app).registeredReceivers.any {
            it.intentFilter.hasAction(SyncApplication.ACTION_TOKEN_EXPIRED) &&
                it.intentFilter.hasAction(SyncApplication.ACTION_DEVICE_KICKED)
        })
    }

    /** Prints the shown views (id, text) and writes the screen to target/start-screen.png. */
    private fun showScreen(root: View) {
        fun dump(v: View, depth: Int) {
            // Hidden subtrees are skipped, since isShown is false for every child of a hidden
            // parent.
            if (!v.isShown) return
            // The top byte of an id is its package. For example, 0x7f0a0123 ushr 24 is 0x7f, so it
            // gets a name; View.NO_ID (-1) gives 0xff and is skipped, which avoids a lookup that
            // would throw.
            val id = if (v.id ushr 24 in 1..0x7f) " #" + v.resources.getResourceEntryName(v.id) else ""
            // Newlines become spaces so each view prints on one line.
            val text = (v as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"${it.toString().replace('\n', ' ')}\"" } ?: ""
            println("  ".repeat(depth) + v.javaClass.simpleName + id + text)
            if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
        }
        dump(root, 0)
        // The test's qualifiers, 360 by 720 dp at xxhdpi's factor of 3, give a 1080 by 2160 px
        // screen. The root must already be laid out, since a zero width or height makes
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and its target folder must already exist.
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun launcherActivityAsksForConsentThenShowsTheHomeTab() {
        val app = RuntimeEnvironment.getApplication()
        // Resolved from the manifest's launcher entry, as a home screen would resolve it.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // No tab is added before the consent dialog is answered.
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("tab_home")!!.isVisible)
        showScreen(activity.window.decorView)
    }
}
