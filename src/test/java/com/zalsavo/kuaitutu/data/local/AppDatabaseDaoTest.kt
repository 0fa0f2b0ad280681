package com.zalsavo.kuaitutu.data.local

import android.app.Application
import androidx.room.Room
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import com.zalsavo.kuaitutu.data.local.database.entity.UploadTaskEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // SyncApplication is still left out
class AppDatabaseDaoTest {
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
    }

    @After
    fun close() = db.close()

    private fun doc(id: String, title: String, updatedAt: Long) =
        DocumentEntity(id = id, title = title, createdAt = 1L, updatedAt = updatedAt, syncStatus = "synced")

    private fun page(id: String, docId: String, order: Int) =
        PageEntity(id = id, documentId = docId, imagePath = "/p/$id.jpg", order = order)

    @Test
    fun documentsAndPagesRoundTrip() = runBlocking {
        val docs = db.documentDao()
        val pages = db.pageDao()
        docs.insertDocument(doc("d1", "Invoice", 10L))
        docs.insertDocument(doc("d2", "Receipt", 20L))
        pages.insertPages(listOf(page("p2", "d1", 1), page("p1", "d1", 0)))
        // a page whose document is missing is skipped, not written
        pages.insertPage(page("px", "nope", 0))
        assertNull(pages.getPageById("px"))

        assertEquals(listOf("d2", "d1"), docs.getAllDocumentsOnce()!!.map { it.id })
        val withPages = docs.getDocumentWithPages("d1")!!
        assertEquals(listOf("p1", "p2"), withPages.pages.sortedBy { it.order }.map { it.id })
        assertEquals(listOf("p1", "p2"), pages.getPagesByDocumentOnce("d1").map { it.id })

        docs.updateFavoriteStatus("d1", true)
        docs.updateDocument(docs.getDocumentById("d1")!!.copy(title = "Invoice 2"))
        val d1 = docs.getDocumentById("d1")!!
        assertTrue(d1.isFavorite)
        assertEquals("Invoice 2", d1.title)
        assertEquals(listOf("d1"), docs.searchDocuments("voice").first().map { it.id })

        docs.softDeleteDocument("d2", 99L)
        assertEquals(listOf("d1"), docs.getAllDocumentsOnce()!!.map { it.id })
        assertTrue(docs.getPendingDocuments()!!.isEmpty())
        docs.markDocumentContentUpdated("d1", 30L)
        assertEquals(listOf("d1"), docs.getPendingDocuments()!!.map { it.id })

        // deleting the document cascades to its pages
        docs.deleteDocumentById("d1")
        assertNull(docs.getDocumentById("d1"))
        assertTrue(pages.getPagesByDocumentOnce("d1").isEmpty())
    }

    @Test
    fun uploadTaskRoundTripAndRestore() = runBlocking {
        val tasks = db.uploadTaskDao()
        val id = tasks.insert(
            UploadTaskEntity(batchId = "b1", localPath = "/f/a.pdf", fileName = "a.pdf", fileSize = 10L,
                mimeType = "application/pdf", fileType = "pdf", uploadStatus = "uploading")
        )!!
        tasks.updateProgress(id, 40, 5L)
        val stored = tasks.getById(id)!!
        assertEquals(40, stored.uploadProgress)
        assertEquals(listOf("b1"), tasks.getActiveBatchIds())
        // after a restart, tasks left "uploading" go back to pending
        tasks.resetUploadingToPending("b1", 6L)
        assertEquals("pending", tasks.getById(id)!!.uploadStatus)
        tasks.update(stored.copy(uploadStatus = "completed"))
        assertFalse(tasks.getActiveBatchIds()!!.contains("b1"))
    }
}
