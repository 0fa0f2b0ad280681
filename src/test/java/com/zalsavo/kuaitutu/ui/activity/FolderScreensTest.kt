/*
 * Robolectric tests drive the folder list and folder detail screens against a local server session
 * that is opened before each test and stopped after it. FolderSteps prepares the move test.
 * cloudDocumentIn creates a folder through FolderRepository, PUTs generated JPEG pages to the
 * server's object-store path and creates a document from them through the Retrofit document API.
 * openFromStart then walks from MainActivity through the document tab and the folder list into
 * FolderDetailActivity, ticking the first row. rowOf is the shared wait: it lays out a
 * RecyclerView and polls until a matching row is bound. Tests that read the token or call the
 * server log in first; the rename and soft-delete tests touch only the local database and
 * DocumentService.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesFile
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesRequest
import com.zalsavo.kuaitutu.tools.ToolSteps
import com.zalsavo.kuaitutu.ui.dialog.MoveToFolderDialog
import okhttp3.RequestBody.Companion.toRequestBody
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.repository.FolderRepository
import com.zalsavo.kuaitutu.data.service.DocumentService
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** From the app's start: a folder of the signed-in user's opened through the 文档 tab's folder list, its first document selected. */
internal object FolderSteps {
    /** A new folder [folder] holding a cloud document [title] of [pages] grey page images on the stand-in. */
    fun cloudDocumentIn(session: StandInSession, folder: String, title: String, pages: Int): Long = runBlocking {
        // The folder is created first because its id goes into both the page file names and the
        // create request; getOrThrow makes a failed creation fail the test here.
        val folderId = FolderRepository(RuntimeEnvironment.getApplication()).createFolder(folder).getOrThrow().id.toLong()
        val files = (1..pages).map { i ->
            val url = session.server.baseUrl().replace("/api/v1/", "/oss/") + "stub-bucket/folder$folderId-page$i.jpg"
            // Each page is a 60 by 80 bitmap filled grey and compressed to JPEG at quality 90 in
            // memory.
            val jpeg = java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.GRAY) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // The upload uses its own OkHttpClient rather than the app's client, and the response
            // is closed without being read.
            okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).put(jpeg.toByteArray().toRequestBody()).build()).execute().close()
            // sort_order is the 1-based page index, so the pages keep their upload order.
            CreateFromFilesFile(file_url = url, sort_order = i)
        }
        // The token comes from AuthTokenStore, so callers log in beforehand, as the move test
        // does.
        val token = "Bearer " + AuthTokenStore.getToken(RuntimeEnvironment.getApplication())
        // Each !! turns a missing body, data or documentId into a NullPointerException at this
        // point; the value returned is the new document's id.
        RetrofitClient.getInstance().documentApi.createFromFiles(token, CreateFromFilesRequest(title = title, folderId = folderId, files = files)).body()!!.data!!.documentId!!
    }

    /**
     * Robolectric does not launch the activities that clicks start, so each captured intent is
     * built by hand with shadowOf(...).nextStartedActivity. The named folder must already exist
     * with at least one document, or a rowOf wait never succeeds.
     */
    fun openFromStart(folder: String): FolderDetailActivity {
        val app = RuntimeEnvironment.getApplication()
        AuthTokenStore.savePrivacyConsent(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_document).performClick()
        // Idling runs the work posted by the tab click before the folder management entry is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.ll_folder_management).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val folders = Robolectric.buildActivity(FolderListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The first row whose shown name equals the folder text exactly is clicked.
        rowOf(folders.findViewById(R.id.rv_folders)) { it.findViewById<TextView>(R.id.tv_folder_name).text == folder }.performClick()
        val detail = Robolectric.buildActivity(FolderDetailActivity::class.java, shadowOf(folders).nextStartedActivity).setup().get()
        // With an always-true predicate this ticks the first bound document row, so actions such
        // as move apply to that document.
        rowOf(detail.findViewById(R.id.rv_documents)) { true }.findViewById<View>(R.id.cb_select).performClick()
        return detail
    }

    /** The first row of a list, once loaded, that [matches]. */
    fun rowOf(list: RecyclerView, matches: (View) -> Boolean): View {
        var row: View? = null
        ToolSteps.waitFor("row") {
            // A RecyclerView under Robolectric binds no holders until it is measured and laid out,
            // so every poll lays it out at 1080 by 1920 before looking for holders.
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            // Only positions with a bound holder give a view; a null adapter counts as zero items,
            // so the poll keeps waiting.
            row = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }.firstOrNull(matches)
            row != null
        }
        return row!!
    }
}

