/*
 * Drives MainActivity as the app really starts, against a local BackendServer whose base URL
 * reaches RetrofitClient through a system property. Each test launches the screen and answers the
 * consent dialog through its buttons. It then reads which tab fragments are visible by tag, or
 * seeds the server's release record and waits out the update check. Setup runs in a fixed order:
 * server first, then the property, then RetrofitClient.init. Teardown clears the property and
 * stops the server.
 */
package com.zalsavo.kuaitutu

import android.app.Dialog
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.stub.BackendServer
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import com.zalsavo.kuaitutu.ui.activity.UnifiedCameraActivity
import com.zalsavo.kuaitutu.ui.dialog.AppUpdateDialog
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** SyncApplication from the manifest, then the launcher MainActivity: consent, the four tabs, the update check. */
@RunWith(AppStartRunner::class)
class MainActivityStartTest {
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Each test gets its own server, and its URL is always read back through baseUrl() rather
        // than assumed.
        server = BackendServer.start(0)
        // Set before init is called, so the client is created while this server's URL is in place.
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.baseUrl())
        RetrofitClient.init(app)
    }

    @After
    fun stop() {
        // Cleared before the server stops, so a later test does not pick up this run's URL.
        System.clearProperty(RetrofitClient.BASE_URL_PROPERTY)
        server.stop()
    }

    /**
     * Runs every task due now on the main looper without moving its clock, so delayed posts stay
     * queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The consent dialog must be the latest dialog shown, or the cast fails. The drain lets work
     * posted by the click run before the caller checks tabs.
     */
    private fun consent(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        idle()
    }

    /**
     * Visibility, not mere presence in the manager, tells which tab is on screen.
     */
    private fun shownTabs(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filter { it.isVisible }.map { it.tag }

    private fun release(json: String) {
        val url = server.baseUrl().replace("/api/v1/", "/__stub/") + "release"
        // Posts the JSON synchronously and closes the response, so the release is in place before
        // launch() starts the check.
        OkHttpClient().newCall(Request.Builder().url(url).post(json.toRequestBody("application/json".toMediaType())).build())
            .execute().close()
    }

    /** Runs the main looper past the 1.5 s post-consent delay until the update check has answered. */
    private fun awaitUpdateCheck(): Dialog? {
        // 1,600 ms passes the 1.5 s delay by 100 ms, so the delayed check has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_600))
        val prefs = app.getSharedPreferences("app_update_prefs", 0)
        val end = System.currentTimeMillis() + 10_000
        // The reply arrives on another thread, so real time is waited. The loop runs up to 10 s in
        // 50 ms steps, draining the looper each time, until the prefs hold the check's timestamp.
        while (System.currentTimeMillis() < end && !prefs.contains("last_check_time")) { Thread.sleep(50); idle() }
        // A further 200 ms and a drain let a dialog posted just after the timestamp was written
        // reach the screen. When no update is offered, the latest dialog can still be the consent
        // one, which is why callers test the type rather than null.
        Thread.sleep(200); idle()
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun consentAcceptedThenEachTabShownByItsButton() {
        val activity = launch()
        // Before consent no tab fragment is visible.
        assertTrue(shownTabs(activity).isEmpty())
        consent(AlertDialog.BUTTON_POSITIVE)
        assertTrue(AuthTokenStore.hasPrivacyConsent(app))
        // Accepting stores consent and shows the Home tab alone.
        assertEquals(listOf("tab_home"), shownTabs(activity))
        // The list ends on Home, so the last click switches back to the tab the screen opened on.
        for ((button, tag) in listOf(R.id.tab_document to "tab_document", R.id.tab_tool to "tab_tool",
                R.id.tab_profile to "tab_profile", R.id.tab_home to "tab_home")) {
            activity.findViewById<View>(button).performClick()
            idle()
            assertEquals(listOf(tag), shownTabs(activity))
        }
        // Scan opens a separate activity instead of a tab; its intent is read from the shadow's
        // started-activity queue.
        activity.findViewById<View>(R.id.tab_scan).performClick()
        assertEquals(UnifiedCameraActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun aRecreatedScreenShowsOneTab() {
        // The controller is kept, unlike in launch(), because recreate() needs it.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        consent(AlertDialog.BUTTON_POSITIVE)
        screen.get().findViewById<View>(R.id.tab_tool).performClick()
        idle()
        // Turning the phone recreates the screen; the restored Tools tab gives way to the one the screen opens on.
        screen.recreate()
        idle()
        // Exactly one visible tab after recreation and a drain, not the restored one and another
        // side by side.
        assertEquals(1, shownTabs(screen.get()).size)
    }

    @Test
    fun consentDeclinedFinishesWithoutATab() {
        val activity = launch()
        consent(AlertDialog.BUTTON_NEGATIVE)
        // Declining finishes the activity before any tab fragment is added, and no consent is
        // stored.
        assertTrue(activity.isFinishing)
        assertFalse(AuthTokenStore.hasPrivacyConsent(app))
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun updateDialogShownWhenTheServerOffersANewerVersion() {
        // Seeded before launch, so the first check finds a newer version.
        release("""{"latestVersion":"99.0.0","features":["faster scans"]}""")
        launch()
        consent(AlertDialog.BUTTON_POSITIVE)
        assertTrue(awaitUpdateCheck() is AppUpdateDialog)
    }

    @Test
    fun noUpdateDialogWhenTheServerOffersNone() {
        // With 0.0.1 offered the check finds nothing newer; the test only asserts that no
        // AppUpdateDialog is the latest dialog.
        release("""{"latestVersion":"0.0.1"}""")
        launch()
        consent(AlertDialog.BUTTON_POSITIVE)
        assertFalse(awaitUpdateCheck() is AppUpdateDialog)
    }
}
