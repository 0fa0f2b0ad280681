/*
 * Robolectric tests run under AppStartRunner, each with a new StandInSession, covering the help
 * boost screen, the member centre's path to the auto-renewal screens, home popups set up through
 * the stub popups endpoint and routed when tapped, an agreement sheet after the activity is
 * recreated, and WeChat pay results reaching an open paywall. Navigation is followed without real
 * launches: opened takes the next intent a screen started, checks its target class and builds that
 * activity from it. main builds MainActivity and accepts the consent dialog first.
 * FeatureFlags.AUTO_RENEWAL_DEMO is global state the tests change, so stop sets it back to true
 * after each one.
 */
package com.zalsavo.kuaitutu.account

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.zalsavo.kuaitutu.AppStartRunner
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.idphoto.IdPhotoSteps
import com.zalsavo.kuaitutu.core.FeatureFlags
import com.zalsavo.kuaitutu.tools.ToolSteps
import com.zalsavo.kuaitutu.ui.activity.AutoRenewalAgreementActivity
import com.zalsavo.kuaitutu.ui.activity.AutoRenewalManagementActivity
import com.zalsavo.kuaitutu.ui.activity.HelpBoostActivity
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import com.zalsavo.kuaitutu.ui.activity.ManageSubscriptionActivity
import com.zalsavo.kuaitutu.ui.activity.MemberCenterActivity
import com.zalsavo.kuaitutu.ui.activity.OrderHistoryActivity
import com.zalsavo.kuaitutu.ui.activity.VipSubscribeActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoHomeActivity
import com.zalsavo.kuaitutu.ui.dialog.ActivityPopupDialog
import com.zalsavo.kuaitutu.ui.dialog.VipUpgradeDialog
import com.zalsavo.kuaitutu.ui.dialog.WelcomeAgreementBottomSheetDialog
import java.time.Duration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Help boost, the member centre's auto-renewal screens and the home popup routed through InternalRouter. */
@RunWith(AppStartRunner::class)
class MemberAndPopupJobsTest {
    private lateinit var session: StandInSession
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() { session = StandInSession(app) }

    @After
    fun stop() {
        // Put back after every test so a test that turned the flag off does not change the ones
        // after it.
        FeatureFlags.AUTO_RENEWAL_DEMO = true
        session.stop()
    }

