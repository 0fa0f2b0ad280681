package com.zalsavo.kuaitutu.idphoto

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoCompressResultActivity
import com.zalsavo.kuaitutu.ui.viewmodel.IdPhotoEditViewModel
import kotlinx.coroutines.launch
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.io.File

/** Buying ID-photo credits, the AI HD paywall and the compress result, against the backend stand-in on 127.0.0.1. */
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

    private fun madePhoto(vm: IdPhotoEditViewModel) {
        vm.selectSpec(spec)
        vm.backgroundColorState.value = "#438EDB"
        vm.createFromImage(picture().absolutePath)
        waitUntil { vm.photoState.value?.processedUrl != null }
    }

    @Test
    fun withNoCreditsExportShowsThePaywallAndDoesNotExport_afterPayingItExports() {
        session.login()
        val vm = IdPhotoEditViewModel(app)
        val events = mutableListOf<IdPhotoEditViewModel.UiEvent>()
        val exports = mutableListOf<Any>()
        vm.viewModelScope.launch { vm.uiEvents.collect { events.add(it) } }
        vm.viewModelScope.launch { vm.exportRequests.collect { exports.add(it) } }
        madePhoto(vm)

        vm.requestExport()
        waitUntil { events.any { it is IdPhotoEditViewModel.UiEvent.ShowPaywall } }
        assertEquals(IdPhotoEditViewModel.PaywallType.EXPORT, (events.first { it is IdPhotoEditViewModel.UiEvent.ShowPaywall } as IdPhotoEditViewModel.UiEvent.ShowPaywall).type)
        assertTrue(exports.isEmpty())

        // A one-credit pack, paid by the test's own call (billing stand-ins answer unpaid).
        val token = "Bearer " + com.zalsavo.kuaitutu.data.local.AuthTokenStore.getToken(app)
        val order = com.zalsavo.kuaitutu.data.remote.RetrofitClient.getInstance().createIdPhotoApi()
            .createOrder(token, com.zalsavo.kuaitutu.data.remote.dto.IdPhotoMembershipDto.CreateOrderRequest("idphoto_1", "wechat")).execute().body()!!.data!!
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(session.server.baseUrl().replace("/api/v1/", "/__stub/") + "orders/${order.orderId}/paid")
            .post(ByteArray(0).toRequestBody(null)).build()).execute().close()
        vm.requestExport()
        waitUntil { exports.isNotEmpty() }
    }

    @Test
    fun aiHdWithNoCreditsAsksForTheHdPaywall() {
        session.login()
        val vm = IdPhotoEditViewModel(app)
        val events = mutableListOf<IdPhotoEditViewModel.UiEvent>()
        vm.viewModelScope.launch { vm.uiEvents.collect { events.add(it) } }
        madePhoto(vm)
        vm.generateHd()
        waitUntil { events.any { it is IdPhotoEditViewModel.UiEvent.ShowPaywall } }
        assertEquals(IdPhotoEditViewModel.PaywallType.AI_GENERATE, (events.first { it is IdPhotoEditViewModel.UiEvent.ShowPaywall } as IdPhotoEditViewModel.UiEvent.ShowPaywall).type)
        assertEquals(null, vm.photoState.value!!.exportUrls?.hd)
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
