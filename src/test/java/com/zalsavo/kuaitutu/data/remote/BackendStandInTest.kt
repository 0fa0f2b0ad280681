package com.zalsavo.kuaitutu.data.remote

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalsavo.kuaitutu.data.remote.dto.AuthDto
import com.zalsavo.kuaitutu.stub.BackendServer
import com.zalsavo.kuaitutu.util.AppUpdateManager
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's Retrofit calls against the backend stand-in on 127.0.0.1, chosen by the base-URL setting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendStandInTest {
    private lateinit var server: BackendServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val http = OkHttpClient()

    @Before
    fun start() {
        server = BackendServer.start(0)
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.baseUrl())
        RetrofitClient.init(app)
    }

    @After
    fun stop() {
        System.clearProperty(RetrofitClient.BASE_URL_PROPERTY)
        server.stop()
    }

    /** A call of the server's own stub API (not the app's), e.g. to read an SMS code. */
    private fun stub(path: String, body: String? = null): JsonObject {
        val url = server.baseUrl().replace("/api/v1/", "/__stub/") + path
        val req = Request.Builder().url(url)
        if (body != null) req.post(body.toRequestBody("application/json".toMediaType()))
        http.newCall(req.build()).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    @Test
    fun updateCheckOffersANewerVersionAndNotAnOlderOne() = runBlocking {
        assertTrue(RetrofitClient.getInstance().baseUrl.startsWith("http://127.0.0.1:"))
        stub("release", """{"latestVersion":"99.0.0","features":["faster scans"]}""")
        val offered = AppUpdateManager.checkUpdate(app, forceCheck = true)!!
        assertTrue(offered.hasUpdate)
        assertEquals("99.0.0", offered.latestVersion)
        assertTrue(AppUpdateManager.shouldShowUpdateDialog(app, offered))

        stub("release", """{"latestVersion":"0.0.1"}""")
        val none = AppUpdateManager.checkUpdate(app, forceCheck = true)!!
        assertFalse(none.hasUpdate)
        assertFalse(AppUpdateManager.shouldShowUpdateDialog(app, none))
    }

    @Test
    fun smsLoginGivesATokenAndRefreshRotatesIt() {
        val auth = RetrofitClient.getInstance().authApi
        val phone = "13800138000"
        assertEquals(0, auth.sendSms(AuthDto.SendSmsRequest(phone, "login")).execute().body()!!.code)
        val code = stub("sms-code?phone=$phone").get("code").asString

        val wrong = auth.loginWithSms(AuthDto.LoginRequest(phone, if (code == "000000") "111111" else "000000")).execute()
        assertFalse(wrong.isSuccessful)

        val login = auth.loginWithSms(AuthDto.LoginRequest(phone, code, "dev-1")).execute().body()!!.data!!
        assertEquals(phone, login.user!!.phone)
        val detail = RetrofitClient.getInstance().userApi.getUserDetail("Bearer ${login.token}").execute().body()!!
        assertEquals(phone, detail.data!!.phone)

        val refreshed = auth.refreshToken(AuthDto.RefreshTokenRequest(login.refreshToken!!)).execute().body()!!.data!!
        assertNotNull(refreshed.token)
        assertNotEquals(login.token, refreshed.token)
        assertEquals(0, RetrofitClient.getInstance().userApi.getUserDetail("Bearer ${refreshed.token}").execute().body()!!.code)
        // A refresh token works once: the rotated-out one is refused.
        assertEquals(401, auth.refreshToken(AuthDto.RefreshTokenRequest(login.refreshToken!!)).execute().code())
    }
}
