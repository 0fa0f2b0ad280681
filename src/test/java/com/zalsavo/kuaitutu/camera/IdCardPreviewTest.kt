/*
 * Checks that IdCardPreviewActivity, opened through its start helper, loads the card's pages and
 * that saveToAlbum writes them out. The first test stores a two-sided card under a card id and
 * reads back the path from the result intent to check that the sides are stacked vertically. The
 * second test passes a single image path instead of an id and captures the MediaStore insert in
 * memory. Both tests wait on the page indicator before saving, since loading finishes only after
 * the main looper has run.
 */
package com.zalsavo.kuaitutu.camera

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.widget.TextView
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.IdCardEntity
import com.zalsavo.kuaitutu.ui.activity.IdCardPreviewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/** An ID card saved in the certificate folder opens in the preview, which composes both sides into one picture. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdCardPreviewTest {

    /**
     * Writes a 300×190 solid-colour JPEG to the cache directory and returns its absolute path.
     * JPEG is lossy, so the colour checks below use thresholds rather than exact values.
     */
    private fun side(name: String, color: Int): String {
        val app = RuntimeEnvironment.getApplication()
        return File(app.cacheDir, name).apply {
            val bitmap = Bitmap.createBitmap(300, 190, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        }.absolutePath
    }

    @Test
    fun bothSidesAreComposedWhenSaved() {
        val app = RuntimeEnvironment.getApplication()
        // The order matters: red is the front and blue the back, and the pixel checks expect red
        // above blue.
        val paths = listOf(side("front.jpg", Color.RED), side("back.jpg", Color.BLUE))
        runBlocking {
            // runBlocking makes sure the row exists before the activity queries it.
            AppDatabase.getInstance(app).idCardDao().insert(
                IdCardEntity(id = "card-1", title = "身份证", imagePaths = IdCardEntity.toJson(paths), pageCount = 2, cardType = "certificate_id")
            )
        }
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        IdCardPreviewActivity.start(host, "card-1", "证件扫描")
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(IdCardPreviewActivity::class.java, intent).setup().get()
        val indicator = activity.findViewById<TextView>(R.id.tv_page_indicator)
        // Polls up to 300 rounds, sleeping 10 ms and draining the main looper each time, until the
        // indicator shows both pages.
        repeat(300) { if (indicator.text == "1/2") return@repeat; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals("1/2", indicator.text.toString())

        runBlocking { activity.saveToAlbum() }
        val saved = shadowOf(activity).resultIntent.getStringExtra(IdCardPreviewActivity.RESULT_SAVED_PATH)
        val composed = BitmapFactory.decodeFile(saved)
        // 380 = 2 × 190, the two sides placed one above the other.
        assertEquals(380, composed.height)
        // Pixel (150, 50) falls in the top side (rows 0–189), and (150, 300) falls in the bottom
        // side (rows 190–379).
        assertTrue(Color.red(composed.getPixel(150, 50)) > 200 && Color.blue(composed.getPixel(150, 50)) < 60)
        assertTrue(Color.blue(composed.getPixel(150, 300)) > 200 && Color.red(composed.getPixel(150, 300)) < 60)
    }

    @Test
    fun savedPictureGoesIntoTheGallery() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        IdCardPreviewActivity.start(host, side("single.jpg", Color.GREEN), "证件扫描")
        val activity = Robolectric.buildActivity(IdCardPreviewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val indicator = activity.findViewById<TextView>(R.id.tv_page_indicator)
        repeat(300) { if (indicator.text == "1/1") return@repeat; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        val gallery = ByteArrayOutputStream()
        // Sets the insert counter so the inserted row's URI ends in 1, which is where the output
        // stream is registered.
        shadowOf(activity.contentResolver).setNextDatabaseIdForInserts(0)
        shadowOf(activity.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery)

        runBlocking { activity.saveToAlbum() }
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity.contentResolver).insertStatements.single().uri)
        // A width of 300 shows the lone page reached the gallery stream at its source width.
        assertEquals(300, BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size())?.width)
    }
}
