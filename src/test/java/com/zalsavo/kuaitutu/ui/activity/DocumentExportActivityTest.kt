/*
 * Drives DocumentExportActivity under Robolectric and checks what each export button produces:
 * output files, toasts, the clipboard and the quota count, with a new StandInSession per test.
 * Each UI test builds the activity from an intent, either made with createIntent or captured from
 * the folder or detail screen's export button. It then taps a button and waits until the named
 * file appears in FileUtil's export directory. PDF, Word and Excel outputs are opened with PDFBox
 * or Apache POI to count pages, pictures and sheets. One test skips the screen and follows
 * DocumentExportManager's cache rows through the database flows.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import app.bitmap.FileUtil
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.manager.DocumentExportManager
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto
import com.zalsavo.kuaitutu.data.repository.FeatureQuotaRepository
import com.zalsavo.kuaitutu.tools.ToolSteps
import java.io.File
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.apache.poi.xwpf.usermodel.XWPFDocument

/** Export from the export screen's own start intent (PDF, Word, Excel, TXT, images, link), with the per-document quota checked by the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentExportActivityTest {
    /**
     * A getter, so every access reads the application of the test that is running.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Made fresh in start and stopped in stop, once per test.
     */
    private lateinit var session: StandInSession

    @Before fun start() {
        session = StandInSession(app)
    }
    @After fun stop() = session.stop()

    /**
     * Writes a 120×170 grey JPEG at quality 90 into filesDir and returns its absolute path, so the
     * export screen has real page images to read. Reusing a name overwrites the earlier file.
     */
    private fun page(name: String): String = File(app.filesDir, name).apply {
        outputStream().use { Bitmap.createBitmap(120, 170, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }.absolutePath

    /**
     * Assigned by exportPdf or by a test that builds the screen from a captured intent. exported
     * reads it, so it must be set first.
     */
    private lateinit var activity: DocumentExportActivity

    /** Taps [button] and waits for the export folder's [name]. */
    private fun exported(button: Int, name: String): File {
        activity.findViewById<android.view.View>(button).performClick()
        val out = File(FileUtil.getExportDir(app), name)
        // The file existing is not enough on its own: the loading container must also be hidden
        // before the file is returned.
        ToolSteps.waitFor(name) { out.exists() && !activity.findViewById<android.view.View>(R.id.loading_container).isShown }
        return out
    }

    private fun exportPdf(docId: String): File {
        // The title 合同 names the output file (合同.pdf below), and 2 matches the two page images
        // written for it.
        val intent = DocumentExportActivity.createIntent(app, docId, "合同", "scan", 2, listOf(page("p1.jpg"), page("p2.jpg")))
        activity = Robolectric.buildActivity(DocumentExportActivity::class.java, intent).setup().get()
        activity.findViewById<android.view.View>(com.zalsavo.kuaitutu.R.id.btn_export_pdf).performClick()
        val out = File(FileUtil.getExportDir(app), "合同.pdf")
        // Up to 200 rounds of idling the main looper and sleeping 25 ms, so about 5 seconds at
        // most. Once the file exists, the remaining rounds do nothing. Nothing fails on timeout:
        // the missing file is returned, and the over-quota test relies on that.
        repeat(200) { if (!out.exists()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } }
        // Runs any main-thread work still queued, such as a dialog shown after the quota check,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
        return out
    }

    @Test
    fun nonVipExportsAPdfOfTheDocumentsPagesAndSpendsOneExport() {
        session.login()
        val pdf = exportPdf("local-doc-1")
        // PDFBox on Android must have its resources loaded before PDDocument.load can read the
        // exported file.
        PDFBoxResourceLoader.init(app)
        assertEquals(2, PDDocument.load(pdf).use { it.numberOfPages })
        // forceRefresh asks for a fresh quota reading, so used reflects this single PDF export: 1.
        val quota = runBlocking { FeatureQuotaRepository.getInstance(app).checkQuota(FeatureQuotaDto.FeatureKey.DOCUMENT_SCAN, forceRefresh = true) }
        assertEquals(1, quota.getOrThrow().used)
    }

    @Test
    fun aCloudDocumentExportedFromItsFolderCarriesEveryPage() {
        session.login()
        // Sets up the cloud document through FolderSteps; the 3 here is the page count the PDF is
        // checked against below.
        FolderSteps.cloudDocumentIn(session, "报价", "报价单", 3)
        val folder = FolderSteps.openFromStart("报价")
        folder.findViewById<android.view.View>(R.id.btn_export).performClick()
        var started: android.content.Intent? = null
        // Robolectric records started activities without launching them, so the intent is captured
        // here and the screen is built from it by hand.
        ToolSteps.waitFor("export screen") { started = shadowOf(folder).nextStartedActivity; started != null }
        activity = Robolectric.buildActivity(DocumentExportActivity::class.java, started).setup().get()
        PDFBoxResourceLoader.init(app)
        assertEquals(3, PDDocument.load(exported(R.id.btn_export_pdf, "报价单.pdf")).use { it.numberOfPages })
    }

    @Test
    fun nonVipOverTheDocumentsQuotaIsStoppedWithTheVipOffer() {
        session.login()
        // Spends 10 document-scan uses for local-doc-2 in advance, so the export below is expected
        // to be refused. getOrThrow fails the test at once if this setup fails.
        runBlocking { FeatureQuotaRepository.getInstance(app).consumeQuota(FeatureQuotaDto.FeatureKey.DOCUMENT_SCAN, 10, "local-doc-2").getOrThrow() }
        val pdf = exportPdf("local-doc-2")
        // When refused, no PDF is written, so exportPdf waits out its full 5 seconds and returns
        // the missing file.
        assertFalse(pdf.exists())
        // The as? cast turns a fragment of any other class into null, which also fails the check.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("VipUpgradeDialog") as? com.zalsavo.kuaitutu.ui.dialog.VipUpgradeDialog)
    }

    @Test
    fun theDocumentsExportCacheFlowsFollowAnExportSavedAndInvalidated() = runBlocking {
        val dao = AppDatabase.getInstance(app).exportCacheDao()
        val manager = DocumentExportManager.getInstance(app)
        // stateIn(this) collects each DAO flow in the runBlocking scope from before the save
        // onward. These collectors keep the scope alive until cancelChildren at the end.
        val rows = dao.observeByDocumentId("doc-9").stateIn(this)
        val wordRow = dao.observeByDocumentAndFormat("doc-9", "word").stateIn(this)
        val word = File(app.filesDir, "合同.docx").apply { writeText("word") }
        manager.saveToCache("doc-9", DocumentExportManager.ExportFormat.WORD, word)
        // Each wait allows 10 seconds. First the document's list must hold a single row pointing
        // at the saved file, then the per-format lookup must return that same path.
        withTimeout(10_000) { rows.first { it.singleOrNull()?.localPath == word.absolutePath } }
        withTimeout(10_000) { wordRow.first { it?.localPath == word.absolutePath } }
        // After invalidation, both views must clear: the list empties and the word lookup emits
        // null.
        manager.invalidateCache("doc-9", DocumentExportManager.ExportFormat.WORD)
        withTimeout(10_000) { rows.first { it.isEmpty() } }
        withTimeout(10_000) { wordRow.first { it == null } }
        // Cancels the stateIn collectors; without this, runBlocking would never return.
        coroutineContext.cancelChildren()
    }

    @Test
    fun vipExportsWordExcelTxtImagesALinkAndPcWebFromTheDetailScreensIntent() {
        session.login()
        ToolSteps.payVip(session, app)
        val id = "local-doc-3"
        val pages = listOf(page("a.jpg"), page("b.jpg"))
        runBlocking {
            // ocrContent is the text the Word, Excel and TXT outputs are checked against, and
            // pageCount 2 matches the two page rows.
            AppDatabase.getInstance(app).documentDao().insertDocument(DocumentEntity(id = id, title = "发票", ocrContent = "金额 100 元", pageCount = 2))
            // Page ids are the document id plus the index (local-doc-3_0, local-doc-3_1), and
            // order follows the list.
            AppDatabase.getInstance(app).pageDao().insertPages(pages.mapIndexed { i, p -> PageEntity(id = "${id}_$i", documentId = id, imagePath = p, order = i, syncStatus = "synced") })
        }
        // The detail screen as the Home tab's recent list opens it; its export button builds the export screen's intent.
        val detail = Robolectric.buildActivity(DocumentDetailActivity::class.java,
            DocumentDetailActivity.createIntent(app, id, "发票", "", "", "", 2, pages)).setup().get()
        detail.findViewById<android.view.View>(R.id.btn_export).performClick()
        var started: android.content.Intent? = null
        ToolSteps.waitFor("export screen") { started = shadowOf(detail).nextStartedActivity; started != null }
        activity = Robolectric.buildActivity(DocumentExportActivity::class.java, started).setup().get()

        // The Word file must embed 2 pictures, counted across every run of every paragraph, and
        // must hold the OCR text as a paragraph of its own.
        XWPFDocument(exported(R.id.btn_export_word, "发票.docx").inputStream()).use { doc ->
            assertEquals(2, doc.paragraphs.sumOf { p -> p.runs.sumOf { it.embeddedPictures.size } })
            assertTrue(doc.paragraphs.any { it.text == "金额 100 元" })
        }
        // The workbook must have 2 sheets. The OCR text is read from the first sheet at row index
        // 31 (the 32nd row), cell 0.
        XSSFWorkbook(exported(R.id.btn_export_excel, "发票.xlsx").inputStream()).use { book ->
            assertEquals(2, book.numberOfSheets)
            assertEquals("金额 100 元", book.getSheetAt(0).getRow(31).getCell(0).stringCellValue)
        }
        // The TXT export must be exactly the OCR text, with nothing added.
        assertEquals("金额 100 元", exported(R.id.btn_export_txt, "发票.txt").readText())

        // Saving images and copying the link write no file to wait on, so each is checked through
        // the text of the latest toast.
        activity.findViewById<android.view.View>(R.id.btn_save_image).performClick()
        ToolSteps.waitFor("images saved") { ShadowToast.getTextOfLatestToast() == "已保存2张图片到相册" }
        activity.findViewById<android.view.View>(R.id.btn_copy_link).performClick()
        ToolSteps.waitFor("link copied") { ShadowToast.getTextOfLatestToast() == "链接已复制" }
        // The !! makes an empty clipboard fail here; the first item must start with the share
        // prefix.
        val clip = (app.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip!!
        assertTrue(clip.getItemAt(0).text.startsWith("https://share.example/s/"))
        // The link synced the document (its local row is gone); PC web finds it by the cloud id the sync recorded.
        activity.findViewById<android.view.View>(R.id.btn_pc_web).performClick()
        // The toast names the document by its title 发票.
        ToolSteps.waitFor("PC web") { ShadowToast.getTextOfLatestToast() == "请在电脑浏览器登录同一账号，打开文档「发票」" }
    }
}
