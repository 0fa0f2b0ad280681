package com.zalsavo.kuaitutu.ui.activity

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.bitmap.FileUtil
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.tools.ToolSteps
import kotlinx.coroutines.runBlocking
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
    fun usageCountsADocumentsPageImagesAndClearingEmptiesTheCache() {
        val pages = (1..2).map { i -> File(app.filesDir, "p$i.jpg").apply { writeBytes(ByteArray(1536)) }.absolutePath }
        runBlocking { DocumentService.getInstance(app).createDocument("两页", null, pages).getOrThrow() }
        val temp = File(FileUtil.getTempDir(app), "upload.part").apply { writeBytes(ByteArray(2048)) }
        val activity = Robolectric.buildActivity(CloudStorageActivity::class.java).setup().get()
        val imageCount = activity.findViewById<TextView>(R.id.tvImageCount)
        idle { imageCount.text.startsWith("2 ") }
        assertEquals("2 张图片", imageCount.text.toString())
        assertEquals("3.0 KB", activity.findViewById<TextView>(R.id.tvImageSize).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.tvCacheSize).text.toString().endsWith("KB"))

        activity.findViewById<View>(R.id.btnClearCache).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_positive).performClick()
        idle { !temp.exists() && ToolSteps.shows(activity, "缓存清理完成") }
        // One toast: the cleared one; "nothing to clear" is only the button's label now.
        assertEquals("暂无可清理的缓存", activity.findViewById<TextView>(R.id.btnClearCache).text.toString())
        assertEquals(1, ToolSteps.texts(activity.window.decorView).count { it == "暂无可清理的缓存" })
    }
}
