/*
 * Drives the ID-photo screens under Robolectric, each test building the next activity from the
 * intent the previous one started, against the local server held by the signed-in session rule.
 * IdPhotoSteps holds the shared routes: it reaches the editor from the app's start, buys credits
 * by posting an order and marking it paid by direct HTTP calls, and replays WeChat replies.
 * Assertions read pixels from the editor's preview or the saved file and compare colours with
 * near, which allows each channel to differ by less than 24. Waits poll the main looper through
 * ToolSteps until a condition holds, since the screens load their work asynchronously.
 */
package com.zalsavo.kuaitutu.idphoto

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.FileUtil
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.SignedInStandIn
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec
import com.zalsavo.kuaitutu.data.repository.IdPhotoMembershipRepository
import com.zalsavo.kuaitutu.tools.ToolSteps
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import com.zalsavo.kuaitutu.ui.activity.UnifiedCameraActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoCameraActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoClothesSelectActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoCompressActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoCompressResultActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoEditActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoExportActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoHomeActivity
import com.zalsavo.kuaitutu.ui.dialog.HdPaywallDialog
import com.zalsavo.kuaitutu.wxapi.WXPayEntryActivity
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import kotlin.math.abs

/** The ID-photo screens, from the app's start (Tools tab → 高清证件照) against the backend stand-in on 127.0.0.1: making, spec and background, export with its credit, HD and its paywall. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h720dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdPhotoScreensTest {
    /**
     * The rule signs the test in before each test and exposes the session whose server the helpers
     * call directly for orders and payments.
     */
    @get:Rule val signedIn = SignedInStandIn()
    private val session get() = signedIn.session
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * The spec the editor and export screens receive as SPEC_JSON; its 295x413 pixel size is the
     * width and height every made one-inch photo is checked against.
     */
    private val spec = IdPhotoSpec(1, "一寸照", category = "common", photoWidthMm = 25f, photoHeightMm = 35f, photoWidthPx = 295, photoHeightPx = 413)
    /**
     * Background blue as (67, 142, 219), the same colour madeInEditor passes as #438EDB; suit is
     * the dark clothing colour looked for near the bottom centre of a made photo.
     */
    private val blue = Color.rgb(0x43, 0x8E, 0xDB)
    private val suit = Color.rgb(0x1F, 0x2A, 0x44)

    /**
     * Every wait in the tests passes the same label to ToolSteps.waitFor, so a timeout message
     * names the screen rather than the condition.
     */
    private fun waitUntil(done: () -> Boolean) = ToolSteps.waitFor("the screen", done)

    /** The editor as the clothes screen starts it: a picture, the spec and a blue background. */
    private fun madeInEditor(): IdPhotoEditActivity {
        // The editor is started directly with a freshly written green-screen picture, skipping the
        // camera and clothes screens; no clothes are chosen on this path.
        val intent = Intent(app, IdPhotoEditActivity::class.java)
            .putExtra("IMAGE_PATH", IdPhotoSteps.writePicture(File(app.cacheDir, "portrait.jpg")).absolutePath)
            .putExtra("SPEC_JSON", Gson().toJson(spec)).putExtra("BACKGROUND_COLOR", "#438EDB")
        val edit = Robolectric.buildActivity(IdPhotoEditActivity::class.java, intent).setup().get()
        // Width 295 marks the made photo rather than the raw 120x160 picture, so the preview has
        // been replaced by the server's result.
        waitUntil { edit.viewModel.previewBitmap.value?.width == 295 }           // the made photo, at the spec size
        return edit
    }

    /**
     * Asks the membership repository with forceRefresh = true and blocks on it; getOrThrow turns a
     * failed result into an exception in the test.
     */
    private fun credits() = runBlocking { IdPhotoMembershipRepository.getInstance(app).getMembershipSummary(forceRefresh = true).getOrThrow().creditRemaining }

    /**
     * The full route from the Tools tab: the preview must reach 295 wide with suit colour at (147,
     * 405), that is the horizontal centre and 8 px above the 413 px bottom edge, before the checks
     * run.
     */
    @Test
    fun fromTheToolsTabTheIdPhotoIsMadeAtTheSpecOnTheBackgroundInTheClothes() {
        val edit = IdPhotoSteps.editorFromToolsTab(app)
        waitUntil { edit.viewModel.previewBitmap.value?.let { it.width == 295 && near(suit, it.getPixel(147, 405)) } == true }
        val made = edit.viewModel.previewBitmap.value!!
        assertEquals(413, made.height)
        assertTrue(near(blue, made.getPixel(5, 5)))                              // background replaced
        assertEquals(View.GONE, edit.findViewById<View>(R.id.loading_overlay).visibility)
        // A null exportUrls shows that making the photo alone produced no export.
        assertNull(edit.viewModel.photoState.value!!.exportUrls)                 // nothing spent, no HD made
    }

    /**
     * Changing the spec remakes the photo at 413x579; pixel (206, 570) is the centre column 9 px
     * above the bottom, where the clothes should still be after the red background replaces the
     * blue.
     */
    @Test
    fun aNewSpecRemakesThePhotoAtItsSizeAndANewBackgroundKeepsTheSizeAndTheClothes() {
        val edit = IdPhotoSteps.editorFromToolsTab(app)
        // The spec is only picked after clothesUrl is set, so the remake starts from a dressed
        // photo.
        waitUntil { edit.viewModel.photoState.value?.clothesUrl != null }
        IdPhotoSteps.pickSpec(edit, "二寸")                                       // 35x49mm
        waitUntil { edit.viewModel.previewBitmap.value?.let { it.width == 413 && near(suit, it.getPixel(206, 570)) } == true }
        assertEquals(2, edit.viewModel.photoState.value!!.specId)
        edit.findViewById<View>(R.id.color_red).performClick()
        // The wait watches the corner pixel for red (217, 0, 27); it ignores the size so the
        // checks after it can verify the size stayed at 413x579.
        waitUntil { edit.viewModel.previewBitmap.value?.let { near(Color.rgb(0xD9, 0, 0x1B), it.getPixel(5, 5)) } == true }
        val redone = edit.viewModel.previewBitmap.value!!
        assertEquals(413, redone.width); assertEquals(579, redone.height)
        assertTrue(near(suit, redone.getPixel(206, 570)))
    }

    /**
     * A credit is spent only when the export screen opens: with none, tapping export shows the
     * credit paywall and starts nothing; after buying one the opened screen leaves 0, and a second
     * export of the same photo still leaves 0.
     */
    @Test
    fun withNoCreditTheExportPaywallOpens_aCreditExportsThePhotoShownAndSaved_andThePaidPhotoExportsAgainFree() {
        val edit = IdPhotoSteps.editorFromToolsTab(app)
        waitUntil { edit.viewModel.photoState.value?.clothesUrl != null }
        edit.findViewById<View>(R.id.btn_export).performClick()                  // no credit: 本次需要 1 次, 当前余额 0
        waitUntil { edit.supportFragmentManager.findFragmentByTag("IdPhotoCreditPaywallDialog") != null }
        val paywall = edit.supportFragmentManager.findFragmentByTag("IdPhotoCreditPaywallDialog")!!.requireView()
        assertEquals("当前余额 0", paywall.findViewById<TextView>(R.id.tv_credit_balance).text.toString())
        // Prices fill in after the paywall appears, so the first price is polled before the second
        // is read directly.
        waitUntil { paywall.findViewById<TextView>(R.id.tv_credit_price_1).text.toString() == "¥4.90" }    // each plan's card with its price
        assertEquals("¥19.90", paywall.findViewById<TextView>(R.id.tv_credit_price_2).text.toString())
        assertEquals(View.GONE, paywall.findViewById<View>(R.id.layout_credit_card_3).visibility)          // no third plan
        // No started activity here proves the export screen was not opened without a credit.
        assertNull(shadowOf(edit).nextStartedActivity)

        IdPhotoSteps.buyCredits(session, app, "idphoto_1")
        assertEquals(1, credits())                                               // making spends nothing
        // IdPhotoSteps.export only returns the started intent; the credit drops from 1 to 0 once
        // the export activity itself is set up from it.
        val export = Robolectric.buildActivity(IdPhotoExportActivity::class.java, IdPhotoSteps.export(edit)).setup().get()
        assertEquals(0, credits())
        waitUntil { (export.findViewById<ImageView>(R.id.iv_preview).drawable as? BitmapDrawable)?.bitmap?.let { near(blue, it.getPixel(5, 5)) } == true }
        export.findViewById<View>(R.id.btn_download_sd).performClick()
        // saved waits for the screen's 已保存： text, then decodes the file it names, so the check
        // runs against the bytes on disk rather than the preview.
        val saved = IdPhotoSteps.saved(export)
        assertEquals(295, saved.width); assertEquals(413, saved.height)
        assertTrue(near(blue, saved.getPixel(5, 5)) && near(suit, saved.getPixel(147, 405)))
        // The second export intent is not built into an activity; the balance staying 0 shows the
        // tap itself took no credit.
        IdPhotoSteps.export(edit)                                                // the photo's export is paid: again, for nothing
        assertEquals(0, credits())
    }

    /**
     * With the server stopped after the export intent exists, the export screen's load fails; any
     * uncaught exception on the test thread is collected instead of ending the run, and the
     * original handler is restored in finally.
     */
    @Test
    fun offlineTheExportScreensPhotoFailsToLoadAndItsRetryDoesNotCrashTheApp() {
        IdPhotoSteps.buyCredits(session, app, "idphoto_1")
        val edit = IdPhotoSteps.editorFromToolsTab(app)
        waitUntil { edit.viewModel.photoState.value?.clothesUrl != null }
        val started = IdPhotoSteps.export(edit)
        session.server.stop()                                                    // the connection drops
        val thread = Thread.currentThread(); val handler = thread.uncaughtExceptionHandler
        // The replacement handler appends every throwable to crashes, and the final assertion
        // requires that list to stay empty.
        val crashes = ArrayList<Throwable>().also { c -> thread.setUncaughtExceptionHandler { _, e -> c += e } }
        try {
            Robolectric.buildActivity(IdPhotoExportActivity::class.java, started).setup()
            // Fifty rounds of idling the main looper and sleeping 40 ms, about two seconds in
            // total, give the failed load and its retry time to finish on background threads.
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(40) }   // the load fails, then its retry with a fresh signature
        } finally { thread.uncaughtExceptionHandler = handler }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /**
     * After the export spends the only credit, HD opens its paywall; an Alipay attempt stays
     * unpaid, then a WeChat payment the server only records later must still be picked up before
     * the HD file is saved at 590x826, twice the 295x413 size.
     */
    @Test
    fun hdFromTheExportScreen_withNoCreditTheHdPaywallPaysInAlipayAndStaysUnpaid_aWechatPaymentThatLandsLateIsSeen_thenHdIsSaved() {
        IdPhotoSteps.buyCredits(session, app, "idphoto_1")
        val edit = IdPhotoSteps.editorFromToolsTab(app)
        waitUntil { edit.viewModel.photoState.value?.clothesUrl != null }
        val export = Robolectric.buildActivity(IdPhotoExportActivity::class.java, IdPhotoSteps.export(edit)).setup().get()
        export.findViewById<View>(R.id.btn_download_hd).performClick()           // the export spent the one credit
        waitUntil { export.supportFragmentManager.findFragmentByTag("IdPhotoHdPaywallDialog") != null }
        val paywall = export.supportFragmentManager.findFragmentByTag("IdPhotoHdPaywallDialog") as HdPaywallDialog
        waitUntil { paywall.requireView().findViewById<TextView>(R.id.tv_credit_balance).text.toString() == "剩余 0 次" }
        val fivePack = paywall.requireView().findViewById<View>(R.id.plan_card_1).findViewById<TextView>(R.id.tv_plan_credit)
        waitUntil { fivePack.text.isNotEmpty() }                                 // the plans load after the balance
        // Comparing text and lineCount together checks that the plan label is 5次 and fits on one
        // line.
        assertEquals("5次" to 1, fivePack.text.toString() to fivePack.lineCount)   // whole, beside its 推荐 badge
        paywall.requireView().findViewById<View>(R.id.plan_card_0).performClick()
        paywall.requireView().findViewById<View>(R.id.row_pay_alipay).performClick()
        paywall.requireView().findViewById<View>(R.id.btn_open_member).performClick()
        waitUntil { shows(export, "支付未完成") || ShadowToast.showedToast("支付未完成") }   // the Alipay stand-in leaves it unpaid
        // single fails unless exactly one order is not yet succeeded, which must be the Alipay one
        // just created.
        val order = IdPhotoSteps.orders(session, app).map { it.asJsonObject }.single { it.get("orderState").asString != "succeeded" }
        assertEquals("alipay", order.get("channel").asString)
        assertEquals(0, credits())

        IdPhotoSteps.installWechat(app)
        paywall.requireView().findViewById<View>(R.id.row_pay_wechat).performClick()
        paywall.requireView().findViewById<View>(R.id.btn_open_member).performClick()
        // The pay request counts as handed over once the next started activity targets the
        // com.tencent.mm package installed by installWechat.
        waitUntil { shadowOf(export).nextStartedActivity?.component?.packageName == "com.tencent.mm" }   // the pay request handed to WeChat
        IdPhotoSteps.wechatPayResult(app, BaseResp.ErrCode.ERR_OK)              // WeChat: paid
        // These idles let the paywall query the server while the order is still unpaid, before the
        // test marks it paid.
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(40) }   // the paywall asks: the server has no payment yet
        val wechat = IdPhotoSteps.orders(session, app).map { it.asJsonObject }.single { it.get("channel").asString == "wechat" && it.get("orderState").asString != "succeeded" }
        IdPhotoSteps.markPaid(session, wechat.get("orderId").asLong)            // the test's own call: the payment lands late
        // idleFor advances the looper clock two seconds so delayed work posted by the paywall,
        // such as a later status check, gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitUntil { shows(export, "购买成功") || ShadowToast.showedToast("购买成功") }
        export.findViewById<View>(R.id.btn_download_hd).performClick()
        val hd = IdPhotoSteps.saved(export)
        assertEquals(590, hd.width); assertEquals(826, hd.height)
        // The balance stays 0 after the HD save, so HD is paid by the purchase and spends no
        // credit.
        assertEquals(0, credits())
    }

    /** Tools → 高清证件照 → 一寸: the camera screen made again while the camera app is open (as when the phone turns) still takes the shot on to the clothes. */
    @Test
    fun aShotTakenWhileTheCameraScreenIsMadeAgainGoesOnToTheClothes() {
        // Recreating the camera activity between the capture request and its result must not lose
        // the output file: the result delivered to the new instance still opens the clothes screen
        // with that file's path.
        val main = ToolSteps.toolsTab()
        main.findViewById<View>(R.id.ll_hd_id_photo).performClick()
        val home = Robolectric.buildActivity(IdPhotoHomeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        home.findViewById<View>(R.id.card_spec_1inch).performClick()
        val camera = Robolectric.buildActivity(IdPhotoCameraActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val shot = shadowOf(camera.get()).nextStartedActivityForResult
        // The capture intent also sits in the plain started-activities queue, so it is drained
        // here and the next one read is the app's own screen.
        shadowOf(camera.get()).nextStartedActivity                               // the same intent
        // The test writes the picture under the cache directory using the last path segment of
        // EXTRA_OUTPUT, the same place madeInEditor's route relies on.
        val photo = File(app.cacheDir, shot.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!)
        IdPhotoSteps.writePicture(photo)                                         // what the camera app writes
        camera.recreate()
        // callOnActivityResult targets the recreated instance, which only has whatever state it
        // restored, not the original instance's fields.
        shadowOf(camera.get()).callOnActivityResult(shot.requestCode, Activity.RESULT_OK, null)
        val next = shadowOf(camera.get()).nextStartedActivity
        assertEquals(IdPhotoClothesSelectActivity::class.java.name, next.component?.className)
        assertEquals(photo.absolutePath, next.getStringExtra("IMAGE_PATH"))
    }

    /** Home's 扫描 → 证件照 → 选择规格 → 二寸 → 拍摄: the camera opens again on 二寸. */
    @Test
    fun aSpecPickedFromTheCameraShowsInTheReopenedCamera() {
        // Camera permission is granted up front so the unified camera opens without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = ToolSteps.startApp(app)
        main.findViewById<View>(R.id.tab_scan).performClick()
        val camera = Robolectric.buildActivity(UnifiedCameraActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        camera.findViewById<View>(R.id.btnModeIdPhoto).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        camera.findViewById<View>(R.id.llSpecSelector).performClick()
        val home = Robolectric.buildActivity(IdPhotoHomeActivity::class.java, shadowOf(camera).nextStartedActivity).setup().get()
        val specs = home.findViewById<RecyclerView>(R.id.rv_all_specs)
        waitUntil { (specs.adapter?.itemCount ?: 0) > 1 }
        // RecyclerView creates children only on layout, so the list is measured and laid out at
        // 1080x2000 before the rows are searched for 二寸.
        specs.measure(0, 0); specs.layout(0, 0, 1080, 2000)
        val row = (0 until specs.childCount).map(specs::getChildAt).first { "二寸" in ToolSteps.texts(it) }
        row.findViewById<View>(R.id.layout_header).performClick()
        // The header tap expands the row; idling 300 ms of looper time lets that settle so its
        // btn_take_photo can be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        row.findViewById<View>(R.id.btn_take_photo).performClick()
        val reopened = Robolectric.buildActivity(UnifiedCameraActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The reopened camera must show the picked spec's name and millimetre size in
        // tvCurrentSpec.
        waitUntil { reopened.findViewById<TextView>(R.id.tvCurrentSpec)?.text.toString() == "二寸 (35x49mm)" }
    }

    @Test
    fun aSpecWithNoPhotoYetCannotBeExported() {
        // The intent carries a spec but no IMAGE_PATH, so the editor never has a made photo.
        val intent = Intent(app, IdPhotoEditActivity::class.java).putExtra("SPEC_JSON", Gson().toJson(spec))
        val edit = Robolectric.buildActivity(IdPhotoEditActivity::class.java, intent).setup().get()
        edit.findViewById<View>(R.id.btn_export).performClick()
        waitUntil { shows(edit, "请先制作证件照") }
        // Neither the credit paywall nor any screen may appear when there is no photo to export.
        assertNull(edit.supportFragmentManager.findFragmentByTag("IdPhotoCreditPaywallDialog"))
        assertNull(shadowOf(edit).nextStartedActivity)
    }

    /**
     * The export screen is given the editor's photo state and the spec directly; the layout
     * download saves an 1800x1200 sheet.
     */
    @Test
    fun exportScreenSavesThePrintSheetOfEightCopies() {
        val photo = madeInEditor().viewModel.photoState.value!!
        val intent = Intent(app, IdPhotoExportActivity::class.java)
            .putExtra("ID_PHOTO_JSON", Gson().toJson(photo)).putExtra("SPEC_JSON", Gson().toJson(spec))
        val export = Robolectric.buildActivity(IdPhotoExportActivity::class.java, intent).setup().get()
        export.findViewById<View>(R.id.btn_download_layout).performClick()
        val sheet = IdPhotoSteps.saved(export)
        assertEquals(1800, sheet.width); assertEquals(1200, sheet.height)
        // Pixel (120, 80) falls on a copy's blue background, while (900, 5) on the top edge at the
        // middle must be the light grey 0xF0F0F0.
        assertTrue(near(Color.rgb(0x43, 0x8E, 0xDB), sheet.getPixel(120, 80)))
        assertTrue(near(0xFFF0F0F0.toInt(), sheet.getPixel(900, 5)))
    }

    /**
     * Opens the compress screen on a freshly made photo, returning once tv_current_info contains
     * kb, that is once the current size is shown.
     */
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
        // The save is taken as finished when the result screen's loading overlay is hidden again.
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
}

/**
 * Each channel must differ by less than 24; for example, blue (67, 142, 219) matches (80, 150,
 * 210), whose differences are 13, 8 and 9, but not (67, 142, 190), which differs by 29 in blue.
 */
internal fun near(expected: Int, actual: Int) =
    abs(Color.red(expected) - Color.red(actual)) < 24 && abs(Color.green(expected) - Color.green(actual)) < 24 && abs(Color.blue(expected) - Color.blue(actual)) < 24

/** Whether a view under the window shows the text (FloatingToast draws into the activity's window). */
internal fun shows(activity: Activity, text: String) = ToolSteps.shows(activity, text)

/** Steps the ID-photo tests share: the editor reached from the app's start, and credits bought through a stand-in order the test pays itself. */
internal object IdPhotoSteps {
    /** A green-screen picture: a dark oval "person" on #00B050. */
    fun writePicture(file: File): File {
        // The 120x160 picture has an oval centred at x 60 and y 88 (0.55 of 160), with half-widths
        // of 36 px across and 60 px down, so it spans about x 24 to 96 and y 28 to 148.
        val w = 120; val h = 160
        val px = IntArray(w * h) { i ->
            val dx = (i % w - w / 2f) / 36f; val dy = (i / w - h * 0.55f) / 60f
            if (dx * dx + dy * dy <= 1f) Color.rgb(90, 60, 50) else Color.rgb(0, 176, 80)
        }
        // Saving as JPEG at quality 95 shifts the colours slightly, which is one reason the colour
        // checks use near rather than exact values.
        file.outputStream().use { Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file
    }

    // Fails the test unless the next started intent names cls, then builds and sets up that
    // activity from it.
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** MainActivity → Tools tab → 高清证件照 → 一寸 → the camera takes the picture → blue and the first suit → the editor. */
    fun editorFromToolsTab(app: Application): IdPhotoEditActivity {
        // With notification permission already granted MainActivity asks for none, so the only
        // dialog left is the one whose positive button is clicked next; the cast fails if that
        // dialog is not an AlertDialog.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)   // so MainActivity asks for none
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        main.findViewById<View>(R.id.tab_tool).performClick()
        // Idling after the tab switch lets the Tools content attach before ll_hd_id_photo is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.ll_hd_id_photo).performClick()
        val home = next(main, IdPhotoHomeActivity::class.java)
        home.findViewById<View>(R.id.card_spec_1inch).performClick()
        val camera = next(home, IdPhotoCameraActivity::class.java)
        val shot = shadowOf(camera).nextStartedActivityForResult
        shadowOf(camera).nextStartedActivity                                     // the same intent, so the next started one is the app's
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.action)
        val output = shot.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Written into the camera activity's cache directory under the output URI's last segment,
        // which is where the screen is expected to read the shot back.
        writePicture(File(camera.cacheDir, output.lastPathSegment!!))          // what the camera app writes
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null)
        val clothes = next(camera, IdPhotoClothesSelectActivity::class.java)
        clothes.findViewById<View>(R.id.color_blue).performClick()
        val list = clothes.findViewById<RecyclerView>(R.id.rv_clothes)
        ToolSteps.waitFor("clothes") { (list.adapter?.itemCount ?: 0) > 0 }
        // The clothes list is laid out at 1080x400 so that child 0 exists to click.
        list.measure(0, 0); list.layout(0, 0, 1080, 400)
        list.getChildAt(0).performClick()
        clothes.findViewById<View>(R.id.btn_start).performClick()
        return next(clothes, IdPhotoEditActivity::class.java)
    }

    /** The size tab, then the spec of that name in its list. */
    fun pickSpec(edit: IdPhotoEditActivity, name: String) {
        edit.findViewById<View>(R.id.tab_size).performClick()
        val specs = edit.findViewById<RecyclerView>(R.id.rv_specs)
        ToolSteps.waitFor("the specs") { (specs.adapter?.itemCount ?: 0) > 1 }
        // Scrolling to position 1 and then laying out at 1080x300 creates the row views that are
        // searched; only rows laid out are searched, so a spec far down the list would not be
        // found.
        specs.scrollToPosition(1); specs.measure(0, 0); specs.layout(0, 0, 1080, 300)
        (0 until specs.childCount).map(specs::getChildAt).first { name in ToolSteps.texts(it) }.performClick()
    }

    // A new OkHttp client per call; a token adds a Bearer header, and a body makes it a JSON POST,
    // otherwise a GET. An empty body string still sends a POST. The response body is read as text
    // and the response is closed by use.
    private fun call(url: String, token: String? = null, body: String? = null): String = OkHttpClient().newCall(Request.Builder().url(url)
        .apply { token?.let { header("Authorization", "Bearer $it") }; body?.let { post(it.toRequestBody("application/json".toMediaType())) } }.build())
        .execute().use { it.body!!.string() }

    /** What the export screen saved, once it says 已保存：<name>: that file in the app's export folder. */
    fun saved(export: Activity): Bitmap {
        ToolSteps.waitFor("the saved photo") { shows(export, "已保存：") }
        // The file name is the text after the 已保存： prefix, taken from the first matching text
        // under the window.
        val name = ToolSteps.texts(export.window.decorView).first { it.startsWith("已保存：") }.removePrefix("已保存：")
        return BitmapFactory.decodeFile(File(FileUtil.getExportDir(export), name).absolutePath)
    }

    // Reads the signed-in user's orders with the stored token and returns the data array.
    fun orders(session: StandInSession, app: Application) =
        JsonParser.parseString(call(session.server.baseUrl() + "payment/orders", AuthTokenStore.getToken(app))).asJsonObject.getAsJsonArray("data")

    /** WeChat as its SDK finds it: the package signed as WeChat, naming its pay screen. */
    fun installWechat(app: Application) {
        // The signature string is read by reflection from a private static field in the SDK, so
        // the installed package carries exactly the value the SDK holds.
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"; signatures = arrayOf(Signature(signature))
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm"
                // The meta-data names a pay entry class for the package, which the SDK reads from
                // applicationInfo.
                metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity") } }
        })
    }

    /** 导出 tapped in the editor: the export screen's intent, once it is started. */
    fun export(edit: Activity): Intent {
        // Polls until a started activity appears and returns its intent without building it, so
        // each caller decides whether the export screen actually runs.
        edit.findViewById<View>(R.id.btn_export).performClick()
        var started: Intent? = null
        ToolSteps.waitFor("the export screen") { started = shadowOf(edit).nextStartedActivity; started != null }
        return started!!
    }

    /** A pay result as WeChat returns it, to the app's WXPayEntryActivity. */
    fun wechatPayResult(app: Application, code: Int, errStr: String? = null): WXPayEntryActivity =
        wechatReply(app, PayResp().apply { errCode = code; this.errStr = errStr }, WXPayEntryActivity::class.java)

    /** A reply as WeChat returns it: through the SDK's message channel to the app's entry screen [entry], which starts. */
    fun <T : Activity> wechatReply(app: Application, reply: BaseResp, entry: Class<T>): T {
        // The bundle carries a token key, and reply.toBundle adds the response fields, before it
        // is sent.
        val resp = Bundle().apply { putString("wx_token_key", "com.tencent.mm.openapi.token") }
        reply.toBundle(resp)
        // The ContextWrapper reports com.tencent.mm as its package name, so the message is sent as
        // if it came from WeChat to the app's entry class.
        MMessageActV2.send(object : ContextWrapper(app) { override fun getPackageName() = "com.tencent.mm" }, MMessageActV2.Args().apply {
            targetPkgName = app.packageName; targetClassName = entry.name; bundle = resp; content = "weixin://sendresp" })
        // Drains every started activity until the queue returns null and fails unless exactly one
        // targets the entry class.
        val sent = generateSequence { shadowOf(app).nextStartedActivity }.single { it.component?.className == entry.name }
        return Robolectric.buildActivity(entry, sent).setup().get()
    }

    // Uses the server's /__stub/ path in place of /api/v1/ and sends an empty POST with no token,
    // marking the order paid on the server side only.
    fun markPaid(session: StandInSession, orderId: Long) { call(session.server.baseUrl().replace("/api/v1/", "/__stub/") + "orders/$orderId/paid", body = "") }

    /** An ID-photo credit pack ordered as the app orders it, then marked paid by the test's own call. */
    fun buyCredits(session: StandInSession, app: Application, sku: String) {
        // Posts a wechat order for the SKU with the user's token, then marks it paid using the
        // orderId from the response's data object.
        val order = JsonParser.parseString(call(session.server.baseUrl() + "id-photo/membership/orders", AuthTokenStore.getToken(app), """{"skuCode":"$sku","paymentMethod":"wechat"}"""))
        markPaid(session, order.asJsonObject.getAsJsonObject("data").get("orderId").asLong)
    }
}
