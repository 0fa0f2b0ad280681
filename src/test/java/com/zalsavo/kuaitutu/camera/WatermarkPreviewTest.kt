/*
 * Seeds a watermark_remove document whose single page has an empty imagePath and an ossUrl on the
 * session's server, then opens WatermarkPreviewActivity on it. The page must be fetched from that
 * URL, shown as processedBitmap with its green intact, and written under the cache's
 * watermark_preview folder. No phone signs in; the session only supplies the server.
 */
package com.zalsavo.kuaitutu.camera

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import com.zalsavo.kuaitutu.ui.activity.WatermarkPreviewActivity
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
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
import java.io.ByteArrayOutputStream
import java.io.File

/** A watermark-removed document kept in the cloud opens in its preview: the page is loaded from its address and cached. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WatermarkPreviewTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var session: StandInSession

    @Before
    fun start() { session = StandInSession(app) }

    @After
    fun stop() { session.stop() }

    @Test
    fun cloudPageIsLoadedFromItsAddressAndCached() {
        // A solid green 64×48 PNG, so any pixel, the centre included, identifies it.
        val bytes = ByteArrayOutputStream().also {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // The API base ends in /api/v1/; swapping that for /oss/ addresses the server's storage,
        // where the PUT below places the bytes under docs/cleaned.png.
        val url = session.server.baseUrl().replace("/api/v1/", "/oss/") + "docs/cleaned.png"
        OkHttpClient().newCall(Request.Builder().url(url).put(bytes.toRequestBody("image/png".toMediaType())).build()).execute().close()
        runBlocking {
            val db = AppDatabase.getInstance(app)
            db.documentDao().insertDocument(DocumentEntity(id = "wm-1", title = "去水印", docType = "watermark_remove"))
            // With imagePath empty, the page's image can come only from its ossUrl.
            db.pageDao().insertPages(listOf(PageEntity(id = "wm-1_0", documentId = "wm-1", imagePath = "", ossUrl = url)))
        }

        val activity = Robolectric.buildActivity(WatermarkPreviewActivity::class.java,
            Intent(app, WatermarkPreviewActivity::class.java).putExtra("extra_document_id", "wm-1")).setup().get()
        // Up to 500 rounds of 10 ms sleep and looper idling; return@repeat only skips one round,
        // so rounds continue after the image loads.
        repeat(500) {
            if (activity.isImageLoaded) return@repeat
            Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isImageLoaded)
        val shown = activity.processedBitmap!!
        val centre = shown.getPixel(shown.width / 2, shown.height / 2)
        assertTrue(Color.green(centre) > 200 && Color.red(centre) < 60)
        // The cache file may be written after the image shows, so about another second of idling
        // runs before the folder is checked.
        repeat(100) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(File(app.cacheDir, "watermark_preview").listFiles()!!.isNotEmpty())
    }
}