    /** Runs the main looper, its clock included, until [done] holds. */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // idleFor moves the paused looper clock 100 ms on each turn, so delayed posts and
            // timers come due; the limit is still 10 seconds of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Starts the activity [from] asked for, as Android would. */
    private inline fun <reified T : Activity> opened(from: Activity): T {
        // Takes the intent off the queue, so each call reads the next started activity.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        // The activity is built from the very intent it was started with, so its extras reach it.
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** The launcher screen with consent given. */
    private fun main(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work that accepting queued.
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    @Test
    fun helpBoostShowsTheSignedInUser() {
        session.login("13500135000")
        // A bare activity that is never set up, used only as the source of the start call.
        val from = Robolectric.buildActivity(Activity::class.java).get()
        HelpBoostActivity.start(from)
        val boost = opened<HelpBoostActivity>(from)
        // The expected nickname carries the last four digits of the number logged in with.
        assertEquals("用户5000", boost.findViewById<TextView>(R.id.tvNickname).text.toString())
    }

    @Test
    fun memberCentreOpensTheAutoRenewalAgreement() {
        session.login()
        // Set here instead of relying on whatever value the flag had.
        FeatureFlags.AUTO_RENEWAL_DEMO = true
        val main = main()
        main.findViewById<View>(R.id.tab_profile).performClick()
        // Idling lets the profile tab's fragment build its views before llMemberCenter is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.llMemberCenter).performClick()
        val centre = opened<MemberCenterActivity>(main)
        centre.findViewById<View>(R.id.tv_order_history).performClick()
        // Order history is only checked by its intent and is not opened.
        assertEquals(OrderHistoryActivity::class.java.name, shadowOf(centre).nextStartedActivity.component!!.className)
        centre.findViewById<View>(R.id.btn_top_renew).performClick()
        val manage = opened<ManageSubscriptionActivity>(centre)
        manage.findViewById<View>(R.id.tv_auto_renewal_agreement).performClick()
        val agreement = opened<AutoRenewalAgreementActivity>(manage)
        assertEquals("自动续费服务协议", agreement.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("https://share.app.example/terms/payment/agreement/index.html",
            shadowOf(agreement.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun memberCentreWithTheDemoOffOpensTheSubscribePage() {
        // With the flag off, the start call sends the user to the subscribe page instead of the
        // member centre.
        FeatureFlags.AUTO_RENEWAL_DEMO = false
        val from = Robolectric.buildActivity(Activity::class.java).get()
        MemberCenterActivity.start(from)
        assertEquals(VipSubscribeActivity::class.java.name, shadowOf(from).nextStartedActivity.component!!.className)
    }

    @Test
    fun cancellingAutoRenewalIsKeptForTheOrder() {
        val from = Robolectric.buildActivity(Activity::class.java).get()
        AutoRenewalManagementActivity.start(from, "连续包月", "2026-07-01", "", "A123", "¥15")
        val intent = shadowOf(from).nextStartedActivity
        val screen = Robolectric.buildActivity(AutoRenewalManagementActivity::class.java, intent).setup().get()
        // The next-charge text joins the date and the price with two spaces.
        assertEquals("2026-07-01  ¥15", screen.findViewById<TextView>(R.id.tvNextCharge).text.toString())
        screen.findViewById<View>(R.id.btnCancelRenew).performClick()
        // The confirm button is found among the activity's own views, not on a separate dialog
        // window.
        screen.findViewById<View>(R.id.btnDialogConfirm).performClick()
        assertEquals("自动续费已取消", screen.findViewById<TextView>(R.id.tvRenewBadge).text.toString())
        // A second instance built from the same intent still shows the cancelled badge and hides
        // the cancel button, so the state outlives the first instance.
        val again = Robolectric.buildActivity(AutoRenewalManagementActivity::class.java, intent).setup().get()
        assertEquals("自动续费已取消", again.findViewById<TextView>(R.id.tvRenewBadge).text.toString())
        assertFalse(again.findViewById<View>(R.id.btnCancelRenew).isShown)
    }

    @Test
    fun homePopupIsShownAndItsTapRoutesToTheScreenItNames() {
        // Same stub path rewrite as the login tests; a POST here registers the popup that the home
        // screen then fetches.
        val url = session.server.baseUrl().replace("/api/v1/", "/__stub/") + "popups"
        val popup = """{"position":"home","title":"证件照","showFrequency":"once","linkType":"internal","linkValue":"idPhotoHome"}"""
        // close() releases the response, which the test does not read.
        OkHttpClient().newCall(Request.Builder().url(url).post(popup.toRequestBody("application/json".toMediaType())).build()).execute().close()
        val main = main()
        // The popup dialog lives in the home tab fragment's child fragment manager, under that
        // fragment's tag.
        val home = main.supportFragmentManager.findFragmentByTag("tab_home")!!
        var dialog: ActivityPopupDialog? = null
        // The popup shows only after its fetch completes, so this polls until the dialog fragment
        // exists.
        waitUntil { dialog = home.childFragmentManager.findFragmentByTag("ActivityPopupDialog") as? ActivityPopupDialog; dialog != null }
        dialog!!.requireView().findViewById<View>(R.id.iv_popup_image).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The notification-permission request of the app's start is the other intent started.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
        assertEquals(listOf(IdPhotoHomeActivity::class.java.name), started)
    }

    @Test
    fun anAgreementSheetRecreatedByARotationClosesAndAgreeingFromThePopupAgainRunsItsAction() {
        val url = session.server.baseUrl().replace("/api/v1/", "/__stub/") + "popups"
        // every_time lets the popup show again after the recreation; its confirmAction names the
        // screen to open after agreeing.
        val popup = """{"position":"home","title":"协议","showFrequency":"every_time","linkType":"internal","linkValue":"agreement",
            "actionConfig":{"confirmAction":{"linkType":"internal","linkValue":"idPhotoHome"}}}"""
        OkHttpClient().newCall(Request.Builder().url(url).post(popup.toRequestBody("application/json".toMediaType())).build()).execute().close()
        // The controller is kept so recreate can be called and get() returns the current instance
        // each time.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Reads through screen.get() on every call, since recreation replaces the activity and its
        // fragments; it waits for the dialog's view, not just the fragment.
        fun sheetFromThePopup(): WelcomeAgreementBottomSheetDialog {
            var dialog: ActivityPopupDialog? = null
            waitUntil { dialog = screen.get().supportFragmentManager.findFragmentByTag("tab_home")?.childFragmentManager
                ?.findFragmentByTag("ActivityPopupDialog") as? ActivityPopupDialog; dialog?.view != null }
            dialog!!.requireView().findViewById<View>(R.id.iv_popup_image).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return screen.get().supportFragmentManager.findFragmentByTag(WelcomeAgreementBottomSheetDialog.TAG) as WelcomeAgreementBottomSheetDialog
        }
        sheetFromThePopup()
        // Turning the phone recreates the sheet without the popup's action; it closes rather than agree into the default paywall.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreation no sheet is left under its tag.
        assertNull(screen.get().supportFragmentManager.findFragmentByTag(WelcomeAgreementBottomSheetDialog.TAG))
        // The popup shows again, and this new sheet carries the confirm action, so agreeing opens
        // IdPhotoHomeActivity as the only started screen.
        sheetFromThePopup().requireView().findViewById<View>(R.id.btn_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = generateSequence { shadowOf(screen.get()).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
        assertEquals(listOf(IdPhotoHomeActivity::class.java.name), started)
    }

    @Test
    fun weChatPayResultsReachTheOpenPaywallEachWithItsMessage() {
        session.login()
        val main = main()
        main.findViewById<View>(R.id.tab_profile).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.btnUpgradeVip).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The paywall is a child fragment of the profile tab, under the VipUpgradeDialog tag.
        val paywall = main.supportFragmentManager.findFragmentByTag("tab_profile")!!.childFragmentManager
            .findFragmentByTag("VipUpgradeDialog") as VipUpgradeDialog
        // The subscribe button becoming enabled is used as the sign that the paywall has loaded.
        waitUntil { paywall.requireView().findViewById<View>(R.id.btn_subscribe).isEnabled }
        // WeChat is absent here, so the paywall holds no WeChat order: a success's 支付成功 is followed at once by the notice
        // that the payment is being confirmed. The results are sent as WeChat sends them, through the SDK's message channel.
        for ((code, message) in listOf(BaseResp.ErrCode.ERR_USER_CANCEL to "已取消支付", BaseResp.ErrCode.ERR_COMM to "签名错误",
                BaseResp.ErrCode.ERR_OK to "支付结果确认中")) {
            // Only ERR_COMM is sent with an error string; the activity that wechatPayResult
            // returns must already be finishing.
            assertTrue(IdPhotoSteps.wechatPayResult(app, code, if (code == BaseResp.ErrCode.ERR_COMM) "签名错误" else null).isFinishing)
            shadowOf(Looper.getMainLooper()).idle()
            // The message is passed as the assertion text, so a failure names the notice that did
            // not appear.
            assertTrue(message, ToolSteps.shows(main, message))
        }
    }
}
