package com.zalsavo.kuaitutu.ui.activity

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.repository.FolderRepository
import com.zalsavo.kuaitutu.data.service.DocumentService
import java.io.File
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

/** Folders from the folder list screen, and a document renamed in the folder screen, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FolderScreensTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var session: StandInSession

    @Before fun start() {
        session = StandInSession(app)
    }
    @After fun stop() = session.stop()

    private fun idle(until: () -> Boolean) {
        repeat(200) { if (!until()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } }
    }

    private fun createFromDialog(name: String) {
        val activity = Robolectric.buildActivity(FolderListActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_add_folder).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_folder_name).setText(name)
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
    }

    @Test
    fun aFolderCreatedFromTheListScreenIsOnTheServer() {
        session.login()
        createFromDialog("发票")
        var names = emptyList<String>()
        idle { names = runBlocking { FolderRepository(app).getFolders(forceRefresh = true).getOrNull().orEmpty().map { it.name } }; "发票" in names }
        assertTrue(names.contains("发票"))
    }

    @Test
    fun anEmptyFolderNameCreatesNothing() {
        session.login()
        createFromDialog("   ")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(runBlocking { FolderRepository(app).getFolders(forceRefresh = true).getOrThrow() }.none { it.name.isBlank() })
    }

    @Test
    fun aDocumentRenamedInItsFolderKeepsTheNewTitle() {
        val image = File(app.filesDir, "page.jpg").apply { outputStream().use { Bitmap.createBitmap(50, 70, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        val doc = runBlocking { DocumentService.getInstance(app).createDocument("旧标题", null, listOf(image.absolutePath), folderId = "f1").getOrThrow() }
        val intent = Intent(app, FolderDetailActivity::class.java).putExtra(FolderDetailActivity.EXTRA_FOLDER_ID, "f1").putExtra(FolderDetailActivity.EXTRA_FOLDER_NAME, "合同")
        val activity = Robolectric.buildActivity(FolderDetailActivity::class.java, intent).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_documents)
        idle { list.adapter!!.itemCount > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        (list.findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup).findViewById<View>(R.id.cb_select).performClick()
        activity.findViewById<View>(R.id.ll_action_rename).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        fun find(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(dialog.window!!.decorView)!!.setText("新标题")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val dao = AppDatabase.getInstance(app).documentDao()
        idle { runBlocking { dao.getDocumentById(doc.id) }?.title == "新标题" }
        assertEquals("新标题", runBlocking { dao.getDocumentById(doc.id) }!!.title)
        assertFalse(activity.isFinishing)
    }
}
