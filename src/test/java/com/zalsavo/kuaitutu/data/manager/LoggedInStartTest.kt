/*
 * Restarts SyncApplication as a signed-in user with privacy consent and checks the background work
 * that start-up begins against the server a fresh StandInSession runs for each test. start also
 * resets ApiCallReporter's static initialized flag and pending list, so reporting state from an
 * earlier test in the same JVM does not carry over. restartSignedIn signs in, saves consent and
 * runs an optional setup with the bearer header. Only after that does it call app.onCreate, so
 * rows written in that setup already exist when the start-up jobs look for them. The third test
 * instead signs in through Home's login sheet and waits for Home's recent list.
 */
package com.zalsavo.kuaitutu.data.manager

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.google.gson.JsonParser
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.AppStartRunner
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.SyncApplication
import com.zalsavo.kuaitutu.core.manager.UploadTaskManager
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.ConvertTaskEntity
import com.zalsavo.kuaitutu.data.local.database.entity.UploadTaskEntity
import com.zalsavo.kuaitutu.data.remote.ApiCallReporter
import com.zalsavo.kuaitutu.data.remote.QuarkOCRService
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.ConvertDto
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesFile
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesRequest
import com.zalsavo.kuaitutu.tools.ToolSteps
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** SyncApplication started again for a signed-in user with consent, or signed in from Home: its background jobs against the stand-in. */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoggedInStartTest {
    /**
     * Read on every access, so it follows whatever application the runner installed for the
     * current test; the cast relies on AppStartRunner making that application a SyncApplication.
     */
    private val app get() = RuntimeEnvironment.getApplication() as SyncApplication
    private lateinit var session: StandInSession

    @Before
    fun start() {
        session = StandInSession(app)
        // The reporter is an object: start it afresh, as a new process would.
        ApiCallReporter::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(null, false)
        // The list the object already holds is emptied in place; the OCR test counts batches from
        // zero and needs no leftover reports.
        ApiCallReporter::class.java.getDeclaredField("pendingReports").apply { isAccessible = true }.let { (it.get(null) as MutableList<*>).clear() }
    }

    @After
    fun stop() = session.stop()

    /**
     * Polls every 50 ms until a 20 s deadline taken at the call. The check runs once more after
     * the loop, so the assertion still passes if it turned true at the last moment. The check is
     * suspend so it can call Room DAO functions, and runBlocking gives them a scope on the calling
     * thread.
     */
    private fun waitUntil(check: suspend () -> Boolean) = runBlocking {
        val end = System.currentTimeMillis() + 20_000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(check())
    }

    /** Signs in, accepts the privacy terms and starts the application again, as the next launch does. */
    private fun restartSignedIn(beforeStart: suspend (auth: String) -> Unit = {}) = runBlocking {
        // The "Bearer " prefix turns the login token into the Authorization value that the
        // Retrofit APIs take as their first argument.
        val auth = "Bearer " + session.login().token
        AuthTokenStore.savePrivacyConsent(app)
        beforeStart(auth)
        // onCreate runs a second time on the same application object; this is the restart whose
        // start-up work the tests watch.
        app.onCreate()
    }

    private fun onePagePdf(): ByteArray {
        // PDFBox-Android has to load its resources from a context before a document can be saved.
        PDFBoxResourceLoader.init(app)
        // One blank page of PDPage's default size; use closes the document once it is written into
        // the stream.
        return ByteArrayOutputStream().also { out -> PDDocument().use { it.addPage(PDPage()); it.save(out) } }.toByteArray()
    }

    @Test
    fun aLoggedInStartFinishesTheUploadAndConversionAnEarlierRunLeftOpen() {
        val db = AppDatabase.getInstance(app)
        // 4 KiB of varying bytes; the last assertion compares the uploaded object with them byte
        // for byte.
        val bytes = ByteArray(4096) { (it % 251).toByte() }
        var taskId = ""
        var uploadId = 0L
        restartSignedIn { auth ->
            // the earlier run left a conversion task processing ...
            val url = session.server.baseUrl().replace("/api/v1/", "/oss/src/c.pdf")
            OkHttpClient().newCall(Request.Builder().url(url).put(onePagePdf().toRequestBody()).build()).execute().close()
            // A real task is created on the server before the restart, so the app can poll the
            // server for this task id.
            taskId = RetrofitClient.getInstance().createConvertApi()
                .convertPdfToWord(auth, ConvertDto.PdfToWordRequest(pdfUrl = url)).body()!!.data!!.taskId!!
            // Recorded locally as processing, the state that a run ending mid-conversion leaves
            // behind.
            db.convertTaskDao().upsert(ConvertTaskEntity(taskId, "c.pdf", "word", "processing", sourceUrl = url))
            // ... and an upload cut off while it was uploading
            val file = File(app.filesDir, "u.jpg").apply { writeBytes(bytes) }
            // insert returns the new row id that the later wait reads back; the status "uploading"
            // is the state the start-up resume has to pick up.
            uploadId = db.uploadTaskDao().insert(UploadTaskEntity(batchId = "b1", localPath = file.absolutePath, fileName = "u.jpg",
                fileSize = file.length(), mimeType = "image/jpeg", fileType = "image", uploadStatus = "uploading"))!!
        }

        // Both waits start after onCreate, and the test makes no further call, so the start-up
        // jobs alone must bring the task to completed and the upload to success.
        waitUntil { db.convertTaskDao().getTaskById(taskId)!!.status == "completed" }
        waitUntil { db.uploadTaskDao().getById(uploadId)!!.uploadStatus == UploadTaskManager.STATUS_SUCCESS }
        val url = runBlocking { db.uploadTaskDao().getById(uploadId)!!.ossUrl!! }
        // The resumed upload sent the whole file: the object at ossUrl matches the bytes written
        // before the restart.
        assertArrayEquals(bytes, session.getBytes(url))
    }

    @Test
    fun afterALoggedInStartOcrCallsAreReportedTwentyAtATime() {
        restartSignedIn()
        // A white 200x60 bitmap with black 32-pixel text gives recognition something to read.
        val bitmap = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        Canvas(bitmap).drawText("RECEIPT", 20f, 42f, Paint().apply { color = Color.BLACK; textSize = 32f })
        val ocr = QuarkOCRService(app)
        // Fetches the report batches the server has received so far from its /__stub/reports
        // endpoint, as a JSON array with one element per batch.
        val batches = { JsonParser.parseString(session.get(session.server.baseUrl().replace("/api/v1/", "/__stub/") + "reports")).asJsonArray }

        // Nineteen calls stay below a batch of twenty, so after a short pause no batch has
        // arrived.
        runBlocking { repeat(19) { ocr.recognize(bitmap) } }
        Thread.sleep(300)
        assertEquals(0, batches().size())

        // The twentieth call fills the batch, which is then sent as one request.
        runBlocking { ocr.recognize(bitmap) }
        waitUntil { batches().size() == 1 }
        // The single batch holds all twenty reports, and each one is an OCR call that succeeded.
        val sent = batches()[0].asJsonObject.getAsJsonArray("reports").map { it.asJsonObject }
        assertEquals(20, sent.size)
        assertTrue(sent.all { it.get("apiType").asString == "ocr" && it.get("status").asString == "success" })
    }

    /** An account with a document on the server, signed in from Home's 立即登录: Home lists the document without a pull. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun rightAfterSigningInOnHomesLoginSheetHomeListsTheAccountsDocuments() {
        val phone = "13800138000"
        // The account is created and given a document through the API, then signed out, so the app
        // starts with no session and the document exists only on the server.
        val auth = "Bearer " + session.login(phone).token
        val page = CreateFromFilesFile(file_url = session.server.baseUrl().replace("/api/v1/", "/oss/") + "stub-bucket/p1.jpg", sort_order = 1)
        runBlocking { RetrofitClient.getInstance().documentApi.createFromFiles(auth, CreateFromFilesRequest(title = "云端合同", files = listOf(page))) }
        runBlocking { AuthTokenStore.logoutSync(app) }
        val main = ToolSteps.startApp(app)
        main.findViewById<View>(R.id.btn_login_now).performClick()
        // The sheet is a child of the home tab fragment; the function looks it up again on each
        // call because it is null until the sheet shows.
        fun sheet() = main.supportFragmentManager.findFragmentByTag("tab_home")!!.childFragmentManager.findFragmentByTag("LoginBottomSheetDialogFragment")?.view
        ToolSteps.waitFor("login sheet") { sheet() != null }
        val v = sheet()!!
        v.findViewById<CheckBox>(R.id.cb_protocol).isChecked = true
        v.findViewById<EditText>(R.id.et_phone).setText(phone)
        v.findViewById<View>(R.id.btn_get_code).performClick()
        ToolSteps.waitFor("code sent") { v.findViewById<TextView>(R.id.tv_phone_display).text.isNotEmpty() }
        val codeUrl = session.server.baseUrl().replace("/api/v1/", "/__stub/") + "sms-code?phone=$phone"
        // The code is read back from the server's /__stub/sms-code endpoint for this phone, not
        // from a message.
        v.findViewById<EditText>(R.id.et_code).setText(JsonParser.parseString(session.get(codeUrl)).asJsonObject.get("code").asString)
        v.findViewById<View>(R.id.btn_login).performClick()
        val list = main.findViewById<RecyclerView>(R.id.rv_recent_documents)
        // Measuring and laying the list out at 1080x1920 on each round lets RecyclerView bind rows
        // for ToolSteps.texts to read. No pull is made, so the document has to arrive through the
        // sign-in alone.
        ToolSteps.waitFor("the account's document on Home") { list.measure(0, 0); list.layout(0, 0, 1080, 1920); "云端合同" in ToolSteps.texts(list) }
    }
}
