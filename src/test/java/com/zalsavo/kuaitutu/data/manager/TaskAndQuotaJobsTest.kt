/*
 * Runs ConvertTaskManager and FeatureQuotaManager on a plain Application against the server of a
 * StandInSession that is started for each test and stopped after it. The conversion test uploads a
 * PDF with known text, creates a task through the convert API and passes its id to submitTask. The
 * row left by submitTask must then be completed, and its local file must be a Word document
 * holding that text. The quota tests count how many of eleven tries run their action: a free
 * account gets ten DOCUMENT_SCAN runs and one denial. An account made VIP by a paid order gets all
 * eleven once its quotas are refreshed and cached as unlimited.
 */
package com.zalsavo.kuaitutu.data.manager

import android.app.Application
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.zalsavo.kuaitutu.core.manager.ConvertTaskManager
import com.zalsavo.kuaitutu.core.manager.FeatureQuotaManager
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.ConvertDto
import com.zalsavo.kuaitutu.data.remote.dto.PaymentDto
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto.FeatureKey
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Background jobs of the data layer against the backend stand-in: a conversion task and the quota branches. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskAndQuotaJobsTest {
    private lateinit var session: StandInSession
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        session = StandInSession(app)
    }

    @After
    fun stop() = session.stop()

    /** A one-page PDF that holds [text]. */
    private fun pdfWith(text: String): ByteArray {
        PDFBoxResourceLoader.init(app)
        return PDDocument().use { doc ->
            val page = PDPage().also { doc.addPage(it) }
            // 12 pt Helvetica at 72,700 in PDF points, near the top of the page, as real text that
            // a converter can extract.
            PDPageContentStream(doc, page).use { s -> s.beginText(); s.setFont(PDType1Font.HELVETICA, 12f); s.newLineAtOffset(72f, 700f); s.showText(text); s.endText() }
            // Saved inside use, before the document is closed.
            ByteArrayOutputStream().also { doc.save(it) }.toByteArray()
        }
    }

    @Test
    fun conversionTaskIsSubmittedPolledAndDownloaded() = runBlocking {
        val auth = "Bearer " + session.login().token
        val pdf = pdfWith("Quarterly report 2026")
        val url = session.server.baseUrl().replace("/api/v1/", "/oss/src/a.pdf")
        OkHttpClient().newCall(Request.Builder().url(url).put(pdf.toRequestBody()).build()).execute().close()
        val answer = RetrofitClient.getInstance().createConvertApi()
            .convertPdfToWord(auth, ConvertDto.PdfToWordRequest(pdfUrl = url)).body()!!.data!!

        // The assertions follow at once, so submitTask is expected to return only after the task
        // is polled and its file downloaded.
        val result = ConvertTaskManager.getInstance(app).submitTask("a.pdf", "word", answer.taskId, answer.downloadUrl, "doc-1", url, auth)

        assertTrue(result is ConvertTaskManager.SubmitResult.Success)
        val row = AppDatabase.getInstance(app).convertTaskDao().getTaskById(answer.taskId!!)!!
        assertEquals("completed", row.status)
        // POI reads the downloaded .docx; paragraph texts are joined with newlines and passed as
        // the assertion message, so a failure shows what was found.
        val text = XWPFDocument(File(row.localPath!!).inputStream()).use { d -> d.paragraphs.joinToString("\n") { it.text } }
        assertTrue(text, text.contains("Quarterly report 2026"))
    }

    @Test
    fun documentExportIsRefusedOnceItsQuotaIsSpent() = runBlocking {
        session.login()
        // An earlier test's background work can make the quota singletons again with its own application, and so its sign-in.
        session.resetSingletons()
        var runs = 0
        var denied = 0
        // Eleven tries against a free DOCUMENT_SCAN quota of ten: the first ten run and the
        // eleventh is denied, which gives the counts 10 and 1 below.
        repeat(11) {
            FeatureQuotaManager.checkAndExecute(app, FeatureKey.DOCUMENT_SCAN, null, "doc-9",
                onAllowed = { runs++ }, onDenied = { denied++ })
        }
        assertEquals(10, runs)
        assertEquals(1, denied)
    }

    @Test
    fun aVipPassesBeyondTheFreeQuotaAndHisQuotasAreRefreshed() = runBlocking {
        val token = "Bearer " + session.login().token
        // VIP only through an order the test itself marks paid; the next sign-in carries the level
        val order = RetrofitClient.getInstance().paymentApi
            .createWechatPay(token, PaymentDto.CreateOrderRequest(productId = 1, paymentChannel = "wechat")).execute().body()!!.data!!
        // The server's /__stub/orders/{id}/paid endpoint marks the order paid; the POST carries an
        // empty body.
        OkHttpClient().newCall(Request.Builder().url(session.server.baseUrl().replace("/api/v1/", "/__stub/") + "orders/${order.orderId}/paid")
            .post(ByteArray(0).toRequestBody()).build()).execute().close()
        // A second login picks up the new level, which AuthTokenStore then reports.
        session.login()
        assertTrue(AuthTokenStore.isVip(app))

        // The refresh runs in the background; the loop waits up to ten seconds for the cache to
        // fill before the DOCUMENT_SCAN entry is read.
        FeatureQuotaManager.refreshAllQuotasAsync(app)
        val end = System.currentTimeMillis() + 10_000
        while (FeatureQuotaManager.getAllCachedQuotas(app).isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(FeatureQuotaManager.getAllCachedQuotas(app).getValue(FeatureKey.DOCUMENT_SCAN).isUnlimited)

        var runs = 0
        // All eleven runs go through, one more than the free quota that the previous test uses up.
        repeat(11) { FeatureQuotaManager.runWithQuota(app, FeatureKey.DOCUMENT_SCAN, null, "doc-v") { runs++ } }
        assertEquals(11, runs)
    }
}
