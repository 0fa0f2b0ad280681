/*
 * Exercises the login sheet, the profile, the device list, VIP purchase, order and feedback
 * history, and popup fetching against a BackendServer run by StandInSession. A plain Application
 * replaces the manifest's, so its start-up work does not run. Tests reach the server two ways:
 * stub() hits /__stub/ endpoints to read SMS codes or force states such as expired tokens and paid
 * orders, while RetrofitClient calls the real API. Screens answer on background threads, so checks
 * go through waitUntil, which drains the main looper between polls.
 */
package com.zalsavo.kuaitutu.account

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import auth.OneClickManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.AuthDto
import com.zalsavo.kuaitutu.data.repository.ActivityPopupRepository
import com.zalsavo.kuaitutu.stub.BackendServer
import com.zalsavo.kuaitutu.ui.activity.DeviceManageActivity
import com.zalsavo.kuaitutu.ui.activity.FeedbackHistoryActivity
import com.zalsavo.kuaitutu.ui.activity.OrderHistoryActivity
import com.zalsavo.kuaitutu.ui.activity.VipSubscribeActivity
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment
import com.zalsavo.kuaitutu.ui.dialog.VipUpgradeDialog
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** Login, account and VIP screens against the backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountJobsTest {
    private lateinit var session: StandInSession
    private val server: BackendServer get() = session.server
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * One client serves all stub calls of this test instance.
     */
    private val http = OkHttpClient()

    // StandInSession also drops the AppDatabase singleton: one kept from an earlier test holds that test's
    // users table, and the profile would show the account signed in there.
    @Before
    fun start() { session = StandInSession(app) }

    @After
    fun stop() = session.stop()

    private fun stub(path: String, body: String? = null): JsonObject {
        // The same URL swap as elsewhere: /api/v1/ in the API base becomes /__stub/, then the path
        // is appended.
        val req = Request.Builder().url(server.baseUrl().replace("/api/v1/", "/__stub/") + path)
        // A body turns the request into a JSON POST; without one it stays a GET.
        if (body != null) req.post(body.toRequestBody("application/json".toMediaType()))
        // use closes the response. The body must be a JSON object, or parsing throws.
        http.newCall(req.build()).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** Runs the main looper until [done] holds; the app's HTTP replies arrive on other threads. */
    private fun waitUntil(done: () -> Boolean) {
        // A 10 s real-time limit polled every 20 ms, so at most about 500 rounds.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // Draining before each check lets callbacks posted from HTTP threads run.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Logs in through the API (for the screens behind login) and stores the session as the app does. */
    private fun loginByApi(phone: String = "13900139000", deviceId: String = "device-a"): AuthDto.LoginResponse {
        val auth = RetrofitClient.getInstance().authApi
        auth.sendSms(AuthDto.SendSmsRequest(phone, "login")).execute()
        // The code the server issued is read back from the stub rather than typed.
        val code = stub("sms-code?phone=$phone").get("code").asString
        val res = auth.loginWithSms(AuthDto.LoginRequest(phone, code, deviceId, "Pixel")).execute().body()!!.data!!
        // Only the token and the logged-in flag are stored here, not the phone.
        // AuthTokenStore.getPhone is therefore only checked after UI logins.
        AuthTokenStore.saveToken(app, res.token)
        AuthTokenStore.setLoggedIn(app, true)
        return res
    }

    /** Whether a text starting with [prefix] is on screen (the app's floating toast sits in the decor). */
    private fun shows(v: View, prefix: String): Boolean = when (v) {
        is TextView -> v.text.startsWith(prefix)
        is android.view.ViewGroup -> (0 until v.childCount).any { shows(v.getChildAt(it), prefix) }
        else -> false
    }

    private fun openLoginSheet(): Pair<AppCompatActivity, LoginBottomSheetDialogFragment> {
        // A bare AppCompatActivity hosts the sheet, so no app screen's own start-up runs alongside
        // it.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = LoginBottomSheetDialogFragment()
        sheet.show(host.supportFragmentManager, "login")
        shadowOf(Looper.getMainLooper()).idle()
        // Ticked after the first drain, once the sheet's view exists, so each test starts with the
        // protocol box accepted.
        sheet.requireView().findViewById<CheckBox>(R.id.cb_protocol).isChecked = true
        return host to sheet
    }

    @Test
    fun smsLoginFromTheLoginSheetSavesTheUserToPrefsAndRoom() {
        val (_, sheet) = openLoginSheet()
        var loggedIn = false
        // The callback flipping the flag is the signal that login finished.
        sheet.onLoginSuccess = { loggedIn = true }
        val v = sheet.requireView()
        v.findViewById<EditText>(R.id.et_phone).setText("13800138000")
        v.findViewById<Button>(R.id.btn_get_code).performClick()
        // The phone display filling in marks that the code request succeeded.
        waitUntil { v.findViewById<TextView>(R.id.tv_phone_display).text.isNotEmpty() }
        v.findViewById<EditText>(R.id.et_code).setText(stub("sms-code?phone=13800138000").get("code").asString)
        v.findViewById<Button>(R.id.btn_login).performClick()
        waitUntil { loggedIn }
        assertTrue(AuthTokenStore.isLoggedIn(app))
        assertEquals("13800138000", AuthTokenStore.getPhone(app))
        val dao = AppDatabase.getInstance(app).userDao()
        // The Room write lags the prefs, so it is awaited separately.
        waitUntil { runBlocking { dao.getCurrentUser() } != null }
        assertEquals("13800138000", runBlocking { dao.getCurrentUser() }!!.phone)
    }

    @Test
    fun aWrongSmsCodeLeavesTheUserLoggedOut() {
        val (_, sheet) = openLoginSheet()
        val v = sheet.requireView()
        v.findViewById<EditText>(R.id.et_phone).setText("13800138001")
        v.findViewById<Button>(R.id.btn_get_code).performClick()
        waitUntil { v.findViewById<TextView>(R.id.tv_phone_display).text.isNotEmpty() }
        val code = stub("sms-code?phone=13800138001").get("code").asString
        // Any code but the issued one: 000000, or 111111 when 000000 is the real code.
        v.findViewById<EditText>(R.id.et_code).setText(if (code == "000000") "111111" else "000000")
        v.findViewById<Button>(R.id.btn_login).performClick()
        // The login button coming back enabled marks the failed request as finished.
        waitUntil { v.findViewById<Button>(R.id.btn_login).isEnabled }
        assertFalse(AuthTokenStore.isLoggedIn(app))
        assertFalse(sheet.isLoginSuccessful)
    }

    @Test
    fun anEmptyPhoneNumberSendsNoCode() {
        val (_, sheet) = openLoginSheet()
        sheet.requireView().findViewById<Button>(R.id.btn_get_code).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isSendingCode)
        // The flipper stays on its first page, child 0.
        assertEquals(0, sheet.viewFlipper.displayedChild)
        assertTrue(sheet.requireView().findViewById<TextView>(R.id.tv_phone_display).text.isEmpty())
        // The message is searched across the whole decor, because the app's toast is a view there.
        assertTrue(shows(sheet.requireActivity().window.decorView, "请输入正确的手机号"))
    }

    @Test
    fun oneClickLoginReportsThatNoCarrierNumberCanBeHad() {
        OneClickManager.initialize(app)
        // canStartOneClick is already false in this environment.
        assertFalse(OneClickManager.canStartOneClick(app))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var error: String? = null
        // The success callback throws, so any token fails the test; the error callback records its
        // code.
        OneClickManager.fetchPhoneNumber(host, 5000, { throw AssertionError("no token expected") }, { code, _ -> error = code })
        waitUntil { error != null }
        assertEquals("NO_CARRIER_NUMBER", error)
        assertFalse(AuthTokenStore.isLoggedIn(app))
    }

    @Test
    fun profileShowsTheUserAndAnExpiredTokenClearsTheSession() {
        val res = loginByApi(phone = "13700137000")
        val vm = com.zalsavo.kuaitutu.ui.viewmodel.ProfileViewModel(app)
        // The view model loads the signed-in user on its own, and a new account is not VIP.
        waitUntil { vm.userDetail.value?.phone == "13700137000" }
        assertFalse(vm.userDetail.value!!.vipLevel > 0)

        // The stub invalidates this user's tokens, so the view model's next signed call must end
        // with the session cleared.
        stub("users/${res.user!!.id}/expire-tokens", "{}")
        vm.refreshStatisticsOnly()
        waitUntil { !AuthTokenStore.isLoggedIn(app) }
    }

    @Test
    fun deviceListShowsDevicesAndRemovingOneThatIsGoneFails() {
        loginByApi()
        val token = "Bearer " + AuthTokenStore.getToken(app)
        runBlocking {
            // With device-a from login, these two registrations make three devices.
            for (t in listOf("push-a", "push-b")) RetrofitClient.getInstance().deviceApi.registerDevice(token,
                com.zalsavo.kuaitutu.data.remote.dto.DeviceDto.RegisterRequest(t, "android", "Pixel $t"))
        }
        val activity = Robolectric.buildActivity(DeviceManageActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvDeviceList)
        waitUntil { list.visibility == View.VISIBLE && (list.adapter?.itemCount ?: 0) == 3 }
        // measure(0, 0) passes UNSPECIFIED specs. The layout at 1080 by 1920 makes the
        // RecyclerView create row views, without which getChildAt returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Index 1 matches the row clicked below only if the list keeps the server's order.
        val gone = RetrofitClient.getInstance().userApi.getDeviceList(token).execute().body()!!.data!!.devices[1]
        // The device is signed out elsewhere first, so the screen's removal finds it gone.
        RetrofitClient.getInstance().userApi.logoutDevice(token, gone.id).execute()
        list.getChildAt(1).findViewById<View>(R.id.btnLogoutDevice).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_positive).performClick()
        waitUntil { shows(activity.window.decorView, activity.getString(R.string.device_logout_failed)) }
        // The failed removal leaves all three rows.
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun vipPurchaseStaysUnpaidUntilTheOrderIsPaid() {
        loginByApi()
        val activity = Robolectric.buildActivity(VipSubscribeActivity::class.java,
            VipSubscribeActivity.createIntent(app, "test")).setup().get()
        val dialog = activity.supportFragmentManager.findFragmentByTag("VipUpgradeDialog") as VipUpgradeDialog
        val v = dialog.requireView()
        val subscribe = v.findViewById<TextView>(R.id.btn_subscribe)
        // Enabled once the products have loaded.
        waitUntil { subscribe.isEnabled }
        // The first two product rows show the monthly unit, then the yearly one.
        assertEquals(listOf("/月", "/年"), (0 until 2).map { i -> (v.findViewById<RecyclerView>(R.id.rv_products).getChildAt(i)
            .findViewById<TextView>(R.id.tv_period_unit)).text.toString() })
        v.findViewById<View>(R.id.rl_pay_alipay).performClick()
        subscribe.performClick()
        // Re-enabled when the purchase attempt ends; the order is created, but nothing pays it.
        waitUntil { subscribe.isEnabled }
        assertFalse(AuthTokenStore.isVip(app))
        val token = "Bearer " + AuthTokenStore.getToken(app)
        val order = RetrofitClient.getInstance().paymentApi.getOrders(token).execute().body()!!.data!!.single()
        assertEquals("in_progress", order.orderState)

        // The stub marks the order paid. The wait below relies on the second
        // VipSubscribeActivity's start picking up the paid order.
        stub("orders/${order.orderId}/paid", "{}")
        Robolectric.buildActivity(VipSubscribeActivity::class.java, VipSubscribeActivity.createIntent(app, "test")).setup()
        waitUntil { AuthTokenStore.isVip(app) }
        // The sheet's plan at first is the yearly one; the membership lasts as long as the order says.
        assertEquals(java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusYears(1).toString(), order.expireAt)
        // take(10) keeps the yyyy-MM-dd head of a longer stored timestamp, so it matches the
        // order's date.
        assertEquals(order.expireAt, AuthTokenStore.getVipExpireAt(app)!!.take(10))
    }

    @Test
    fun orderHistoryListsTheAccountsOrders() {
        loginByApi()
        val token = "Bearer " + AuthTokenStore.getToken(app)
        RetrofitClient.getInstance().paymentApi.createWechatPay(token,
            com.zalsavo.kuaitutu.data.remote.dto.PaymentDto.CreateOrderRequest(productId = 1, paymentChannel = "wechat")).execute()
        val activity = Robolectric.buildActivity(OrderHistoryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.visibility == View.VISIBLE }
        assertEquals(1, list.adapter!!.itemCount)
        // Laid out so the first row exists as a child view.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0)
        val today = java.time.LocalDate.now(java.time.ZoneOffset.UTC)
        // The row shows the price, the purchase date and the expiry one month after today, both in
        // UTC.
        assertEquals("￥18.00", row.findViewById<TextView>(R.id.tvPrice).text.toString())
        assertEquals(today.toString(), row.findViewById<TextView>(R.id.tvPurchaseDate).text.toString())
        assertEquals(today.plusMonths(1).toString(), row.findViewById<TextView>(R.id.tvExpireDate).text.toString())
        assertTrue(com.zalsavo.kuaitutu.tools.ToolSteps.texts(row).containsAll(listOf("购买时间", "到期时间")))
        row.findViewById<View>(R.id.btnCopy).performClick()
        val copied = row.findViewById<TextView>(R.id.tvCopied)
        // takeIf gives null when the label is hidden, so a hidden label fails the comparison.
        assertEquals("已复制", copied.text.toString().takeIf { copied.isShown })
    }

    @Test
    fun feedbackHistoryShowsSubmittedFeedback() = runBlocking {
        loginByApi()
        val token = "Bearer " + AuthTokenStore.getToken(app)
        // submitFeedback is called directly inside runBlocking, without the execute() used
        // elsewhere.
        RetrofitClient.getInstance().feedbackApi.submitFeedback(token,
            com.zalsavo.kuaitutu.data.remote.dto.FeedbackDto.SubmitRequest(type = "bug", content = "扫描后图片模糊"))
        val activity = Robolectric.buildActivity(FeedbackHistoryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_feedback_list)
        waitUntil { (list.adapter?.itemCount ?: 0) == 1 }
        assertEquals("1", activity.findViewById<TextView>(R.id.tv_total_count).text.toString())
    }

    @Test
    fun popupsForThePositionAreFetched() = runBlocking {
        // Seeds one popup for the home position; the share position gets none.
        stub("popups", """{"position":"home","title":"新人礼","showFrequency":"always"}""")
        val popups = ActivityPopupRepository(app).getPopupsToShow("home")
        assertEquals(1, popups.size)
        assertNull(ActivityPopupRepository(app).getPopupsToShow("share").firstOrNull())
        // The returned popup carries an id, although the seed gave none.
        assertNotNull(popups.first().id)
    }
}
