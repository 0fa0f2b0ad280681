/*
 * Drives document search through the UI and the DAO. The Documents tab's search bar opens
 * DocumentSearchActivity, and an editor search action runs a title search whose result count or
 * empty view is awaited. Keywords persist as history chips that the next instance of the screen
 * shows and can rerun. The DAO test shows that soft-deleted documents drop out of title search.
 * The export screen's PC web button reports the document's title in a toast.
 */
package com.zalsavo.kuaitutu.documents

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.ui.activity.DocumentExportActivity
import com.zalsavo.kuaitutu.ui.activity.DocumentSearchActivity
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import java.io.File
import kotlinx.coroutines.flow.first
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
import org.robolectric.shadows.ShadowToast

/** Search documents by title from the Documents tab, with the search history; PC web access names the document to open. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentSearchJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var session: StandInSession

    @Before fun start() {
        session = StandInSession(app)
    }
    @After fun stop() = session.stop()

    /**
     * Idles the main looper up to 200 times with 25 ms sleeps in between, about five seconds in
     * all. It returns true as soon as check holds, and false on timeout so that the caller's
     * assertTrue fails.
     */
    private fun idleUntil(check: () -> Boolean): Boolean {
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (check()) return true; Thread.sleep(25) }
        return false
    }

    /** A document of one page kept on the device. */
    private fun localDocument(title: String): String {
        // Writes a 30×40 JPEG in the cache directory, named after the title, as the document's
        // single page.
        val page = File(app.cacheDir, "$title.jpg").apply { outputStream().use { Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        // Blocks until creation finishes and returns the new document's id; getOrThrow fails the
        // test if creation fails.
        return runBlocking { DocumentService.getInstance(app).createDocument(title, null, listOf(page.absolutePath)).getOrThrow().id }
    }

    @Test
    fun searchFromTheDocumentsTabFindsByTitleAndKeepsTheKeywords() {
        // Consent is recorded before MainActivity starts.
        AuthTokenStore.savePrivacyConsent(app)
        localDocument("季度报告")
        localDocument("发票")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_document).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.ll_search).performClick()
        // The intent this click started is reused below to build the search screen twice.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(DocumentSearchActivity::class.java.name, opened.component?.className)

        val search = Robolectric.buildActivity(DocumentSearchActivity::class.java, opened).setup().get()
        val field = search.findViewById<EditText>(R.id.et_document_search)
        val results = search.findViewById<RecyclerView>(R.id.rv_search_results)
        field.setText("报告")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Of the two titles only 季度报告 contains 报告, so exactly one result is expected.
        assertTrue(idleUntil { results.adapter!!.itemCount == 1 })
        field.setText("合同")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Neither title contains 合同, so the empty-result layout shows.
        assertTrue(idleUntil { search.findViewById<View>(R.id.layout_empty_result).visibility == View.VISIBLE })

        // A second instance built from the same intent shows the history saved by the first one.
        val again = Robolectric.buildActivity(DocumentSearchActivity::class.java, opened).setup().get()
        val chips = again.findViewById<ChipGroup>(R.id.chip_group_history)
        // The latest keyword comes first, because 合同 was searched after 报告.
        assertEquals(listOf("合同", "报告"), (0 until chips.childCount).map { (chips.getChildAt(it) as android.widget.TextView).text.toString() })
        // Chip 1 is 报告, and tapping it runs that search again, giving the one match.
        chips.getChildAt(1).performClick()
        assertTrue(idleUntil { again.findViewById<RecyclerView>(R.id.rv_search_results).adapter!!.itemCount == 1 })
    }

    @Test
    fun aDeletedDocumentIsLeftOutOfTheTitleSearch() = runBlocking {
        val dao = AppDatabase.getInstance(app).documentDao()
        dao.insertDocument(DocumentEntity(id = "d1", title = "季度报告"))
        dao.insertDocument(DocumentEntity(id = "d2", title = "年度报告"))
        dao.softDeleteDocument("d2", System.currentTimeMillis())
        // Both titles contain 报告, but d2 is soft-deleted, so only d1 is returned.
        assertEquals(listOf("d1"), dao.searchDocuments("报告").first().map { it.id })
    }

    @Test
    fun pcWebAccessFromTheExportScreenNamesTheDocument() {
        session.login()
        val id = localDocument("周报")
        val export = Robolectric.buildActivity(DocumentExportActivity::class.java,
            DocumentExportActivity.createIntent(app, id, "周报", "scan", 1, emptyList())).setup().get()
        export.findViewById<View>(R.id.btn_pc_web).performClick()
        // The wait ends when the latest toast's text contains the title in 「」 brackets.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast()?.contains("「周报」") == true })
    }
}
