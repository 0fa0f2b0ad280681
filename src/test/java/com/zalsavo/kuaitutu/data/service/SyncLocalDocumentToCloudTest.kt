/*
 * Checks how a local document reaches the cloud, and how the document DAOs filter and find rows,
 * against the Room database and a signed-in session. The sync test makes the same call three
 * times. With a rejected token it fails and keeps the rows. With the good token it uploads the
 * page bytes unchanged and removes the local rows. Called once more, it returns the same cloud id.
 * Each test gets a session made before it and stopped after it.
 */
package com.zalsavo.kuaitutu.data.service

import android.app.Application
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.local.database.entity.LocalResourceEntity
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncLocalDocumentToCloudTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var session: StandInSession

    @Before fun start() { session = StandInSession(app) }
    @After fun stop() = session.stop()

    @Test
    fun aLocalDocumentSyncsAfterAFailedAttempt() = runBlocking {
        // Signing in stores the token that getToken below reads back as the good one.
        session.login()
        val db = AppDatabase.getInstance(app)
        // The 2048 bytes vary, so the byte-for-byte check after upload notices a truncated or
        // altered image.
        val bytes = ByteArray(2048) { (it % 251).toByte() }
        val image = File(app.filesDir, "p1.jpg").apply { writeBytes(bytes) }
        db.documentDao().insertDocument(DocumentEntity(id = "local-1", title = "Receipt", pageCount = 1))
        db.pageDao().insertPage(PageEntity(id = "pg-1", documentId = "local-1", imagePath = image.absolutePath))
        val service = DocumentService(app)

        // a rejected token makes the storage credentials fail: nothing is uploaded and the local copy stays
        val good = AuthTokenStore.getToken(app)
        AuthTokenStore.saveToken(app, "revoked")
        assertTrue(service.syncLocalDocumentToCloud("local-1", "scan").isFailure)
        assertNotNull(db.documentDao().getDocumentById("local-1"))

        // the retry with the signed-in token goes through
        AuthTokenStore.saveToken(app, good)
        // If the retry fails, getOrThrow ends the test with the failure's own exception.
        val cloud = service.syncLocalDocumentToCloud("local-1", "scan").getOrThrow()
        assertEquals("Receipt", cloud.title)
        assertEquals(1, cloud.pages.size)
        // The page's imagePath now names the uploaded file, and its bytes fetched through the
        // session must equal those written on the device.
        assertArrayEquals(bytes, session.getBytes(cloud.pages[0].imagePath))
        // A successful sync removes the document row and every one of its page rows.
        assertNull(db.documentDao().getDocumentById("local-1"))
        assertTrue(db.pageDao().getPagesByDocumentOnce("local-1").isEmpty())

        // a repeated call resolves the recorded cloud id instead of failing on the removed local row
        assertEquals(cloud.id, service.syncLocalDocumentToCloud("local-1", "scan").getOrThrow().id)
    }

    @Test
    fun aSoftDeletedDocumentAwaitingSyncLeavesTheObservedDocumentList() = runBlocking {
        val dao = AppDatabase.getInstance(app).documentDao()
        dao.insertDocument(DocumentEntity(id = "local-1", title = "Receipt"))
        dao.insertDocument(DocumentEntity(id = "local-2", title = "Invoice"))
        dao.softDeleteDocument("local-2", System.currentTimeMillis())
        // first() takes the flow's current list, and that list leaves out the soft-deleted
        // local-2.
        assertEquals(listOf("local-1"), dao.getAllDocuments().first().map { it.id })
    }

    @Test
    fun aDownloadedPageResourceIsFoundByItsId() = runBlocking {
        val dao = AppDatabase.getInstance(app).localResourceDao()
        dao.insert(LocalResourceEntity(id = "res-1", cloudUrl = "https://oss/p1.jpg", localPath = "/data/p1.jpg",
            resourceType = "page", relatedDocumentId = "local-1", status = "ready"))
        // The !! turns a missing row into a test failure.
        assertEquals("/data/p1.jpg", dao.getById("res-1")!!.localPath)
    }
}
