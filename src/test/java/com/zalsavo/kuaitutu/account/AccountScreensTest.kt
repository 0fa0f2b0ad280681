/*
 * Robolectric tests that drive the phone login, account security and account deletion activities
 * against a StandInSession created before each test and stopped after it. Requests finish off the
 * main thread, so waitUntil polls instead of asserting at once: it runs the main looper's due
 * tasks, checks the condition, sleeps 20 ms and fails after 10 seconds of real time. row finds a
 * clickable row by its label text. Results are read from AuthTokenStore for login state, from
 * Robolectric shadows for started activities, and from RetrofitClient calls for what the server
 * holds.
 */
package com.zalsavo.kuaitutu.account

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonParser
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.SyncLogEntity
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.ui.activity.AccountSecurityActivity
import com.zalsavo.kuaitutu.ui.activity.DeleteAccountActivity
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import com.zalsavo.kuaitutu.ui.activity.PhoneLoginActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Phone login, account security and account deletion screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountScreensTest {
    private lateinit var session: StandInSession
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() { session = StandInSession(app) }

    @After
    fun stop() = session.stop()

    /**
     * idle() runs only tasks already due and does not move the looper clock forward, so delayed
     * posts are not reached here.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** The clickable row that holds the text [label]. */
    private fun row(root: View, label: String): View? {
        // Depth-first and first match wins: the row is taken to be the direct parent of the
        // TextView with exactly this text; null when no such text exists.
        if (root is TextView && root.text.toString() == label) return root.parent as View
        if (root is ViewGroup) for (i in 0 until root.childCount) row(root.getChildAt(i), label)?.let { return it }
        return null
    }

    @Test
    fun phoneAndSmsCodeLogInAndOpenTheMainScreen() {
        val phone = "13900139000"
        val login = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        login.findViewById<CheckBox>(R.id.cb_protocol).isChecked = true
        login.findViewById<View>(R.id.tv_send_code).performClick()
        // The code endpoint comes from the base URL with its "/api/v1/" segment swapped for
        // "/__stub/", with the phone added as a query.
        val codeUrl = session.server.baseUrl().replace("/api/v1/", "/__stub/") + "sms-code?phone=$phone"
        var code: String? = null
        // Sending the code is asynchronous, so this polls until the reply's code field exists and
        // is not JSON null.
        waitUntil { code = JsonParser.parseString(session.get(codeUrl)).asJsonObject.get("code")?.takeIf { !it.isJsonNull }?.asString; code != null }
        login.findViewById<EditText>(R.id.et_code).setText(code)
        login.findViewById<View>(R.id.tv_login).performClick()
        waitUntil { AuthTokenStore.isLoggedIn(app) }
        assertEquals(phone, AuthTokenStore.getPhone(app))
        // nextStartedActivity takes the intent off the shadow's queue, so a later read would see
        // the next one.
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun accountSecurityClearsTheCacheAndLogsOut() {
        session.login()
        // A 4096-byte file inside a nested folder of the cache dir; the test passes only once that
        // file is gone.
        val junk = File(app.cacheDir, "junk/old.bin").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096)) }
        val screen = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        val root = screen.findViewById<View>(android.R.id.content)
        row(root, "清除缓存")!!.performClick()
        waitUntil { !junk.exists() }
        row(root, "退出登录")!!.performClick()
        // The confirm button is looked up on the most recent dialog, the one the logout row
        // opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        waitUntil { !AuthTokenStore.isLoggedIn(app) }
    }

    @Test
    fun clearingTheCacheEmptiesTheObservedSyncLog() {
        session.login()
        val dao = AppDatabase.getInstance(app).syncLogDao()
        // stateIn starts collecting at once with null as its start value, so null means no
        // emission yet and stays distinct from an empty list.
        val watch = CoroutineScope(Dispatchers.IO)
        val logs = dao.observeAll().stateIn(watch, SharingStarted.Eagerly, null)
        // The log must first be seen empty, so the later empty list is known to come from
        // clearing.
        waitUntil { logs.value == emptyList<SyncLogEntity>() }
        runBlocking { dao.insert(SyncLogEntity(syncType = "full", direction = "up", startedAt = 1L, status = "success")) }
        waitUntil { logs.value?.size == 1 }
        val screen = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        row(screen.findViewById(android.R.id.content), "清除缓存")!!.performClick()
        waitUntil { logs.value == emptyList<SyncLogEntity>() }
        // Cancelling the scope stops the flow collection started by stateIn.
        watch.cancel()
    }

    @Test
    fun deletingTheAccountRemovesItOnTheServerAndReturnsToLogin() {
        val token = session.login().token
        val screen = Robolectric.buildActivity(DeleteAccountActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.etConfirmInput).setText("删除")
        screen.findViewById<View>(R.id.btnConfirmDelete).performClick()
        // Waits for both the logout and the navigation, since either may finish first.
        waitUntil { !AuthTokenStore.isLoggedIn(app) && shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(PhoneLoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        val detail = RetrofitClient.getInstance().userApi.getUserDetail("Bearer $token").execute()
        // The old token must no longer yield a successful reply with code 0.
        assertFalse(detail.isSuccessful && detail.body()?.code == 0)
    }

    @Test
    fun deletingWithAnEndedSessionFailsAndStaysOnTheScreen() {
        val token = session.login().token
        // The server has ended the session (signed out, or the token expired); the app still holds the token.
        RetrofitClient.getInstance().authApi.logout("Bearer $token").execute()
        val screen = Robolectric.buildActivity(DeleteAccountActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.etConfirmInput).setText("删除")
        screen.findViewById<View>(R.id.btnConfirmDelete).performClick()
        // The delete button turning enabled again is used as the sign that the failed request has
        // finished.
        waitUntil { screen.findViewById<View>(R.id.btnConfirmDelete).isEnabled }
        assertFalse(screen.isFinishing)
        // No activity was started, so the screen stayed where it was.
        assertEquals(null, shadowOf(screen).peekNextStartedActivity())
    }
}
