package com.zalsavo.kuaitutu.idphoto

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoCameraActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoClothesSelectActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoCompressActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoCompressResultActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoEditActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoExportActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoHomeActivity
import com.zalsavo.kuaitutu.ui.dialog.HdPaywallDialog
import com.zalsavo.kuaitutu.ui.dialog.IdPhotoCreditPaywallDialog
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.math.abs

/** The ID-photo screens, each started as the app starts it, against the backend stand-in on 127.0.0.1; also the AI HD version, its paywall and buying credits. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdPhotoScreensTest {
    private lateinit var session: StandInSession
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val spec = IdPhotoSpec(1, "一寸照", category = "common", photoWidthMm = 25f, photoHeightMm = 35f, photoWidthPx = 295, photoHeightPx = 413)

    @Before
    fun start() {
        session = StandInSession(app)
        session.login()
    }

    @After
    fun stop() = session.stop()

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** A green-screen picture: a dark oval "person" on #00B050. */
    private fun writePicture(file: File): File {
        val w = 120; val h = 160
        val px = IntArray(w * h) { i ->
            val dx = (i % w - w / 2f) / 36f; val dy = (i / w - h * 0.55f) / 60f
            if (dx * dx + dy * dy <= 1f) Color.rgb(90, 60, 50) else Color.rgb(0, 176, 80)
        }
        file.outputStream().use { Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file
    }

    private fun near(expected: Int, actual: Int) =
        abs(Color.red(expected) - Color.red(actual)) < 24 && abs(Color.green(expected) - Color.green(actual)) < 24 && abs(Color.blue(expected) - Color.blue(actual)) < 24

    /** Whether a view under the window shows the text (FloatingToast draws into the activity's window). */
    private fun shows(activity: Activity, text: String): Boolean {
        fun walk(v: View): Boolean = (v is TextView && text in v.text) || (v is ViewGroup && (0 until v.childCount).any { walk(v.getChildAt(it)) })
        return walk(activity.window.decorView)
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The editor as the clothes screen starts it: a picture, the spec and a blue background. */
    private fun madeInEditor(): IdPhotoEditActivity {
        val intent = Intent(app, IdPhotoEditActivity::class.java)
            .putExtra("IMAGE_PATH", writePicture(File(app.cacheDir, "portrait.jpg")).absolutePath)
            .putExtra("SPEC_JSON", Gson().toJson(spec)).putExtra("BACKGROUND_COLOR", "#438EDB")
        val edit = Robolectric.buildActivity(IdPhotoEditActivity::class.java, intent).setup().get()
        waitUntil { edit.viewModel.previewBitmap.value?.width == 295 }           // the made photo, at the spec size
        return edit
    }

    @Test
    fun homeSpecCameraClothesAndEditorMakeTheIdPhoto() {
        val home = Robolectric.buildActivity(IdPhotoHomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.card_spec_1inch).performClick()
        val camera = next(home, IdPhotoCameraActivity::class.java)
        val shot = shadowOf(camera).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.action)
        val output = shot.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        writePicture(File(camera.cacheDir, output.lastPathSegment!!))        // what the camera app writes
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null)

        val clothes = next(camera, IdPhotoClothesSelectActivity::class.java)
        clothes.findViewById<View>(R.id.color_blue).performClick()
        val list = clothes.findViewById<RecyclerView>(R.id.rv_clothes)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 400)
        list.getChildAt(0).performClick()
        clothes.findViewById<View>(R.id.btn_start).performClick()

        val edit = next(clothes, IdPhotoEditActivity::class.java)
        // Made, dressed, and the AI HD run over (with no credit it ends at the HD paywall): the overlay is gone.
        waitUntil { edit.viewModel.photoState.value?.clothesUrl != null && edit.viewModel.previewBitmap.value?.width == 295 &&
            edit.supportFragmentManager.findFragmentByTag("IdPhotoHdPaywallDialog") != null }
        val made = edit.viewModel.previewBitmap.value!!
        assertEquals(295, made.width); assertEquals(413, made.height)
        assertTrue(near(Color.rgb(0x43, 0x8E, 0xDB), made.getPixel(5, 5)))        // background replaced
        assertEquals(View.GONE, edit.findViewById<View>(R.id.loading_overlay).visibility)
    }

    @Test
    fun whiteningOnTheEditorBrightensThePerson() {
        val edit = madeInEditor()
        val before = edit.viewModel.previewBitmap.value!!.getPixel(147, 227)
        val bar = edit.findViewById<SeekBar>(R.id.seekbar_whitening)
        bar.progress = 80
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)          // the end of the user's drag
        waitUntil { ((edit.ivPreview.drawable as? BitmapDrawable)?.bitmap?.getPixel(147, 227)?.let(Color::green) ?: 0) > Color.green(before) + 5 }
    }

    @Test
    fun exportWithNoCreditsShowsTheCreditPaywallAndOpensNoExport() {
        val edit = madeInEditor()
        edit.findViewById<View>(R.id.btn_export).performClick()
        waitUntil { edit.supportFragmentManager.findFragmentByTag("IdPhotoCreditPaywallDialog") != null }
        assertNull(shadowOf(edit).nextStartedActivity)
    }

    @Test
    fun aSpecWithNoPhotoYetCannotBeExported() {
        val intent = Intent(app, IdPhotoEditActivity::class.java).putExtra("SPEC_JSON", Gson().toJson(spec))
        val edit = Robolectric.buildActivity(IdPhotoEditActivity::class.java, intent).setup().get()
        edit.findViewById<View>(R.id.btn_export).performClick()
        waitUntil { shows(edit, "请先制作证件照") }
        assertNull(edit.supportFragmentManager.findFragmentByTag("IdPhotoCreditPaywallDialog"))
        assertNull(shadowOf(edit).nextStartedActivity)
    }

    @Test
    fun exportScreenSavesThePrintSheetOfEightCopies() {
        val photo = madeInEditor().viewModel.photoState.value!!
        val intent = Intent(app, IdPhotoExportActivity::class.java)
            .putExtra("ID_PHOTO_JSON", Gson().toJson(photo)).putExtra("SPEC_JSON", Gson().toJson(spec))
        val export = Robolectric.buildActivity(IdPhotoExportActivity::class.java, intent).setup().get()
        export.findViewById<View>(R.id.btn_download_layout).performClick()
        waitUntil { export.lastResult != null }
        val sheet = BitmapFactory.decodeFile(export.lastResult!!.absolutePath)
        assertEquals(1800, sheet.width); assertEquals(1200, sheet.height)
        assertTrue(near(Color.rgb(0x43, 0x8E, 0xDB), sheet.getPixel(120, 80)))
        assertTrue(near(0xFFF0F0F0.toInt(), sheet.getPixel(900, 5)))
    }

    private fun compressScreen(): IdPhotoCompressActivity {
        val photo = madeInEditor().viewModel.photoState.value!!
        val intent = Intent(app, IdPhotoCompressActivity::class.java).putExtra("ID_PHOTO_ID", photo.id).putExtra("ID_PHOTO_JSON", Gson().toJson(photo))
        val compress = Robolectric.buildActivity(IdPhotoCompressActivity::class.java, intent).setup().get()
        waitUntil { "kb" in compress.findViewById<TextView>(R.id.tv_current_info).text }
        return compress
    }

    @Test
    fun compressToATargetRangeOpensTheResult() {
        val compress = compressScreen()
        compress.findViewById<EditText>(R.id.et_min_kb).setText("2")
        compress.findViewById<EditText>(R.id.et_max_kb).setText("8")
        compress.findViewById<View>(R.id.btn_export).performClick()
        var started: Intent? = null
        waitUntil { started = shadowOf(compress).nextStartedActivity; started != null }
        assertEquals(IdPhotoCompressResultActivity::class.java.name, started!!.component!!.className)
        assertTrue(File(started!!.getStringExtra("COMPRESSED_FILE_PATH")!!).length() in 2 * 1024L..8 * 1024L)
        // The result screen shows the sizes it was handed and saves the file to the album.
        val result = Robolectric.buildActivity(IdPhotoCompressResultActivity::class.java, started).setup().get()
        assertTrue(shows(result, "压缩后 %.1fkb".format(started!!.getFloatExtra("COMPRESSED_SIZE_KB", 0f))))
        result.findViewById<View>(R.id.btn_save_to_album).performClick()
        waitUntil { result.findViewById<View>(R.id.loading_overlay).visibility == View.GONE }
    }

    @Test
    fun aCompressTargetOutOfReachOpensNoResult() {
        val compress = compressScreen()
        compress.findViewById<EditText>(R.id.et_min_kb).setText("500")
        compress.findViewById<EditText>(R.id.et_max_kb).setText("600")
        compress.findViewById<View>(R.id.btn_export).performClick()
        waitUntil { shows(compress, "无法达到目标大小范围") }
        assertNull(shadowOf(compress).nextStartedActivity)
    }

    @Test
    fun aiHdWithNoCreditsShowsTheHdPaywall_anUnpaidOrderGrantsNothing_oncePaidHdAndExportGoAhead() {
        val edit = madeInEditor()
        // The photo is made, then its AI HD run finds no credit left: the HD paywall, and no HD version.
        waitUntil { edit.supportFragmentManager.findFragmentByTag("IdPhotoHdPaywallDialog") != null }
        assertNull(edit.viewModel.photoState.value!!.exportUrls?.hd)
        val paywall = edit.supportFragmentManager.findFragmentByTag("IdPhotoHdPaywallDialog") as HdPaywallDialog
        waitUntil { paywall.requireView().findViewById<TextView>(R.id.tv_credit_balance).text.toString() == "剩余 0 次" }
        paywall.requireView().findViewById<View>(R.id.plan_card_0).performClick()
        paywall.requireView().findViewById<View>(R.id.row_pay_alipay).performClick()
        paywall.requireView().findViewById<View>(R.id.btn_open_member).performClick()

        // The order is made on the server and the billing stand-in leaves it unpaid: export still stops at the credit paywall.
        waitUntil { shows(edit, "支付未完成") || ShadowToast.showedToast("支付未完成") }
        val token = "Bearer " + com.zalsavo.kuaitutu.data.local.AuthTokenStore.getToken(app)
        val http = okhttp3.OkHttpClient()
        val orders = http.newCall(okhttp3.Request.Builder().url(session.server.baseUrl() + "payment/orders").header("Authorization", token).build())
            .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject.getAsJsonArray("data") }
        assertEquals(1, orders.size())
        edit.findViewById<View>(R.id.btn_export).performClick()
        waitUntil { edit.supportFragmentManager.findFragmentByTag("IdPhotoCreditPaywallDialog") != null }
        assertNull(shadowOf(edit).nextStartedActivity)

        // The test's own call marks that order paid (the one-credit plan); export now opens the export screen.
        val orderId = orders[0].asJsonObject.get("orderId").asLong
        http.newCall(okhttp3.Request.Builder().url(session.server.baseUrl().replace("/api/v1/", "/__stub/") + "orders/$orderId/paid")
            .post(ByteArray(0).toRequestBody(null)).build()).execute().close()
        edit.findViewById<View>(R.id.btn_export).performClick()
        var started: Intent? = null
        waitUntil { started = shadowOf(edit).nextStartedActivity; started != null }
        assertEquals(IdPhotoExportActivity::class.java.name, started!!.component!!.className)

        // A photo made now spends that credit on its AI HD version (twice the spec's pixels); its export still opens, and saves it.
        val again = madeInEditor()
        waitUntil { again.viewModel.photoState.value?.exportUrls?.hd != null }
        again.findViewById<View>(R.id.btn_export).performClick()
        waitUntil { started = shadowOf(again).nextStartedActivity; started != null }
        val export = Robolectric.buildActivity(IdPhotoExportActivity::class.java, started).setup().get()
        export.findViewById<View>(R.id.btn_download_hd).performClick()
        waitUntil { export.lastResult != null }
        assertEquals(590, BitmapFactory.decodeFile(export.lastResult!!.absolutePath).width)
    }
}
