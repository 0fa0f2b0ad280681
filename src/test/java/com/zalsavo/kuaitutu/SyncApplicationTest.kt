/*
 * Tests how the application reacts to session events: explicit broadcasts of its token-expired and
 * device-kicked actions, and a signed call the server refuses with 401. It also checks how a
 * filter passed with a third-party receiver ends up recorded. Toast texts are read from
 * ShadowToast after draining the main looper.
 */
package com.zalsavo.kuaitutu

import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import org.robolectric.RuntimeEnvironment
import org.example.sdk.ThirdPartyReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AppStartRunner::class)
class SyncApplicationTest {

    private val app get() = RuntimeEnvironment.getApplication() as SyncApplication

    @Test
    fun tokenExpiredAndDeviceKickedBroadcastsShowToasts() {
        // setPackage makes the broadcast explicit to this app, and the drain delivers it and shows
        // the toast.
        app.sendBroadcast(Intent(SyncApplication.ACTION_TOKEN_EXPIRED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.token_expired_toast), ShadowToast.getTextOfLatestToast())

        app.sendBroadcast(Intent(SyncApplication.ACTION_DEVICE_KICKED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.device_kicked_toast), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSignedCallRefusedWithAnExpiredTokenShowsTheTokenExpiredToast() {
        val session = StandInSession(app)
        try {
            // A token the server rejects gets 401, and the test expects the app's handling of that
            // reply to raise the token-expired toast.
            assertEquals(401, RetrofitClient.getInstance().userApi.getUserProfile("Bearer expired").execute().code())
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(app.getString(R.string.token_expired_toast), ShadowToast.getTextOfLatestToast())
        } finally {
            // Stopped in finally, so a failed assertion does not leave the session's server
            // running.
            session.stop()
        }
    }

    @Test
    fun thirdPartyReceiverFilterLosesPackageActions() {
        val receiver = ThirdPartyReceiver()
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction("org.example.sdk.PING")
            addDataScheme("package")
        }
        app.registerReceiver(receiver, filter)

        // Compares the filter as recorded for this receiver with the one passed in. Only the
        // package-added action is expected to be gone; the custom action and the package scheme
        // are expected to stay.
        val registered = shadowOf(app).registeredReceivers.first { it.broadcastReceiver === receiver }.intentFilter
        assertFalse(registered.hasAction(Intent.ACTION_PACKAGE_ADDED))
        assertTrue(registered.hasAction("org.example.sdk.PING"))
        assertTrue(registered.hasDataScheme("package"))
    }
}
