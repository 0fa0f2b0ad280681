/*
 * Drives the app under Robolectric from MainActivity's launch to the Profile tab, and through the
 * screens its rows open, checking each screen against the server of a StandInSession and against
 * the app's local stores. Each test gets a fresh session in start. stop ends that session and puts
 * the server line selector back to AUTO. profileTab accepts the launch dialog and switches to the
 * profile fragment. opened pops the next intent an activity started and builds that activity from
 * it, so screens are chained by intent rather than by a task stack. waitUntil runs the paused main
 * looper between polls, because views only change once the main looper runs.
 */
package com.zalsavo.kuaitutu.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.zalsavo.kuaitutu.AppStartRunner
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.FeatureFlags
import com.zalsavo.kuaitutu.core.manager.FeatureQuotaManager
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.remote.ApiDomainManager
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.ui.activity.AboutActivity
import com.zalsavo.kuaitutu.ui.activity.AccountSecurityActivity
import com.zalsavo.kuaitutu.ui.activity.DeleteAccountActivity
import com.zalsavo.kuaitutu.ui.activity.DeviceManageActivity
import com.zalsavo.kuaitutu.ui.activity.EditNicknameActivity
import com.zalsavo.kuaitutu.ui.activity.FeedbackActivity
import com.zalsavo.kuaitutu.ui.activity.FeedbackDetailActivity
import com.zalsavo.kuaitutu.ui.activity.FeedbackHistoryActivity
import com.zalsavo.kuaitutu.ui.activity.InviteFriendsActivity
import com.zalsavo.kuaitutu.ui.activity.InvitePosterActivity
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import com.zalsavo.kuaitutu.ui.activity.MemberCenterActivity
import com.zalsavo.kuaitutu.ui.activity.PrivacySettingsActivity
import com.zalsavo.kuaitutu.ui.activity.VipSubscribeActivity
import com.zalsavo.kuaitutu.ui.activity.WebBrowserActivity
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment
import com.zalsavo.kuaitutu.ui.dialog.VipUpgradeDialog
import com.zalsavo.kuaitutu.tools.ToolSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** SyncApplication and MainActivity, then the Profile tab and the screens its rows open, against the backend stand-in. */
@RunWith(AppStartRunner::class)
class ProfileStartTest {
    /**
     * Created anew for each test in start; login, payments and direct server requests all go
     * through it.
     */
    private lateinit var session: StandInSession
    /**
     * A getter, so every use reads the application of the current Robolectric run rather than one
     * captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() { session = StandInSession(app) }

    @After
    fun stop() {
        // The chosen line is kept by ApiDomainManager.ServerLineSelector rather than by this test
        // instance. Without this reset, the PRIMARY choice made in
        // aboutFromProfileSwitchesTheServerLine would carry into later tests.
        ApiDomainManager.ServerLineSelector.select(ApiDomainManager.ServerLine.AUTO)
        session.stop()
    }

    /**
     * Robolectric's main looper is paused, so posted UI work and the follow-ups of clicks only run
     * when it is idled like this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for at most 10 seconds, about 500 rounds. Each round runs the main looper, checks
     * done, then sleeps 20 ms so background threads can move on. A timeout throws, so the test
     * fails instead of asserting on a half-loaded screen.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Kept so a test can drive MainActivity's lifecycle later, as the nickname test does with
     * pause().resume().
     */
    private lateinit var mainScreen: ActivityController<MainActivity>

    /** The launcher screen with consent given, switched to the Profile tab. */
    private fun profileTab(): MainActivity {
        // setup() takes the activity through create, start and resume; the controller is stored
        // before get() returns the activity.
        val main = Robolectric.buildActivity(MainActivity::class.java).also { mainScreen = it }.setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The latest dialog's positive button is clicked first, accepting the launch dialog.
        // Tapping tab_profile then shows the fragment tagged "tab_profile", which later tests look
        // up by that tag.
        main.findViewById<View>(R.id.tab_profile).performClick()
        idle()
        return main
    }

