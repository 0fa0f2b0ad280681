package com.zalsavo.kuaitutu.idphoto

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoCompressResultActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoEditActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoExportActivity
import com.zalsavo.kuaitutu.ui.dialog.HdPaywallDialog
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The AI HD version, its paywall and buying credits, and the compress result, against the backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdPhotoJobsTest {
    private lateinit var session: StandInSession
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val spec = IdPhotoSpec(1, "一寸", category = "common", photoWidthMm = 25f, photoHeightMm = 35f, photoWidthPx = 295, photoHeightPx = 413)

    @Before
    fun start() {
        session = StandInSession(app)
        for (cls in listOf("IdPhotoRepository", "IdPhotoMembershipRepository"))
            Class.forName("com.zalsavo.kuaitutu.data.repository.$cls").getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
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
    private fun picture(): File {
        val w = 120; val h = 160
        val px = IntArray(w * h) { i ->
            val dx = (i % w - w / 2f) / 36f; val dy = (i / w - h * 0.55f) / 60f
            if (dx * dx + dy * dy <= 1f) Color.rgb(90, 60, 50) else Color.rgb(0, 176, 80)
        }
        return File(app.cacheDir, "portrait.jpg").apply {
            outputStream().use { Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, it) }
        }
    }

    /** The editor as the clothes screen starts it: a picture, the spec and a blue background. */
    private fun editor(): IdPhotoEditActivity {
        val intent = Intent(app, IdPhotoEditActivity::class.java).putExtra("IMAGE_PATH", picture().absolutePath)
            .putExtra("SPEC_JSON", Gson().toJson(spec)).putExtra("BACKGROUND_COLOR", "#438EDB")
        return Robolectric.buildActivity(IdPhotoEditActivity::class.java, intent).setup().get()
    }

    private fun shown(activity: android.app.Activity, text: String): Boolean {
        fun walk(v: View): Boolean = (v is TextView && text in v.text) || (v is ViewGroup && (0 until v.childCount).any { walk(v.getChildAt(it)) })
        return walk(activity.window.decorView) || ShadowToast.showedToast(text)
    }

    @Test
    fun aiHdWithNoCreditsShowsTheHdPaywall_anUnpaidOrderGrantsNothing_oncePaidHdAndExportGoAhead() {
        session.login()
        val edit = editor()
        // The photo is made, then its AI HD run finds no credit left: the HD paywall, and no HD version.
        waitUntil { edit.supportFragmentManager.findFragmentByTag("IdPhotoHdPaywallDialog") != null }
        assertNull(edit.viewModel.photoState.value!!.exportUrls?.hd)
        val paywall = edit.supportFragmentManager.findFragmentByTag("IdPhotoHdPaywallDialog") as HdPaywallDialog
        waitUntil { paywall.requireView().findViewById<TextView>(R.id.tv_credit_balance).text.toString() == "剩余 0 次" }
        paywall.requireView().findViewById<View>(R.id.row_pay_alipay).performClick()
        paywall.requireView().findViewById<View>(R.id.btn_open_member).performClick()

        // The order is made on the server and the billing stand-in leaves it unpaid: export still stops at the credit paywall.
        waitUntil { shown(edit, "支付未完成") }
        val token = "Bearer " + com.zalsavo.kuaitutu.data.local.AuthTokenStore.getToken(app)
        val http = okhttp3.OkHttpClient()
        val orders = http.newCall(okhttp3.Request.Builder().url(session.server.baseUrl() + "payment/orders").header("Authorization", token).build())
            .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject.getAsJsonArray("data") }
        assertEquals(1, orders.size())
        edit.findViewById<View>(R.id.btn_export).performClick()
        waitUntil { edit.supportFragmentManager.findFragmentByTag("IdPhotoCreditPaywallDialog") != null }
        assertNull(shadowOf(edit).nextStartedActivity)

        // The test's own call marks that order paid (a five-credit pack); export now opens the export screen.
        val orderId = orders[0].asJsonObject.get("orderId").asLong
        http.newCall(okhttp3.Request.Builder().url(session.server.baseUrl().replace("/api/v1/", "/__stub/") + "orders/$orderId/paid")
            .post(ByteArray(0).toRequestBody(null)).build()).execute().close()
        edit.findViewById<View>(R.id.btn_export).performClick()
        var started: Intent? = null
        waitUntil { started = shadowOf(edit).nextStartedActivity; started != null }
        assertEquals(IdPhotoExportActivity::class.java.name, started!!.component!!.className)

        // A photo made now gets its AI HD version (twice the spec's pixels), and the export screen saves it.
        val again = editor()
        waitUntil { again.viewModel.photoState.value?.exportUrls?.hd != null }
        again.findViewById<View>(R.id.btn_export).performClick()
        waitUntil { started = shadowOf(again).nextStartedActivity; started != null }
        val export = Robolectric.buildActivity(IdPhotoExportActivity::class.java, started).setup().get()
        export.findViewById<View>(R.id.btn_download_hd).performClick()
        waitUntil { export.lastResult != null }
        assertEquals(590, BitmapFactory.decodeFile(export.lastResult!!.absolutePath).width)
    }

    @Test
    fun compressResultShowsBothSizesAndSavesTheFileAsItIs() {
        val file = File(app.cacheDir, "small.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
        }
        val intent = Intent(app, IdPhotoCompressResultActivity::class.java)
            .putExtra("COMPRESSED_FILE_PATH", file.absolutePath).putExtra("ORIGINAL_SIZE_KB", 153.6f).putExtra("COMPRESSED_SIZE_KB", 20.0f)
        val activity = Robolectric.buildActivity(IdPhotoCompressResultActivity::class.java, intent).setup().get()
        val root = activity.findViewById<android.view.View>(android.R.id.content)
        val texts = mutableListOf<String>()
        fun walk(v: android.view.View) { if (v is android.widget.TextView) texts.add(v.text.toString()); if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(root)
        assertTrue(texts.any { "153.6kb" in it }); assertTrue(texts.any { "20.0kb" in it })
        activity.findViewById<android.view.View>(com.zalsavo.kuaitutu.R.id.btn_save_to_album).performClick()
        waitUntil { activity.findViewById<android.view.View>(com.zalsavo.kuaitutu.R.id.loading_overlay).visibility == android.view.View.GONE }
    }
}