/** Folders from the folder list screen, and a document renamed or moved in the folder screen, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FolderScreensTest {
    /**
     * A getter, so each read returns the current test's application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var session: StandInSession

    @Before fun start() {
        // Each test gets a fresh session; JUnit runs the @After stop even when the test fails.
        session = StandInSession(app)
    }
    @After fun stop() = session.stop()

    private fun idle(until: () -> Boolean) {
        // until() runs on all 200 rounds, even after it first holds; once it is true, only the
        // idle and the 25 ms sleep are skipped. If it never holds, this returns silently after
        // about 5 seconds and the assertion that follows fails.
        repeat(200) { if (!until()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } }
    }

    /**
     * Builds a new FolderListActivity and submits the add-folder dialog without waiting for the
     * creation, so callers poll afterwards.
     */
    private fun createFromDialog(name: String) {
        val activity = Robolectric.buildActivity(FolderListActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_add_folder).performClick()
        // The latest dialog is the one opened by the add button click.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_folder_name).setText(name)
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
    }

    @Test
    fun aFolderCreatedFromTheListScreenIsOnTheServer() {
        session.login()
        createFromDialog("发票")
        var names = emptyList<String>()
        // forceRefresh asks for the server's list. names is assigned inside the poll so that the
        // assertion sees the last fetch.
        idle { names = runBlocking { FolderRepository(app).getFolders(forceRefresh = true).getOrNull().orEmpty().map { it.name } }; "发票" in names }
        assertTrue(names.contains("发票"))
    }

    @Test
    fun anEmptyFolderNameCreatesNothing() {
        session.login()
        // The name is whitespace only, which counts as blank.
        createFromDialog("   ")
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog still showing after idling means the blank name was refused without closing
        // it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // getOrThrow fails the test if the list cannot be fetched; no folder on the server may
        // have a blank name.
        assertTrue(runBlocking { FolderRepository(app).getFolders(forceRefresh = true).getOrThrow() }.none { it.name.isBlank() })
    }

    @Test
    fun aDeletedDocumentLeavesItsFoldersObservedList() = runBlocking {
        val dao = AppDatabase.getInstance(app).documentDao()
        dao.insertDocument(DocumentEntity(id = "d1", title = "发票", folderId = "f1"))
        dao.insertDocument(DocumentEntity(id = "d2", title = "合同", folderId = "f1"))
        // The soft delete is stamped with the current time; the folder's observed query must then
        // leave d2 out.
        dao.softDeleteDocument("d2", System.currentTimeMillis())
        // first() takes the Flow's current emission and stops collecting.
        assertEquals(listOf("d1"), dao.getDocumentsByFolder("f1").first().map { it.id })
    }

    @Test
    fun aDocumentRenamedInItsFolderKeepsTheNewTitle() {
        // Writes a 50 by 70 JPEG into filesDir as the document's only page.
        val image = File(app.filesDir, "page.jpg").apply { outputStream().use { Bitmap.createBitmap(50, 70, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        // The document is created locally through DocumentService, without logging in, under
        // folder id "f1".
        val doc = runBlocking { DocumentService.getInstance(app).createDocument("旧标题", null, listOf(image.absolutePath), folderId = "f1").getOrThrow() }
        val intent = Intent(app, FolderDetailActivity::class.java).putExtra(FolderDetailActivity.EXTRA_FOLDER_ID, "f1").putExtra(FolderDetailActivity.EXTRA_FOLDER_NAME, "合同")
        // visible() attaches the activity's window, so the list can lay out and the rename dialog
        // can show.
        val activity = Robolectric.buildActivity(FolderDetailActivity::class.java, intent).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_documents)
        idle { list.adapter!!.itemCount > 0 }
        // Laying out the list binds the holder for position 0 that the next line reads.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        (list.findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup).findViewById<View>(R.id.cb_select).performClick()
        activity.findViewById<View>(R.id.ll_action_rename).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's EditText is found by a depth-first walk of the decor view, which returns
        // the first EditText it reaches.
        fun find(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(dialog.window!!.decorView)!!.setText("新标题")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val dao = AppDatabase.getInstance(app).documentDao()
        // The rename is stored asynchronously, so the DAO is polled until the title changes.
        idle { runBlocking { dao.getDocumentById(doc.id) }?.title == "新标题" }
        assertEquals("新标题", runBlocking { dao.getDocumentById(doc.id) }!!.title)
        // Renaming leaves the folder screen open.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aDocumentMovedToAnotherFolderSaysSo() {
        session.login()
        val doc = FolderSteps.cloudDocumentIn(session, "合同", "租约", 1)
        // The target folder is created before the screen opens, so the move dialog's list includes
        // it.
        val archive = runBlocking { FolderRepository(app).createFolder("归档").getOrThrow() }
        val folder = FolderSteps.openFromStart("合同")
        folder.findViewById<View>(R.id.ll_action_move).performClick()
        var dialog: MoveToFolderDialog? = null
        // The move dialog is the fragment tagged "move_to_folder"; waiting for its view ensures
        // its list exists before rowOf searches it.
        ToolSteps.waitFor("folders to move to") { dialog = folder.supportFragmentManager.findFragmentByTag("move_to_folder") as? MoveToFolderDialog; dialog?.view != null }
        FolderSteps.rowOf(dialog!!.requireView().findViewById(R.id.rv_folders)) { "归档" in ToolSteps.texts(it) }.performClick()
        // The confirmation text, with the count and the target folder, is what shows that the move
        // finished.
        ToolSteps.waitFor("moved") { ToolSteps.shows(folder, "已移动 1 个文档到 归档") }
        val token = "Bearer " + AuthTokenStore.getToken(app)
        // The server's record, fetched with the logged-in token, must carry the target folder's
        // id; both ids are compared as strings.
        assertEquals(archive.id, runBlocking { RetrofitClient.getInstance().documentApi.getDocument(token, doc.toString()) }.body()!!.data!!.folderId.toString())
    }
}
