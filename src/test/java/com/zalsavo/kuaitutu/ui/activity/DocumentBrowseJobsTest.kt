package com.zalsavo.kuaitutu.ui.activity

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.PdfRendererStandIn
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.repository.ScanRepository
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.domain.model.ContentType
import com.zalsavo.kuaitutu.ui.adapter.DocumentFragmentAdapter
import com.zalsavo.kuaitutu.ui.fragment.CategoryAdapter
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream

/** Browsing documents from the app's start (Home and Documents tabs, the category list) and the detail screen's Word tab. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentBrowseJobsTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var session: StandInSession

    @Before
    fun start() {
        session = StandInSession(app)
    }

    @After
    fun stop() = session.stop()

    private fun idle(until: () -> Boolean) {
        repeat(300) { if (until()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        throw AssertionError("timed out")
    }

    private fun document(title: String, type: ContentType = ContentType.DOCUMENT) = runBlocking {
        val image = File(app.filesDir, "$title.jpg").apply { outputStream().use { Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        DocumentService.getInstance(app).createDocument(title, null, listOf(image.absolutePath), type).getOrThrow().also { Thread.sleep(5) }
    }

    /** MainActivity with the privacy consent accepted, on the tab of [tab] (null: home). */
    private fun main(tab: Int? = null): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        tab?.let { main.findViewById<View>(it).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    private fun titles(list: RecyclerView) = (list.adapter as DocumentFragmentAdapter).getItems().map { it.title }

    @Test
    fun homeListsRecentDocumentsSortsThemShowsAGridAndOpensOne() {
        document("早"); val late = document("晚")
        val main = main()
        val list = main.findViewById<RecyclerView>(R.id.rv_recent_documents)
        idle { list.adapter?.itemCount == 2 }
        assertEquals(listOf("晚", "早"), titles(list))
        main.findViewById<View>(R.id.iv_sort).performClick()
        idle { titles(list) == listOf("早", "晚") }
        main.findViewById<View>(R.id.iv_view_mode).performClick()
        assertTrue(list.layoutManager is GridLayoutManager)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(DocumentDetailActivity::class.java.name, next.component!!.className)
        assertEquals(late.id, next.getStringExtra(DocumentDetailActivity.EXTRA_DOCUMENT_ID))
    }

    @Test
    @Config(shadows = [PdfRendererStandIn::class, PdfRendererStandIn.PageStandIn::class])
    fun documentsTabShowsTheTypesAndATypeOpensItsList() {
        // An imported PDF, named without its extension, a one-page document and an imported Word file (a cloud document).
        val pdf = File(app.cacheDir, "in.pdf").apply { PDDocument().use { d -> d.addPage(PDPage()); d.save(this) } }
        runBlocking { DocumentService.getInstance(app).createDocument("报告", null, pdf) }
        val photo = document("照片", ContentType.IMAGE)
        session.login()
        val docx = File(app.cacheDir, "纪要.docx").apply { XWPFDocument().use { d -> d.createParagraph().createRun().setText("纪要"); outputStream().use { d.write(it) } } }
        val word = runBlocking { DocumentService.getInstance(app).upload(docx.absolutePath, "纪要", null) { _, _ -> }.getOrThrow() }
        val main = main(R.id.tab_document)
        val list = main.findViewById<RecyclerView>(R.id.rv_documents)
        idle { list.adapter?.itemCount == 3 }
        main.findViewById<View>(R.id.iv_view_grid).performClick()
        assertTrue(list.layoutManager is GridLayoutManager)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val pageCounts = titles(list).withIndex().associate { (i, title) -> title to list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tv_page_count).text.toString() }
        assertEquals(listOf("1页", "1页"), listOf(pageCounts["报告"], pageCounts["照片"]))
        main.findViewById<View>(R.id.tv_asset_original_file).performClick()
        idle { list.adapter is CategoryAdapter && list.adapter!!.itemCount == 4 }
        val tiles = (list.adapter as CategoryAdapter).currentList
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        /** The tile of [key] counts one document and its list shows it. */
        fun tileLists(key: String): CategoryDocumentListActivity {
            assertEquals(1, tiles.single { it.key == key }.count)
            list.findViewHolderForAdapterPosition(tiles.indexOfFirst { it.key == key })!!.itemView.performClick()
            val next = shadowOf(main).nextStartedActivity
            assertEquals(CategoryDocumentListActivity::class.java.name, next.component!!.className)
            return Robolectric.buildActivity(CategoryDocumentListActivity::class.java, next).setup().get()
                .also { category -> category.findViewById<RecyclerView>(R.id.rv_documents).let { idle { it.adapter?.itemCount == 1 } } }
        }
        /** The first row of [category] tapped: the detail screen it opens, for [id]. */
        fun rowOpens(category: CategoryDocumentListActivity, id: String) = category.findViewById<RecyclerView>(R.id.rv_documents).let { rows ->
            rows.measure(0, 0); rows.layout(0, 0, 1080, 1920); rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            assertEquals(id, shadowOf(category).nextStartedActivity.getStringExtra(DocumentDetailActivity.EXTRA_DOCUMENT_ID))
        }
        val words = tileLists("word")
        assertEquals(listOf("纪要"), titles(words.findViewById(R.id.rv_documents)))
        rowOpens(words, word.id)
        rowOpens(tileLists("recent"), photo.id)
        val category = tileLists("pdf")
        val pdfs = category.findViewById<RecyclerView>(R.id.rv_documents)
        assertEquals(listOf("报告"), titles(pdfs))
        pdfs.measure(0, 0); pdfs.layout(0, 0, 1080, 1920)
        pdfs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = Robolectric.buildActivity(DocumentDetailActivity::class.java, shadowOf(category).nextStartedActivity).setup().get()
        idle { detail.binding.tvTitle.text.toString() == "报告" }
    }

    @Test
    fun documentsTabsScanAndImageListTheirDocumentsAndARowOpensItsDetail() {
        val page = document("报告.pdf").pages.single().imagePath
        runBlocking { ScanRepository(app).saveLocalDocument("扫描件", listOf(page), "scan") }
        val image = runBlocking { DocumentService.getInstance(app).createDocument("照片", null, listOf(page), ContentType.IMAGE).getOrThrow() }
        val main = main(R.id.tab_document)
        val list = main.findViewById<RecyclerView>(R.id.rv_documents)
        idle { list.adapter?.itemCount == 3 }
        main.findViewById<View>(R.id.tv_asset_scan).performClick()
        idle { titles(list) == listOf("扫描件") }
        main.findViewById<View>(R.id.tv_asset_image).performClick()
        idle { titles(list) == listOf("照片") }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(image.id, shadowOf(main).nextStartedActivity.getStringExtra(DocumentDetailActivity.EXTRA_DOCUMENT_ID))
    }

    @Test
    fun wordTabShowsTheCloudWordDocument() {
        val token = session.login().token!!
        val http = OkHttpClient()
        fun call(method: String, url: String, body: ByteArray, type: String = "application/json") =
            http.newCall(Request.Builder().url(url).header("Authorization", "Bearer $token").method(method, body.toRequestBody(type.toMediaType())).build())
                .execute().use { it.body!!.string() }
        val docx = XWPFDocument().use { d -> d.createParagraph().createRun().setText("第一段"); ByteArrayOutputStream().also { d.write(it) }.toByteArray() }
        val api = session.server.baseUrl()
        val fileUrl = api.replace("/api/v1/", "/oss/") + "stub-bucket/word.docx"
        call("PUT", fileUrl, docx, "application/octet-stream")
        val cloudId = JsonParser.parseString(call("POST", api + "documents/create-from-files", """{"title":"合同","docType":"word","files":[]}""".toByteArray()))
            .asJsonObject.getAsJsonObject("data").get("id").asLong
        call("POST", api + "documents/$cloudId/formats/word", """{"fileUrl":"$fileUrl"}""".toByteArray())
        runBlocking { AppDatabase.getInstance(app).documentDao().insertDocument(DocumentEntity(id = "doc-word", title = "合同", cloudId = cloudId)) }

        val intent = DocumentDetailActivity.createIntent(app, "doc-word", "", "", "", "", 0, emptyList())
        val activity = Robolectric.buildActivity(DocumentDetailActivity::class.java, intent).setup().visible().get()
        // The document has no page images: the image tab's load ends on its empty state.
        idle { activity.binding.tvLoadingText.text.toString() == "暂无内容" }
        activity.binding.tabLayout.getTabAt(2)!!.select()
        idle { activity.binding.tvDocPageIndicator.text.toString() == "1/1" }
        assertEquals(View.VISIBLE, activity.binding.wordComposeView.visibility)
    }
}
