package com.zalsavo.kuaitutu.ui.activity

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.bitmap.FileUtil
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.StandInSession
import org.junit.After
import org.junit.Before
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Storage usage of the device's caches, and the temporary cache cleared from the storage screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudStorageActivityTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var session: StandInSession

    @Before fun start() { session = StandInSession(app) }
    @After fun stop() = session.stop()

    private fun idle(until: () -> Boolean) {
        repeat(200) { if (!until()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } }
    }

    @Test
    fun usageCountsPageImagesAndTemporaryFilesAndClearingEmptiesTheCache() {
        File(FileUtil.getDocumentsDir(app), "doc1/pages").apply { mkdirs() }.let { File(it, "p1.jpg").writeBytes(ByteArray(3072)) }
        val temp = File(FileUtil.getTempDir(app), "upload.part").apply { writeBytes(ByteArray(2048)) }
        val activity = Robolectric.buildActivity(CloudStorageActivity::class.java).setup().get()
        val imageCount = activity.findViewById<TextView>(R.id.tvImageCount)
        idle { imageCount.text.startsWith("1 ") }
        assertEquals("1 张图片", imageCount.text.toString())
        assertEquals("3.0 KB", activity.findViewById<TextView>(R.id.tvImageSize).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.tvCacheSize).text.toString().endsWith("KB"))

        activity.findViewById<View>(R.id.btnClearCache).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_positive).performClick()
        idle { !temp.exists() }
        assertTrue(!temp.exists())
    }
}
