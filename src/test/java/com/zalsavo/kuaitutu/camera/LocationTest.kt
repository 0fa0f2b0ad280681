/*
 * Checks AmapLocationProvider's current location against a fixed position given through the
 * kuaitutu.location system property. With privacy consent saved it yields a Success; without
 * consent it fails. The property is set in each test and cleared after each, so one test's
 * position never reaches the next.
 */
package com.zalsavo.kuaitutu.camera

import android.app.Application
import com.zalsavo.kuaitutu.core.location.AmapLocationOutcome
import com.zalsavo.kuaitutu.core.location.AmapLocationProvider
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The watermark camera's location: AmapLocationProvider through the client the location setting names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationTest {

    @After
    fun clear() { System.clearProperty("kuaitutu.location") }

    @Test
    fun currentLocationComesFromTheSetting() {
        val app = RuntimeEnvironment.getApplication()
        AuthTokenStore.savePrivacyConsent(app)
        System.setProperty("kuaitutu.location", "31.2304,121.4737,上海市,黄浦区")
        val outcome = runBlocking { AmapLocationProvider(app).getCurrentLocation() }
        val location = (outcome as AmapLocationOutcome.Success).location
        assertEquals(31.2304, location.latitude, 1e-6)
        // The setting's first field is read as the latitude and the later fields as place names,
        // which come back joined with no separator.
        assertEquals("上海市黄浦区", location.address)
    }

    @Test
    fun noLocationBeforePrivacyConsent() {
        val app = RuntimeEnvironment.getApplication()
        System.setProperty("kuaitutu.location", "31.2304,121.4737,上海市")
        val outcome = runBlocking { AmapLocationProvider(app).getCurrentLocation() }
        assertEquals(AmapLocationOutcome.Failure("L01"), outcome)
    }
}