    /** Whether [text] is a local "yyyy-MM-dd HH:mm" time of the last two minutes. */
    private fun justNow(text: String) = runCatching { java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text)!!.time }
        .getOrNull() in System.currentTimeMillis() - 120_000..System.currentTimeMillis()

    /** Starts the activity [from] asked for, as Android would. */
    private inline fun <reified T : Activity> opened(from: Activity): T {
        // nextStartedActivity removes and returns the oldest intent the shadow recorded. If none
        // is left it is null, and reading its component then fails the test.
        val intent = shadowOf(from).nextStartedActivity
        // Checking the class before building makes a wrong target fail as a plain name mismatch.
        assertEquals(T::class.java.name, intent.component!!.className)
        // Building from the very intent hands the new screen the extras the first screen put in
        // it.
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    @Test
    fun profileTabShowsTheUserAndItsVipCardOpensTheUpgradeDialog() {
        // Logging in through the session also stores the sign-in in the app, which the user-id
        // check below relies on.
        val user = session.login("13700137000").user!!
        val main = profileTab()
        val nickname = main.findViewById<TextView>(R.id.tvNickname)
        // The nickname arrives after the profile's user load, so the test waits for it rather than
        // reading it at once.
        waitUntil { nickname.text.toString() == "用户7000" }
        assertFalse(main.findViewById<View>(R.id.tvLoginHint).isShown)
        assertEquals("开通会员", main.findViewById<TextView>(R.id.tvVipTitle).text.toString())
        // The id in AuthTokenStore must equal the id the server returned for this login.
        assertEquals(user.id, AuthTokenStore.getUserId(app))
        main.findViewById<View>(R.id.btnUpgradeVip).performClick()
        idle()
        // The upgrade dialog is shown through the Profile fragment's child fragment manager, so it
        // is looked up there and not in the activity's manager.
        val profile = main.supportFragmentManager.findFragmentByTag("tab_profile")!!
        assertTrue(profile.childFragmentManager.findFragmentByTag("VipUpgradeDialog") is VipUpgradeDialog)
    }

    @Test
    fun documentAndFavoriteCountsFollowTheLocalDocuments() {
        val dao = com.zalsavo.kuaitutu.data.local.database.AppDatabase.getInstance(app).documentDao()
        // Inserted before the screen opens, so the first counts come from rows that already exist.
        runBlocking { dao.insertDocument(DocumentEntity(id = "doc-1", title = "合同", isFavorite = true)) }
        val main = profileTab()
        val documents = main.findViewById<TextView>(R.id.tvDocumentCount)
        val favorites = main.findViewById<TextView>(R.id.tvFavoriteCount)
        waitUntil { documents.text.toString() == "1" && favorites.text.toString() == "1" }
        // Inserted while Profile is showing. doc-2 is not a favourite on insert;
        // updateFavoriteStatus marks it afterwards. Both counts reaching 2 shows that the screen
        // follows later changes, updates included.
        runBlocking { dao.insertDocument(DocumentEntity(id = "doc-2", title = "发票")); dao.updateFavoriteStatus("doc-2", true) }
        waitUntil { documents.text.toString() == "2" && favorites.text.toString() == "2" }
    }

    @Test
    fun aTapOnTheNameEditsTheNickname_anEmptyOneIsRefused_aNewOneIsOnTheServerAndOnProfile() {
        // The token is kept so the saved nickname can be read back from the server with it.
        val token = session.login().token
        val main = profileTab()
        // As a person would, tap once the profile's own user loads are answered (a later answer writes the old name).
        val http = RetrofitClient::class.java.getDeclaredField("retrofit").apply { isAccessible = true }
            .get(RetrofitClient.getInstance()) as retrofit2.Retrofit
        // RetrofitClient's private retrofit field is read by reflection to reach its OkHttpClient.
        // A dispatcher with zero running calls means the profile's first loads have been answered.
        waitUntil { (http.callFactory() as okhttp3.OkHttpClient).dispatcher.runningCallsCount() == 0 }
        // Runs what those answers posted, before the tap.
        idle()
        main.findViewById<View>(R.id.tvNickname).performClick()
        val edit = opened<EditNicknameActivity>(main)
        // A text of only spaces counts as empty: the error message shows and the screen stays
        // open.
        edit.findViewById<EditText>(R.id.etNickname).setText("  ")
        edit.findViewById<View>(R.id.btnSave).performClick()
        assertTrue(ToolSteps.shows(edit, "请输入昵称"))
        assertFalse(edit.isFinishing)
        edit.findViewById<EditText>(R.id.etNickname).setText("小兔")
        edit.findViewById<View>(R.id.btnSave).performClick()
        // The edit screen finishes only after a save it accepts.
        waitUntil { edit.isFinishing }
        // Reads the nickname straight from the server with the login's bearer token, not from the
        // app.
        assertEquals("小兔", RetrofitClient.getInstance().userApi.getUserDetail("Bearer $token").execute().body()!!.data!!.nickname)
        mainScreen.pause().resume()   // back on Profile
        // The test expects Profile to show the new name after the resume, without being rebuilt.
        waitUntil { main.findViewById<TextView>(R.id.tvNickname).text.toString() == "小兔" }
    }

    /** Taps at the screen's coordinates, as a finger would, so the view on top there takes them. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun aTapOnTheCardBesideTheNameOpensTheAccountScreenWhoseLogoutSignsOut_aTapOnTheNameEditsIt() {
        // Logged in first, so Profile shows the name and the card that holds it.
        session.login()
        val main = profileTab()
        // getLocationInWindow gives the view's top-left corner in window pixels. The touch lands
        // at that corner plus x across (by default the middle) and half the height down. DOWN and
        // then UP go to the decor view, so hit testing picks whichever view is on top at that
        // point.
        fun tap(screen: Activity, v: View, x: Float = v.width / 2f) {
            val at = IntArray(2).also { v.getLocationInWindow(it) }
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + v.height / 2f, 0))
            idle()
        }
        val name = main.findViewById<TextView>(R.id.tvNickname)
        // The location and width stay zero until layout, so the tap waits for a laid-out, shown
        // name.
        waitUntil { name.isShown && name.width > 0 }
        // With the xxhdpi qualifier the density is 3, so 100 dp puts the tap 300 px past the
        // name's right edge.
        tap(main, name, name.width + 100 * main.resources.displayMetrics.density)   // on the card, 100 dp right of the name
        val account = opened<AccountSecurityActivity>(main)
        // Tapping the name's own middle on the same screen starts the nickname editor instead, so
        // the name takes taps over the card beneath it.
        tap(main, name)
        assertEquals(EditNicknameActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Depth-first search for the first TextView whose text is exactly the label; null when
        // there is none.
        fun label(v: View, text: String): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { label(g.getChildAt(it), text) } }
        // The sign-out row is tapped by coordinates too. The dialog it raises is confirmed through
        // btnConfirm on the next line.
        tap(account, label(account.window.decorView, "退出登录")!!)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        // The test passes once the local store no longer reports a sign-in.
        waitUntil { !AuthTokenStore.isLoggedIn(app) }
    }

    @Test
    fun accountInfoOpensTheAccountScreenWhoseDeviceListRemovesTheOtherSignIn() {
        // Two sign-ins to the same number. The first, as device "tablet-2", keeps its token so the
        // test can later show that removing the device ends that token. The second, with the
        // default device, is the one the app uses.
        val tablet = session.login("13500135000", deviceId = "tablet-2").token
        session.login("13500135000")
        val main = profileTab()
        // The number is shown with its first three and last four digits kept and the middle four
        // masked.
        assertEquals("135****5000", main.findViewById<TextView>(R.id.tvPhone).text.toString())
        main.findViewById<View>(R.id.llAccountInfo).performClick()
        val account = opened<AccountSecurityActivity>(main)
        // Returns the label's parent, the clickable row, rather than the TextView itself.
        fun row(v: View, label: String): View? = if (v is TextView && v.text.toString() == label) v.parent as View
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { row(g.getChildAt(it), label) } }
        fun tap(label: String) = row(account.window.decorView, label)!!.performClick()
        // The delete-account row is only checked for the intent it starts; that screen is not
        // built.
        tap("注销账号")
        assertEquals(DeleteAccountActivity::class.java.name, shadowOf(account).nextStartedActivity.component!!.className)
        tap("登录设备管理")
        val devices = opened<DeviceManageActivity>(account)
        val list = devices.findViewById<RecyclerView>(R.id.rvDeviceList)
        // Both sign-ins of the number must be listed before the rows are read.
        waitUntil { (list.adapter?.itemCount ?: 0) == 2 }
        // A fixed 1080×1920 layout makes the RecyclerView create child views that getChildAt can
        // reach.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Child 0 is the tablet and child 1 the phone the app runs on, in the order the list shows
        // them.
        val phone = list.getChildAt(1)   // this phone: marked, and not offered its own sign-out
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.tvCurrentDevice, R.id.btnLogoutDevice).map { phone.findViewById<View>(it).visibility })
        // The current device's sign-in time must be a "yyyy-MM-dd HH:mm" time within the last two
        // minutes.
        assertTrue(justNow(phone.findViewById<TextView>(R.id.tvLoginTime).text.toString()))
        list.getChildAt(0).findViewById<View>(R.id.btnLogoutDevice).performClick()
        idle()
        // Removal is confirmed in a dialog before it is sent.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_positive).performClick()
        waitUntil { list.adapter!!.itemCount == 1 }
        // The server's own list, read with the token now stored in the app.
        val left = RetrofitClient.getInstance().userApi.getDeviceList("Bearer " + AuthTokenStore.getToken(app)).execute().body()!!.data!!.devices
        // Only the second sign-in is left; dev-1 is its device id.
        assertEquals(listOf("dev-1"), left.map { it.deviceId })
        // The removed tablet's token is refused with 401.
        assertEquals(401, RetrofitClient.getInstance().userApi.getUserDetail("Bearer $tablet").execute().code())
    }

    /** A VIP signed out here: 会员中心 asks for login; right after it the flags and quotas are fetched, and 会员中心 opens the plans. */
    @Test
    fun signedOutMemberCentreAsksForLoginAndRightAfterItTheFlagsAndQuotasAreFetchedAndItOpensThePlans() {
        val phone = "13800138000"
        session.login(phone)
        // Makes the account a VIP on the server. The local sign-out on the next line leaves that
        // account as it is.
        ToolSteps.payVip(session, app)
        runBlocking { AuthTokenStore.logoutSync(app) }
        FeatureFlags.AUTO_RENEWAL_DEMO = true   // as the app starts, before any flags are fetched
        val main = profileTab()
        // Signed out, the member-centre row asks for login through a sheet in the Profile
        // fragment's child fragments.
        main.findViewById<View>(R.id.llMemberCenter).performClick()
        idle()
        val profile = main.supportFragmentManager.findFragmentByTag("tab_profile")!!
        val sheet = profile.childFragmentManager.findFragmentByTag("LoginBottomSheetDialogFragment") as LoginBottomSheetDialogFragment
        val v = sheet.requireView()
        // The agreement box is ticked before a code is asked for.
        v.findViewById<CheckBox>(R.id.cb_protocol).isChecked = true
        v.findViewById<EditText>(R.id.et_phone).setText(phone)
        v.findViewById<Button>(R.id.btn_get_code).performClick()
        // A non-empty tv_phone_display is the sign that the code step has begun.
        waitUntil { v.findViewById<TextView>(R.id.tv_phone_display).text.isNotEmpty() }
        // Swaps the "/api/v1/" part of the server's base URL for "/__stub/" to reach the session's
        // code lookup, which answers JSON with a "code" field.
        val codeUrl = session.server.baseUrl().replace("/api/v1/", "/__stub/") + "sms-code?phone=$phone"
        v.findViewById<EditText>(R.id.et_code).setText(JsonParser.parseString(session.get(codeUrl)).asJsonObject.get("code").asString)
        v.findViewById<Button>(R.id.btn_login).performClick()
        waitUntil { AuthTokenStore.isLoggedIn(app) }
        // After login, AUTO_RENEWAL_DEMO must go back to false and the quota cache must fill; this
        // shows both the flags and the quotas were fetched.
        waitUntil { !FeatureFlags.AUTO_RENEWAL_DEMO && FeatureQuotaManager.getAllCachedQuotas(app).isNotEmpty() }
        // Drains every intent started so far. The login may open either MemberCenterActivity or
        // VipSubscribeActivity, so either counts.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        assertTrue(started.any { it.component?.className == MemberCenterActivity::class.java.name || it.component?.className == VipSubscribeActivity::class.java.name })
        // Signed in as a VIP, the same row now goes straight to VipSubscribeActivity.
        main.findViewById<View>(R.id.llMemberCenter).performClick()
        assertEquals(VipSubscribeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun feedbackSentFromProfileKeepsItsFirst150CharactersAndShowsInHistoryAndDetail() {
        session.login()
        val main = profileTab()
        main.findViewById<View>(R.id.llFeedback).performClick()
        val feedback = opened<FeedbackActivity>(main)
        // Two characters: below the 5-character minimum the message names, and the counter reads 2
        // of 150.
        feedback.findViewById<EditText>(R.id.et_feedback).setText("模糊")
        feedback.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(ToolSteps.shows(feedback, "反馈内容至少5个字"))
        assertEquals("2/150", feedback.findViewById<TextView>(R.id.tv_word_count).text.toString())
        val typed = "扫描后的图片有些模糊".repeat(16)   // 160 characters: the field keeps the first 150
        feedback.findViewById<EditText>(R.id.et_feedback).setText(typed)
        // The field itself cuts the text to 150 characters, before anything is submitted.
        assertEquals(typed.take(150), feedback.findViewById<EditText>(R.id.et_feedback).text.toString())
        feedback.findViewById<View>(R.id.btn_submit).performClick()
        // The field is emptied once the submission is accepted.
        waitUntil { feedback.findViewById<EditText>(R.id.et_feedback).text.isEmpty() }

        feedback.findViewById<View>(R.id.tv_history).performClick()
        val history = opened<FeedbackHistoryActivity>(feedback)
        val list = history.findViewById<RecyclerView>(R.id.rv_feedback_list)
        waitUntil { (list.adapter?.itemCount ?: 0) == 1 }
        // Same fixed layout as the device list, so the first row exists as a child view.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertTrue(justNow(list.getChildAt(0).findViewById<TextView>(R.id.tv_created_at).text.toString()))
        list.getChildAt(0).performClick()
        val detail = opened<FeedbackDetailActivity>(history)
        // The detail holds exactly the first 150 characters, so the server kept the cut text.
        waitUntil { detail.findViewById<TextView>(R.id.tv_feedback_content).text.toString() == typed.take(150) }
        assertTrue(justNow(detail.findViewById<TextView>(R.id.tv_feedback_time).text.toString()))
    }

    @Test
    fun aboutFromProfileSwitchesTheServerLine() {
        val main = profileTab()
        main.findViewById<View>(R.id.llAboutUs).performClick()
        val about = opened<AboutActivity>(main)
        val value = about.findViewById<TextView>(R.id.tvServerLineValue)
        // Without a choice, the line reads the automatic label.
        assertEquals("自动选择", value.text.toString())
        about.findViewById<View>(R.id.llServerLine).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Picks list position 1. The test expects the PRIMARY line and its label.
        dialog.listView.performItemClick(null, 1, 1)
        idle()
        assertEquals("主线路", value.text.toString())
        assertEquals(ApiDomainManager.ServerLine.PRIMARY, ApiDomainManager.ServerLineSelector.current())
        // After the switch, RetrofitClient's base URL equals the session server's base URL.
        assertEquals(session.server.baseUrl(), RetrofitClient.getInstance().baseUrl)
    }

    @Test
    fun privacySettingsOpenEachPolicyInTheInAppBrowser() {
        // Opened directly, with no sign-in and no MainActivity.
        val privacy = Robolectric.buildActivity(PrivacySettingsActivity::class.java).setup().get()
        privacy.findViewById<View>(R.id.llUserTerms).performClick()
        val browser = opened<WebBrowserActivity>(privacy)
        assertEquals("用户协议", browser.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The shadow WebView records the last URL it was asked to load.
        assertEquals("https://share.app.example/terms/userterms/index.html",
            shadowOf(browser.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun inviteFriendsFromProfileLoadsTheCodeAndOpensThePoster() {
        session.login()
        val main = profileTab()
        main.findViewById<View>(R.id.llInviteFriends).performClick()
        val invite = opened<InviteFriendsActivity>(main)
        val button = invite.findViewById<TextView>(R.id.btnInvite)
        // The button shows this text once the invite code has loaded.
        waitUntil { button.text.toString() == "邀请好友" }
        button.performClick()
        idle()
        // single() also asserts that exactly one share sheet is in the fragment list.
        val sheet = invite.supportFragmentManager.fragments.single { it is com.zalsavo.kuaitutu.ui.dialog.InviteShareBottomSheetDialog }
        sheet.requireView().findViewById<View>(R.id.layoutSharePoster).performClick()
        idle()
        val poster = opened<InvitePosterActivity>(invite)
        assertNotNull(poster.findViewById<android.widget.ImageView>(R.id.ivInviteQr).drawable)
        // The poster's text starts with the invite-code label followed by a space.
        assertTrue(poster.findViewById<TextView>(R.id.tvPhone).text.startsWith("邀请码 "))
    }

    @Test
    fun avatarCameraGuideRecreatedByARotationClosesAndTakePhotoShowsOneThatAsks() {
        // The controller is kept, not the activity, because recreate() replaces the activity;
        // later steps reach the new one through get().
        val edit = Robolectric.buildActivity(com.zalsavo.kuaitutu.ui.activity.EditAvatarActivity::class.java).setup()
        edit.get().findViewById<View>(R.id.btnTakePhoto).performClick()
        idle()
        // Turning the phone recreates the guide without the screen's callbacks; it closes rather than ask for nothing.
        edit.recreate()
        idle()
        // After the rotation, no camera guide is left under its tag.
        assertNull(edit.get().supportFragmentManager.findFragmentByTag("CameraPermissionDialog"))
        edit.get().findViewById<View>(R.id.btnTakePhoto).performClick()
        idle()
        // The guide's grant button must ask for CAMERA alone.
        edit.get().supportFragmentManager.findFragmentByTag("CameraPermissionDialog")!!.requireView().findViewById<View>(R.id.btn_grant).performClick()
        assertEquals(listOf(android.Manifest.permission.CAMERA), shadowOf(edit.get()).lastRequestedPermission?.requestedPermissions?.toList())
    }

    @Test
    fun avatarPickedFromTheGalleryIsUploadedAndSavedToTheProfileAndTheUsersTable() {
        val token = session.login().token
        val main = profileTab()
        main.findViewById<View>(R.id.ivAvatar).performClick()
        val edit = opened<com.zalsavo.kuaitutu.ui.activity.EditAvatarActivity>(main)
        // A blank 64×64 ARGB bitmap, written as JPEG at quality 90 to a cache file that the
        // picker's result then points at.
        val photo = java.io.File(app.cacheDir, "face.jpg")
        photo.outputStream().use { android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        edit.findViewById<View>(R.id.btnSelectFromGallery).performClick()
        // The gallery is started for a result. receiveResult answers it with RESULT_OK and the
        // file's Uri, as a picker would.
        val pick = shadowOf(edit).nextStartedActivityForResult
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(photo)))
        idle()
        edit.findViewById<View>(R.id.btnSave).performClick()
        waitUntil { edit.isFinishing }
        // The avatar URL the app stored after the upload must be the one the server now holds.
        val avatar = AuthTokenStore.getAvatarUrl(app)!!
        assertEquals(avatar, RetrofitClient.getInstance().userApi.getUserDetail("Bearer $token").execute().body()!!.data!!.avatar)
        // The users-table row, which the Profile screen's view model loads, has it too.
        val users = com.zalsavo.kuaitutu.data.local.database.AppDatabase.getInstance(app).userDao()
        // getCurrentUser suspends, so it runs in runBlocking inside the poll until the row's
        // avatar matches.
        waitUntil { kotlinx.coroutines.runBlocking { users.getCurrentUser() }?.avatar == avatar }
    }
}
