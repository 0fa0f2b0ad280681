/*
 * Prepares a Robolectric test to talk to a local BackendServer. The constructor points
 * RetrofitClient at the server through its base-URL property, starts WorkManager and clears static
 * state left by earlier tests. login signs a phone in over SMS, reading the code back from the
 * server's stub endpoint, and saves tokens and user in AuthTokenStore. stop clears the property
 * and stops the server, and SignedInStandIn wraps the pair as a JUnit rule.
 */
package com.zalsavo.kuaitutu.data

import android.content.Context
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import com.google.gson.JsonParser
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.AuthDto
import com.zalsavo.kuaitutu.stub.BackendServer
import com.zalsavo.kuaitutu.util.FloatingToast
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference

/** Starts the backend stand-in behind the base-URL setting and signs a phone in through the app's own store. */
class StandInSession(private val app: Context) {
    val server: BackendServer = BackendServer.start(0)
    private val http = OkHttpClient()

    init {
        // The property is set before init, so the client is set up with this server's URL.
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.baseUrl())
        RetrofitClient.init(app)
        // The app's manifest does not start WorkManager; logout cancels the sync work through it.
        // Started through androidx.startup, so a later test whose startup provider runs skips it instead of failing.
        runCatching { AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java) }
        resetSingletons()
        // The view models' factory keeps the application of the first test that made one.
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // FileProvider keeps each authority's roots, made from the files folders of an earlier test's application.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Singletons of the app keep the context, database or sign-in of an earlier test's application; starts them afresh. */
    fun resetSingletons() {
        // Drops AppDatabase's cached INSTANCE, so the next getInstance opens a database under this
        // test's application.
        Class.forName("com.zalsavo.kuaitutu.data.local.database.AppDatabase").getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        for (cls in listOf("core.manager.OSSManager", "core.manager.FileUploadManager", "core.manager.ConvertTaskManager",
                "core.manager.UploadTaskManager", "core.manager.TranslationManager", "core.manager.DocumentProcessingManager",
                "core.manager.DocumentExportManager", "data.remote.QuarkOCRService", "data.service.DocumentService",
                "data.service.PdfImportService", "data.service.WordImportService", "data.repository.HandwritingRemovalRepository",
                "data.repository.FeatureQuotaRepository", "data.repository.DocumentFormatsRepository", "data.repository.RecentDocumentStore",
                "data.repository.IdCardRepository", "data.repository.TextExtractRepository", "data.repository.IdPhotoRepository",
                "data.repository.IdPhotoMembershipRepository"))
            // Every listed class must hold its singleton in a static field named instance; a
            // missing class or field throws here and fails the session.
            Class.forName("com.zalsavo.kuaitutu.$cls").getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // CloudDocumentRepository keeps cloud documents and their formats by id, as an earlier test's server gave them (its port in the URLs).
        val repository = Class.forName("com.zalsavo.kuaitutu.data.repository.CloudDocumentRepository")
        for (cache in listOf("documentCache", "formatsCache"))
            (repository.getDeclaredField(cache).apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // FloatingToast tracks the activity of the application that installed its tracking, an earlier test's:
        // a toast made from the application context would be drawn in that activity's window.
        FloatingToast.currentActivity = WeakReference(null)
    }

    /**
     * Plain GETs outside Retrofit, for the server's helper endpoints; the body is read whole and
     * use closes the response.
     */
    fun get(url: String): String = http.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }

    fun getBytes(url: String): ByteArray = http.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }

    /**
     * Signs in the app's way: request an SMS code, read it from the server's /__stub/ sms-code
     * endpoint, log in with it, then store token, refresh token and user and mark the store logged
     * in. The non-null assertions fail the test on a missing body, data or user.
     */
    fun login(phone: String = "13800138000", deviceId: String = "dev-1"): AuthDto.LoginResponse {
        val auth = RetrofitClient.getInstance().authApi
        auth.sendSms(AuthDto.SendSmsRequest(phone, "login")).execute()
        val code = JsonParser.parseString(get(server.baseUrl().replace("/api/v1/", "/__stub/") + "sms-code?phone=$phone"))
            .asJsonObject.get("code").asString
        val login = auth.loginWithSms(AuthDto.LoginRequest(phone, code, deviceId)).execute().body()!!.data!!
        AuthTokenStore.saveToken(app, login.token)
        AuthTokenStore.saveRefreshToken(app, login.refreshToken)
        AuthTokenStore.saveUser(app, login.user!!)
        AuthTokenStore.setLoggedIn(app, true)
        return login
    }

    fun stop() {
        System.clearProperty(RetrofitClient.BASE_URL_PROPERTY)
        server.stop()
    }
}

/** For classes whose every test runs signed in: the stand-in started and a phone signed in before each test, stopped after. */
class SignedInStandIn : ExternalResource() {
    /**
     * Set in before; reading it before then throws as an uninitialised lateinit.
     */
    lateinit var session: StandInSession
        private set

    /**
     * A new session per test, built on the application Robolectric made for that test.
     */
    override fun before() { session = StandInSession(RuntimeEnvironment.getApplication()).apply { login() } }

    override fun after() = session.stop()
}
