/*
 * Drives the page, document and folder management screens under Robolectric with native graphics
 * and a StandInSession, then checks the database rows and visible state that result. Tests create
 * documents through DocumentService from generated PNG images, open a screen from its intent, act
 * through clicks and raw touch events, and wait with idle. idle polls a condition while advancing
 * the main looper. When a screen starts another for a result, the test captures that intent,
 * builds the started activity itself, tears it down, and hands its result code and intent back
 * with receiveResult in place of the framework's round trip.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.repository.FolderRepository
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.domain.model.PageUpdateItem
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Pages, documents and folders managed from their screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentManageJobsTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var session: StandInSession
    /**
     * A getter that returns the database itself, not a DAO; each DAO is taken from it at the point
     * of use.
     */
    private val dao get() = AppDatabase.getInstance(app)

    @Before
    fun start() {
        session = StandInSession(app)
    }

    @After
    fun stop() = session.stop()

    private fun idle(until: () -> Boolean) {
        // Checks until() up to 300 times. Each miss advances the main looper 20 ms and sleeps 20
        // ms of real time so background work can progress. After about 6 seconds it throws and the
        // test fails. A condition already true returns before any idling.
        repeat(300) { if (until()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        throw AssertionError("timed out")
    }

    /** A page image of [colour]; with [text] it carries a line of text that the OCR stand-in reads. */
    private fun image(name: String, text: Boolean = false, colour: Int = Color.WHITE) = File(app.filesDir, name).apply {
        // A 200×120 bitmap filled with colour. With text, black 32-pixel text is drawn from (30,
        // 70), which lies inside the image.
        val bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
        if (text) Canvas(bitmap).drawText("NOTICE", 30f, 70f, Paint().apply { color = Color.BLACK; textSize = 32f })
        // PNG at 100 keeps the fill colour exact, which the colour test compares against Color.RED
        // and Color.GREEN.
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.absolutePath

    private fun document(title: String, pages: Int = 1) = runBlocking {
        // Image names are the title plus an index, e.g. 三页 with 3 pages gives 三页0.png, 三页1.png,
        // 三页2.png. The second argument is null, and a failed creation throws.
        DocumentService.getInstance(app).createDocument(title, null, (0 until pages).map { image("$title$it.png") }).getOrThrow()
    }

    private fun openDetail(id: String): DocumentDetailActivity {
        // The intent carries only the id, with empty strings, 0 pages and no images. The helper
        // returns only once the screen has filled previewImages itself.
        val intent = DocumentDetailActivity.createIntent(app, id, "", "", "", "", 0, emptyList())
        return Robolectric.buildActivity(DocumentDetailActivity::class.java, intent).setup().get().also { a -> idle { a.previewImages.isNotEmpty() } }
    }

    private fun clickRow(list: RecyclerView, position: Int, child: Int? = null) {
        // Laid out at 1080×1920 first so the row's view holder exists; otherwise
        // findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (child?.let { row.findViewById<View>(it) } ?: row).performClick()
    }

    /**
     * Finds the positive button by the app's btn_dialog_positive id, so it works only for dialogs
     * built with that layout. The folder rename uses the framework AlertDialog button instead.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_positive).performClick()

    /** Opens page management from the detail, deletes the page at [position] and hands the result back. */
    private fun deletePage(detail: DocumentDetailActivity, position: Int) {
        detail.binding.btnPageManage.performClick()
        var started: android.content.Intent? = null
        // The detail starts page management for a result; the request's intent is kept so the
        // result can be matched to it.
        idle { started = shadowOf(detail).nextStartedActivityForResult?.intent; started != null }
        val screen = Robolectric.buildActivity(PageManagementActivity::class.java, started).setup()
        val pages = screen.get()
        clickRow(pages.findViewById(R.id.recycler_view), position)
        pages.findViewById<View>(R.id.btn_delete).performClick()
        confirm()
        // The screen must finish right after the confirm. Its result code and intent remain
        // readable from the shadow after destroy.
        assertTrue(pages.isFinishing)
        screen.pause().stop().destroy()
        // Delivers the page screen's result to the detail as the answer to the captured request;
        // this is how the detail learns of the deletion.
        shadowOf(detail).receiveResult(started, shadowOf(pages).resultCode, shadowOf(pages).resultIntent)
    }

    @Test
    fun pagesDeletedInPageManagementShowAtOnceAndASecondEditKeepsTheFirst() {
        val doc = document("三页", pages = 3)
        // Reads the stored pages in order and maps them to image paths, for comparison after each
        // delete.
        fun stored() = runBlocking { dao.pageDao().getPagesByDocumentOnce(doc.id) }.sortedBy { it.order }.map { it.imagePath }
        val before = stored()
        val detail = openDetail(doc.id)
        deletePage(detail, 1)
        // Waits for both the database (2 pages) and the indicator 1/2, so the open detail must
        // reflect the deletion without being reopened.
        idle { stored().size == 2 && detail.binding.tvPageIndicator.text.toString() == "1/2" }
        // Deleting position 1 of [p0, p1, p2] leaves [p0, p2], and the preview list must follow
        // the same order.
        assertEquals(listOf(before[0], before[2]), stored())
        assertEquals(stored(), detail.previewImages)
        // Deleting position 0 of [p0, p2] must leave [p2]. This only holds if the first delete was
        // kept when the second was saved.
        deletePage(detail, 0)
        idle { stored().size == 1 }
        assertEquals(listOf(before[2]), stored())

        // A cloud document (signed in, uploaded and listed by the app): the server's old pages do not come back.
        session.login()
        val service = DocumentService.getInstance(app)
        val cloud = runBlocking { service.uploadWithProgress((0 until 4).map { image("云$it.png") }, "云端", null) { _, _ -> }.getOrThrow() }
        // Pulls the server list so the uploaded document's pages have local rows carrying cloud
        // ids.
        runBlocking { service.fetchDocuments().getOrThrow() }
        fun cloudPages() = runBlocking { dao.pageDao().getPagesByDocumentOnce(cloud.id) }.sortedBy { it.order }.map { it.cloudId }
        val ids = cloudPages()
        val shown = openDetail(cloud.id)
        deletePage(shown, 1)
        idle { cloudPages().size == 3 }
        deletePage(shown, 0)
        idle { cloudPages().size == 2 }
        // Cloud ids [i0, i1, i2, i3] become [i0, i2, i3] after deleting position 1, then [i2, i3]
        // after deleting position 0.
        assertEquals(listOf(ids[2], ids[3]), cloudPages())
        assertEquals("1/2", shown.binding.tvPageIndicator.text.toString())
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun aPageDraggedDownOneRowInPageManagementLandsThere() {
        val doc = document("四页", pages = 4)
        fun stored() = runBlocking { dao.pageDao().getPagesByDocumentOnce(doc.id) }.sortedBy { it.order }.map { it.imagePath }
        // The four image paths in stored order, compared after the drag.
        val (a, b, c, d) = stored()
        val detail = openDetail(doc.id)
        detail.binding.btnPageManage.performClick()
        var started: android.content.Intent? = null
        idle { started = shadowOf(detail).nextStartedActivityForResult?.intent; started != null }
        val screen = Robolectric.buildActivity(PageManagementActivity::class.java, started).setup()
        val pages = screen.get()
        val grid = pages.findViewById<RecyclerView>(R.id.recycler_view)
        // Lets the grid lay out and bind its holders before the first cell's position is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The first page held, then dragged straight down onto the page under it, three places on in the three-column grid.
        val first = grid.findViewHolderForAdapterPosition(0)!!.itemView
        val x = first.left + first.width / 2f; val y = first.top + first.height / 2f
        val down = SystemClock.uptimeMillis()
        // Every event shares the gesture's down time and moves only along y, by dy from the first
        // cell's centre.
        fun touch(action: Int, dy: Float) = grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y + dy, 0))
        touch(MotionEvent.ACTION_DOWN, 0f)
        // Holding still for one second with the finger down passes the long-press delay, which
        // begins the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Six moves of 0.2, 0.4 … 1.2 cell heights carry the finger 1.2 cells down, onto the cell
        // below.
        for (step in 1..6) touch(MotionEvent.ACTION_MOVE, first.height * 1.2f * step / 6)
        touch(MotionEvent.ACTION_UP, first.height * 1.2f)
        shadowOf(Looper.getMainLooper()).idle()
        pages.findViewById<View>(R.id.btn_done).performClick()
        screen.pause().stop().destroy()
        shadowOf(detail).receiveResult(started, shadowOf(pages).resultCode, shadowOf(pages).resultIntent)
        idle { stored() != listOf(a, b, c, d) }
        // In a three-column grid, one row down is index 3, so a moves from 0 to 3 and the rest
        // shift up: [a, b, c, d] becomes [b, c, d, a].
        assertEquals(listOf(b, c, d, a), stored())
    }

    @Test
    fun aCloudPageDeletedInTheDetailStaysDeletedAfterAListRefreshAndAReopen() {
        session.login()
        // Saved before MainActivity is built. The tools-tab test instead answers the first dialog
        // MainActivity shows.
        AuthTokenStore.savePrivacyConsent(app)
        val colours = listOf(Color.RED, Color.GREEN, Color.BLUE)
        // Red, green and blue pages in that order, so the colour shown first identifies which page
        // is first.
        runBlocking { DocumentService.getInstance(app).uploadWithProgress(colours.map { image("色$it.png", colour = it) }, "色卡", null) { _, _ -> }.getOrThrow() }
        /** The app started afresh (its Home list refreshed from the server), the document's tile in the grid showing [pages], tapped. */
        fun openFromHome(pages: String): DocumentDetailActivity {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            main.findViewById<View>(R.id.iv_view_mode).performClick()
            val list = main.findViewById<RecyclerView>(R.id.rv_recent_documents)
            // Lays out the list on every poll and waits until the first tile reads pages, e.g. 3页
            // then 2页, so a tile from before the refresh is never tapped.
            idle { list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_page_count)?.text.toString() == pages }
            clickRow(list, 0)
            // The tap's start is also listed as one for a result, which the page-management step reads next.
            val detail = Robolectric.buildActivity(DocumentDetailActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
            // shownColour casts the drawable to BitmapDrawable, so this waits until one is shown.
            idle { (detail.binding.ivDocument.drawable as? BitmapDrawable)?.bitmap != null }
            return detail
        }
        // The centre pixel of a single-colour page is exactly its fill colour.
        fun shownColour(detail: DocumentDetailActivity) = (detail.binding.ivDocument.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }
        val detail = openFromHome("3页")
        assertEquals(Color.RED, shownColour(detail))
        deletePage(detail, 0)
        // A fresh MainActivity must list 2 pages and show green first, proving the deleted red
        // page did not return from the server.
        val reopened = openFromHome("2页")
        assertEquals("1/2", reopened.binding.tvPageIndicator.text.toString())
        assertEquals(Color.GREEN, shownColour(reopened))
    }

    @Test
    fun selectedPagesAreReadIntoText() {
        session.login()
        val page = image("text.png", text = true)
        val intent = PageManagementActivity.createIntent(app, arrayListOf(PageUpdateItem(null, page, page), PageUpdateItem(null, image("blank.png"), null)))
        val pages = Robolectric.buildActivity(PageManagementActivity::class.java, intent).setup().get()
        // Only row 0, the page drawn with text, is selected before extracting.
        clickRow(pages.findViewById(R.id.recycler_view), 0)
        pages.findViewById<View>(R.id.btn_extract).performClick()
        var next: android.content.Intent? = null
        idle { next = shadowOf(pages).nextStartedActivity; next != null }
        // The extraction counts as done when it starts TextSelectionActivity.
        assertEquals(TextSelectionActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun documentsAreFavouritedMovedToAFolderAndDeletedAsABatch() {
        session.login()
        val folder = runBlocking { FolderRepository(app).createFolder("票据").getOrThrow() }
        val a = document("甲"); val b = document("乙"); val c = document("丙")

        openDetail(a.id).binding.btnFavorite.performClick()
        // Favouriting in the detail must reach the document's stored row.
        idle { runBlocking { dao.documentDao().getDocumentById(a.id) }!!.isFavorite }

        val manage = Robolectric.buildActivity(DocumentManagementActivity::class.java).setup().get()
        val list = manage.findViewById<RecyclerView>(R.id.rv_documents)
        idle { list.adapter?.itemCount == 3 }
        val items = (list.adapter as com.zalsavo.kuaitutu.ui.adapter.DocumentFragmentAdapter).getItems()
        // The list order is not assumed; a's row is found by its documentId.
        clickRow(list, items.indexOfFirst { it.documentId == a.id })
        manage.findViewById<View>(R.id.ll_action_move).performClick()
        var dialog: DialogFragment? = null
        // Waits until the dialog is attached under its tag and its view exists, because the folder
        // list lives in that view.
        idle { dialog = manage.supportFragmentManager.findFragmentByTag("MoveToFolderDialog") as? DialogFragment; dialog?.view != null }
        // Row 0 is expected to be the folder 票据 created above.
        clickRow(dialog!!.requireView().findViewById(R.id.rv_folders), 0)
        idle { runBlocking { dao.documentDao().getDocumentById(a.id) }!!.folderId == folder.id }

        // Once a is moved into the folder, it leaves this list. That leaves b and c, which
        // select-all then covers for the batch delete.
        idle { list.adapter?.itemCount == 2 }
        manage.findViewById<View>(R.id.tv_select_all).performClick()
        manage.findViewById<View>(R.id.ll_action_delete).performClick()
        confirm()
        idle { runBlocking { listOf(b.id, c.id).all { dao.documentDao().getDocumentById(it) == null } } }
        assertNull(runBlocking { dao.documentDao().getDocumentById(b.id) })
        // a, kept out of the delete, still sits in its folder.
        assertEquals(folder.id, runBlocking { dao.documentDao().getDocumentById(a.id) }!!.folderId)
    }

    @Test
    fun selectAllTappedAgainLeavesNoDocumentSelected() {
        document("甲"); document("乙")
        val manage = Robolectric.buildActivity(DocumentManagementActivity::class.java).setup().get()
        idle { manage.findViewById<RecyclerView>(R.id.rv_documents).adapter?.itemCount == 2 }
        val count = manage.findViewById<TextView>(R.id.tv_selected_count)
        manage.findViewById<View>(R.id.tv_select_all).performClick()
        // No idle between the taps: the count must update as soon as each click returns, 2 after
        // the first tap and 0 after the second.
        assertEquals("2", count.text.toString())
        manage.findViewById<View>(R.id.tv_select_all).performClick()
        assertEquals("0", count.text.toString())
    }

    @Test
    fun theToolsTabTileOpensTheFolderListWhereAFolderIsRenamedAndDeleted() {
        session.login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        main.findViewById<View>(R.id.tab_tool).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.ll_new_folder).performClick()
        var next: android.content.Intent? = null
        // nextStartedActivity removes each intent as it returns it, so the last one seen is kept
        // until one with a component appears.
        idle { next = shadowOf(main).nextStartedActivity ?: next; next?.component != null }
        assertEquals(FolderListActivity::class.java.name, next!!.component!!.className)

        val repo = FolderRepository(app)
        // Created after the tile was tapped, so the list screen built next has to load it.
        val folder = runBlocking { repo.createFolder("旧名").getOrThrow() }
        val screen = Robolectric.buildActivity(FolderListActivity::class.java, next).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_folders)
        idle { list.adapter?.itemCount == 1 }
        // Selection goes through the row's iv_select_circle child, not the row itself.
        clickRow(list, 0, R.id.iv_select_circle)
        screen.findViewById<View>(R.id.btn_rename).performClick()
        val rename = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // Searches the dialog's view tree depth-first and returns the first EditText found.
        fun find(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(rename.window!!.decorView)!!.setText("新名")
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // forceRefresh re-reads the folders so the new name is checked as stored.
        idle { runBlocking { repo.getFolders(forceRefresh = true).getOrThrow() }.singleOrNull()?.name == "新名" }

        clickRow(list, 0, R.id.iv_select_circle)
        screen.findViewById<View>(R.id.btn_delete).performClick()
        confirm()
        // Passes once the deleted folder's id is no longer among the refreshed folders.
        idle { runBlocking { repo.getFolders(forceRefresh = true).getOrThrow() }.none { it.id == folder.id } }
    }
}
