package com.zalsavo.kuaitutu.ui.activity

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesFile
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesRequest
import com.zalsavo.kuaitutu.data.repository.DocumentFormatsRepository
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy

/** The document screen opens a stored document (Room, and its cloud copy on the backend stand-in) and shows its pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentDetailActivityTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var session: StandInSession

    @Before
    fun start() {
        session = StandInSession(app)
    }

    @After
    fun stop() = session.stop()

    private fun pageFile(name: String): String = File(app.filesDir, name).apply {
        outputStream().use { Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }.absolutePath

    private fun store(id: String, cloudId: Long?, pages: List<String>) = runBlocking {
        val db = AppDatabase.getInstance(app)
        db.documentDao().insertDocument(DocumentEntity(id = id, title = "合同", cloudId = cloudId, pageCount = pages.size))
        db.pageDao().insertPages(pages.mapIndexed { i, p -> PageEntity(id = "${id}_$i", documentId = id, imagePath = p, order = i, syncStatus = "synced") })
    }

    private fun cloudDocument(pages: List<String>): Long = runBlocking {
        val token = "Bearer " + session.login().token
        val files = pages.mapIndexed { i, p -> CreateFromFilesFile(file_url = p, sort_order = i) }
        RetrofitClient.getInstance().documentApi.createFromFiles(token, CreateFromFilesRequest(title = "云端合同", files = files))
            .body()!!.data!!.documentId!!
    }

    /** Opens the screen as the lists do (id only) and waits until it shows pages. */
    private fun open(id: String): DocumentDetailActivity {
        val intent = DocumentDetailActivity.createIntent(app, id, "", "", "", "", 0, emptyList())
        val activity = Robolectric.buildActivity(DocumentDetailActivity::class.java, intent).setup().get()
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.previewImages.isNotEmpty() && !activity.isLoading) break
            Thread.sleep(25)
        }
        return activity
    }

    @Test
    fun storedDocumentShowsItsPagesFromRoom() {
        val pages = listOf(pageFile("a1.jpg"), pageFile("a2.jpg"))
        store("doc-local", null, pages)
        val activity = open("doc-local")
        assertEquals(pages, activity.previewImages)
        assertEquals("1/2", activity.binding.tvPageIndicator.text.toString())
    }

    @Test
    fun cloudDocumentShowsTheServersPages() {
        val cloudPages = listOf(pageFile("c1.jpg"), pageFile("c2.jpg"), pageFile("c3.jpg"))
        val cloudId = cloudDocument(cloudPages)
        store("doc-cloud", cloudId, listOf(pageFile("old.jpg")))
        val activity = open("doc-cloud")
        assertEquals(cloudPages, activity.previewImages)
        assertEquals("云端合同", activity.binding.tvTitle.text.toString())
    }

    @Test
    fun cloudCopyMissingFallsBackToTheLocalPages() {
        session.login()
        val pages = listOf(pageFile("l1.jpg"))
        store("doc-gone", 987654L, pages)
        val activity = open("doc-gone")
        assertEquals(pages, activity.previewImages)
    }

    @Test
    fun formatsAreServedFromRoomUntilARefreshIsAsked() = runBlocking {
        val cloudId = cloudDocument(listOf(pageFile("f1.jpg"))).toString()
        val repo = DocumentFormatsRepository.getInstance(app)
        assertEquals(1, repo.getDocumentFormats(cloudId, forceRefresh = true).getOrThrow().pages.size)
        session.server.stop()
        assertEquals("云端合同", repo.getDocumentFormats(cloudId).getOrThrow().title)
        assertTrue(repo.getDocumentFormats(cloudId, forceRefresh = true).isFailure)
    }

    @Test
    fun lockedPdfOpensOnlyWithItsPassword() {
        val pages = listOf(pageFile("p1.jpg"))
        store("doc-pdf", null, pages)
        val activity = open("doc-pdf")
        PDFBoxResourceLoader.init(app)
        val locked = File(app.cacheDir, "locked.pdf").also { f ->
            PDDocument().use { doc ->
                doc.addPage(PDPage())
                doc.protect(StandardProtectionPolicy("owner", "1234", AccessPermission()).apply { encryptionKeyLength = 128 })
                doc.save(f)
            }
        }
        fun unlock(password: String) {
            val job = activity.unlockPdf(locked, password)
            while (!job.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        }
        unlock("0000")
        assertTrue(activity.unlockedPdfs.isEmpty())
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        unlock("1234")
        val opened = activity.unlockedPdfs.getValue(locked.absolutePath).file
        assertTrue(!PDDocument.load(opened).use { it.isEncrypted })
    }
}
