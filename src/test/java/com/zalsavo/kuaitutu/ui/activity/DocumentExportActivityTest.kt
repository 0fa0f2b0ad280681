package com.zalsavo.kuaitutu.ui.activity

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import app.bitmap.FileUtil
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto
import com.zalsavo.kuaitutu.data.repository.FeatureQuotaRepository
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Export from the export screen's own start intent, with the per-document quota checked by the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentExportActivityTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var session: StandInSession

    @Before fun start() {
        session = StandInSession(app)
        // App singletons keep an earlier test's application; start these afresh too.
        for (cls in listOf(FeatureQuotaRepository::class.java, com.zalsavo.kuaitutu.data.service.DocumentService::class.java,
            com.zalsavo.kuaitutu.core.manager.DocumentExportManager::class.java)) {
            cls.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }
    @After fun stop() = session.stop()

    private fun page(name: String): String = File(app.filesDir, name).apply {
        outputStream().use { Bitmap.createBitmap(120, 170, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }.absolutePath

    private lateinit var activity: DocumentExportActivity

    private fun exportPdf(docId: String): File {
        val intent = DocumentExportActivity.createIntent(app, docId, "合同", "scan", 2, listOf(page("p1.jpg"), page("p2.jpg")))
        activity = Robolectric.buildActivity(DocumentExportActivity::class.java, intent).setup().get()
        activity.findViewById<android.view.View>(com.zalsavo.kuaitutu.R.id.btn_export_pdf).performClick()
        val out = File(FileUtil.getExportDir(app), "合同.pdf")
        repeat(200) { if (!out.exists()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } }
        shadowOf(Looper.getMainLooper()).idle()
        return out
    }

    @Test
    fun nonVipExportsAPdfOfTheDocumentsPagesAndSpendsOneExport() {
        session.login()
        val pdf = exportPdf("local-doc-1")
        PDFBoxResourceLoader.init(app)
        assertEquals(2, PDDocument.load(pdf).use { it.numberOfPages })
        val quota = runBlocking { FeatureQuotaRepository.getInstance(app).checkQuota(FeatureQuotaDto.FeatureKey.DOCUMENT_SCAN, forceRefresh = true) }
        assertEquals(1, quota.getOrThrow().used)
    }

    @Test
    fun nonVipOverTheDocumentsQuotaIsStoppedWithTheVipOffer() {
        session.login()
        runBlocking { FeatureQuotaRepository.getInstance(app).consumeQuota(FeatureQuotaDto.FeatureKey.DOCUMENT_SCAN, 10, "local-doc-2").getOrThrow() }
        val pdf = exportPdf("local-doc-2")
        assertFalse(pdf.exists())
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("VipUpgradeDialog") as? com.zalsavo.kuaitutu.ui.dialog.VipUpgradeDialog)
    }
}
