/*
 * Exercises AuthTokenStore on a StandInSession: login state following the saved token, logout
 * keeping privacy consent, the VIP check on level and expiry, and TokenPrewarmer renewing the
 * access token by its JWT exp. Tokens are built locally with a chosen expiry, and the session's
 * server answers the refreshes.
 */
package com.zalsavo.kuaitutu.data.local

import android.app.Application
import android.util.Base64
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.remote.TokenPrewarmer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthTokenStoreTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var session: StandInSession

    @Before fun start() { session = StandInSession(app) }
    @After fun stop() = session.stop()

    /** A token shaped like the server's JWTs whose exp lies [fromNowMs] ahead (negative: past). */
    private fun jwtExpiringIn(fromNowMs: Long): String {
        // exp is in whole seconds since the epoch; integer division truncates.
        val exp = (System.currentTimeMillis() + fromNowMs) / 1000
        // URL-safe Base64 with no padding or line breaks, as JWT segments use; the signature
        // segment is fixed text.
        val enc = { s: String -> Base64.encodeToString(s.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) }
        return enc("""{"alg":"none"}""") + "." + enc("""{"sub":"1","exp":$exp}""") + ".sig"
    }

    @Test
    fun loginStateFollowsTheTokenAndLogoutClearsItButKeepsConsent() = runBlocking {
        assertFalse(AuthTokenStore.isLoggedIn(app))
        AuthTokenStore.LocalDocumentCacheChecker.saveAcceptedPrivacy(app)
        val login = session.login()
        assertTrue(AuthTokenStore.isLoggedIn(app))
        assertEquals(login.token, AuthTokenStore.loadToken(login.user!!.id))
        // Tokens are looked up per user id, so another id finds none.
        assertNull(AuthTokenStore.loadToken(login.user!!.id + 1))
        // logged in with no token is not logged in
        AuthTokenStore.saveToken(app, "")
        assertFalse(AuthTokenStore.isLoggedIn(app))

        // After logout the user id reads 0, yet hasLocalDocumentCache stays true because the
        // consent saved above survives.
        AuthTokenStore.logoutSync(app)
        assertFalse(AuthTokenStore.isLoggedIn(app))
        assertEquals(0L, AuthTokenStore.getUserId(app))
        assertTrue(AuthTokenStore.hasLocalDocumentCache(app))
    }

    @Test
    fun vipNeedsALevelAndAnExpiryAhead() {
        // Level 2 with an expiry far ahead is VIP. A past or unparseable date is not, and
        // getVipCount reads 0 once the expiry is past. An empty expiry with a level counts as VIP,
        // and level 0 with no expiry does not.
        AuthTokenStore.saveVipInfo(app, 2, "2999-01-01 00:00:00")
        assertTrue(AuthTokenStore.isVip(app))
        AuthTokenStore.saveVipInfo(app, 2, "2001-01-01 00:00:00")
        assertFalse(AuthTokenStore.isVip(app))
        assertEquals(0, AuthTokenStore.getVipCount(app))
        AuthTokenStore.saveVipInfo(app, 2, "not a date")
        assertFalse(AuthTokenStore.isVip(app))
        AuthTokenStore.saveVipInfo(app, 2, "")
        assertTrue(AuthTokenStore.isVip(app))
        AuthTokenStore.saveVipInfo(app, 0, null)
        assertFalse(AuthTokenStore.isVip(app))
    }

    @Test
    fun tokenIsRefreshedBelowItsThresholdAndWhenExpiredButNotAbove() {
        session.login()
        // The refresh threshold sits at one week: a token an hour beyond it is kept, and one an
        // hour inside it is replaced.
        val week = TimeUnit.DAYS.toMillis(7)

        val fresh = jwtExpiringIn(week + TimeUnit.HOURS.toMillis(1))
        AuthTokenStore.saveAccessToken(app, fresh)
        TokenPrewarmer.prewarmIfNeeded(app)
        assertEquals(fresh, AuthTokenStore.getAccessToken(app))

        val near = jwtExpiringIn(week - TimeUnit.HOURS.toMillis(1))
        AuthTokenStore.saveAccessToken(app, near)
        TokenPrewarmer.prewarmIfNeeded(app)
        val renewed = AuthTokenStore.getAccessToken(app)!!
        assertNotEquals(near, renewed)

        // the server rotates refresh tokens and the prewarmer keeps only the access token: sign in again
        session.login()
        // A token already an hour past its exp must be renewed too.
        val expired = jwtExpiringIn(-TimeUnit.HOURS.toMillis(1))
        AuthTokenStore.saveAccessToken(app, expired)
        TokenPrewarmer.prewarmIfNeeded(app)
        assertNotEquals(expired, AuthTokenStore.getAccessToken(app))
    }
}
