/*
 * Robolectric tests cover the paginated Word editor end to end against a local server session.
 * cloudWordDocument builds a .docx with Apache POI, uploads it through raw OkHttp calls, creates a
 * word document and attaches the file as its Word format. Tests load that document through
 * WordPaginatedDocumentViewModel or WordPaginatedRepository and edit the first block on the first
 * page with startParagraphEdit then updateParagraphDraftText. They confirm a save by reloading or
 * by reading an exported .docx. Other tests drive DocumentDetailActivity and WordEditorActivity
 * from their intents, hand the editor's result to the detail screen by hand, check failures for
 * signed-out and missing documents, and render a page in Compose to check where an anchored image
 * is drawn.
 */
package com.zalsavo.kuaitutu.ui.word

import android.app.Application
import android.os.Looper
import android.view.View
import com.google.gson.JsonParser
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.text.PDFTextStripper
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.PdfRendererStandIn
import com.zalsavo.kuaitutu.data.StandInSession
import app.bitmap.FileUtil
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.zalsavo.kuaitutu.tools.ToolSteps
import com.zalsavo.kuaitutu.ui.activity.DocumentDetailActivity
import com.zalsavo.kuaitutu.ui.activity.DocumentExportActivity
import com.zalsavo.kuaitutu.ui.activity.WordEditorActivity
import com.zalsavo.kuaitutu.ui.dialog.ConfirmDialog
import com.zalsavo.kuaitutu.ui.word.compose.WordPaginatedPageView
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedDocument
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedImage
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedImagePosition
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedPage
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedRun
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedParagraph
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedTable
import com.zalsavo.kuaitutu.ui.word.repository.WordPaginatedException
import com.zalsavo.kuaitutu.ui.word.repository.WordPaginatedRepository
import com.zalsavo.kuaitutu.ui.word.viewmodel.WordPaginatedDocumentViewModel
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.apache.poi.xwpf.usermodel.XWPFDocument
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
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

/** The Word editor against the backend stand-in: a .docx in the cloud is parsed into pages, edited and saved, also from WordEditorActivity's start intent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WordEditorJobTest {
    /**
     * A getter, so each read returns the current test's application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var session: StandInSession
    /**
     * One client handles the setup calls, apart from the app's Retrofit client.
     */
    private val http = OkHttpClient()

    @Before fun start() { session = StandInSession(app) }
    @After fun stop() = session.stop()

    /**
     * Sends one request with a Bearer token, the given method and a body of the given media type,
     * and returns the reply text; use closes the response, and a null body throws.
     */
    private fun call(method: String, url: String, token: String, body: ByteArray, type: String = "application/json"): String =
        http.newCall(Request.Builder().url(url).header("Authorization", "Bearer $token").method(method, body.toRequestBody(type.toMediaType())).build())
            .execute().use { it.body!!.string() }

    /** A cloud document whose Word format is a .docx made here; returns its id. */
    private fun cloudWordDocument(token: String): String {
        // The .docx has two paragraphs, the second bold, and a 2 by 2 table with "A1" in its first
        // cell, so the parse has both paragraphs and a table to produce.
        val docx = XWPFDocument().use { d ->
            d.createParagraph().createRun().setText("第一段：原文")
            d.createParagraph().createRun().apply { setText("Second paragraph"); isBold = true }
            d.createTable(2, 2).getRow(0).getCell(0).setText("A1")
            ByteArrayOutputStream().also { d.write(it) }.toByteArray()
        }
        val api = session.server.baseUrl()
        // Same base-URL swap as the upload; a base ending in "/api/v1/" gives
        // ".../oss/stub-bucket/contract.docx".
        val fileUrl = api.replace("/api/v1/", "/oss/") + "stub-bucket/contract.docx"
        call("PUT", fileUrl, token, docx, "application/octet-stream")
        // The document is created as docType word with an empty file list; its id is read from the
        // reply's data.id.
        val created = JsonParser.parseString(call("POST", api + "documents/create-from-files", token, """{"title":"合同","docType":"word","files":[]}""".toByteArray()))
        val id = created.asJsonObject.getAsJsonObject("data").get("id").asString
        // The uploaded file is registered as the document's Word format, which the later loads
        // read.
        call("POST", api + "documents/$id/formats/word", token, """{"fileUrl":"$fileUrl"}""".toByteArray())
        return id
    }

    private fun await(done: () -> Boolean) {
        // Each of up to 500 rounds advances the main looper's clock by 20 ms, checks done, then
        // sleeps 20 ms of real time so background work can progress. After about 10 seconds of
        // sleeping it throws.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun aWordDocumentIsLoadedEditedAndSaved() {
        val id = cloudWordDocument(session.login().token!!)
        val vm = WordPaginatedDocumentViewModel(app)

        // not parsed yet: the GET misses, the parse reads the .docx into blocks and pages
        vm.loadDocument(id)
        // document stays null until the load has finished.
        await { vm.document.value != null }
        val doc = vm.document.value!!
        // The small .docx fits on a single page.
        assertEquals(1, doc.pages.size)
        // blockIds follow the page's order, so first is the id of the first paragraph.
        val first = doc.pages[0].blockIds.first()
        assertEquals("第一段：原文", (doc.blocks[first] as WordPaginatedParagraph).plainText)
        assertTrue(doc.blocks.values.any { it is WordPaginatedTable })

        // An edit goes through a draft: start it on a block id, then replace the draft's text.
        vm.startParagraphEdit(first)
        vm.updateParagraphDraftText("第一段：已修改")
        assertTrue(vm.hasUnsavedChanges.value)
        var saved: Result<String>? = null
        // saveDocument reports through a callback, which the test captures and then polls.
        vm.saveDocument(id) { saved = it }
        await { saved != null }
        assertTrue(saved!!.isSuccess)
        // A successful save clears the unsaved flag.
        assertFalse(vm.hasUnsavedChanges.value)

        // the saved edit is what the next load reads, and the export writes it into the document's Word file
        val repo = WordPaginatedRepository(app)
        // A new repository instance, so the text comes from the stored document and not from the
        // view model.
        val reloaded = runBlocking { repo.getOrParseDocument(id) }.getOrThrow()
        // Block ids survive the save, so first still names the edited paragraph.
        assertEquals("第一段：已修改", (reloaded.blocks[first] as WordPaginatedParagraph).plainText)
        // exportToDocx returns the URL of the written file, which is fetched through the session
        // and parsed.
        val fileUrl = runBlocking { repo.exportToDocx(id) }.getOrThrow()
        XWPFDocument(ByteArrayInputStream(session.getBytes(fileUrl))).use { assertEquals("第一段：已修改", it.paragraphs[0].text) }
    }

    @Test
    fun theDetailScreensWordTabEditButtonOpensTheDocumentInTheEditor() {
        val id = cloudWordDocument(session.login().token!!)
        val detail = Robolectric.buildActivity(DocumentDetailActivity::class.java,
            DocumentDetailActivity.createIntent(app, id, "合同", "", "", "", 0, emptyList())).setup().get()
        // Tab index 2 is the Word tab, where the edit button is shown.
        detail.binding.tabLayout.getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, detail.binding.btnEditWord.visibility)
        detail.binding.btnEditWord.performClick()
        // The button starts the editor for a result; this waits until that request is recorded.
        await { shadowOf(detail).peekNextStartedActivityForResult() != null }

        // The editor is built by hand from the captured intent, since Robolectric does not launch
        // it.
        val editor = Robolectric.buildActivity(WordEditorActivity::class.java, shadowOf(detail).nextStartedActivityForResult.intent).setup().get()
        // viewModel can be null until the editor sets it up, so both nulls are waited through.
        await { editor.viewModel?.document?.value != null }
        val doc = editor.viewModel!!.document.value!!
        assertEquals("第一段：原文", (doc.blocks[doc.pages[0].blockIds.first()] as WordPaginatedParagraph).plainText)
    }

    @Test
    @Config(shadows = [PdfRendererStandIn::class, PdfRendererStandIn.PageStandIn::class])
    fun backFromAWordEditTheDetailsWordPdfTabsAndItsExportShowTheNewText() {
        cloudWordDocument(session.login().token!!)
        val detail = ToolSteps.openFromHome(app, "合同")
        // The PDF tab first shows the Word as it was (made into a PDF by the server).
        fun pdfText() = detail.currentPdfFile?.let { f -> PDDocument.load(f).use { PDFTextStripper().getText(it) } }
        // The viewer lists the pages of the PDF shown (the URL carries its size; a PDF fetched again to its path keeps it).
        fun viewerShows(f: File) = shadowOf(detail.binding.pdfWebview).lastLoadedUrl?.contains("t=${f.length()}_") == true
        // Tab index 1 is the PDF tab.
        detail.binding.tabLayout.getTabAt(1)!!.select()
        // Waiting for both the extracted text and the viewer URL ensures that the page shown
        // matches the file on disk.
        await { pdfText()?.contains("Second paragraph") == true && viewerShows(detail.currentPdfFile!!) }
        detail.binding.tabLayout.getTabAt(2)!!.select()
        // The detail activity's own ViewModelProvider returns the instance that its Word tab
        // displays.
        val shown = ViewModelProvider(detail)[WordPaginatedDocumentViewModel::class.java]
        fun firstParagraph() = shown.document.value?.let { d -> (d.blocks[d.pages[0].blockIds.first()] as WordPaginatedParagraph).plainText }
        await { firstParagraph() == "第一段：原文" }
        detail.binding.btnEditWord.performClick()
        val request = ToolSteps.started(detail, WordEditorActivity::class.java)

        val editor = Robolectric.buildActivity(WordEditorActivity::class.java, request).setup().get()
        await { editor.viewModel?.document?.value != null }
        editor.viewModel!!.startParagraphEdit(editor.viewModel!!.document.value!!.pages[0].blockIds.first())
        editor.viewModel!!.updateParagraphDraftText("第一段：已修改 edited")
        // Back with an unsaved draft raises the confirm dialog, and its positive button saves and
        // finishes.
        editor.onBackPressedDispatcher.onBackPressed()
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(R.id.btn_dialog_positive).performClick()
        await { editor.isFinishing }
        // The editor's result is delivered to the detail screen by hand, because the two
        // activities were built separately.
        shadowOf(detail).receiveResult(request, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)

        // After the result, the detail screen's Word view model shows the saved text.
        await { firstParagraph() == "第一段：已修改 edited" }
        // Back on the PDF tab, the edited text (letters without a font here are left out of the server's PDF).
        detail.binding.tabLayout.getTabAt(1)!!.select()
        await { pdfText()?.contains("edited") == true && viewerShows(detail.currentPdfFile!!) }
        detail.findViewById<View>(R.id.btn_export).performClick()
        val export = Robolectric.buildActivity(DocumentExportActivity::class.java, ToolSteps.started(detail, DocumentExportActivity::class.java)).setup().get()
        export.findViewById<View>(R.id.btn_export_word).performClick()
        // The exported file is named after the document's title in the export directory.
        val docx = File(FileUtil.getExportDir(app), "合同.docx")
        // Waiting until the loading view is hidden as well ensures the file has been fully written
        // before it is parsed.
        await { docx.exists() && !export.findViewById<View>(R.id.loading_container).isShown }
        XWPFDocument(docx.inputStream()).use { assertEquals("第一段：已修改 edited", it.paragraphs[0].text) }
    }

    @Test
    fun signedOutAndMissingDocumentsFail() {
        // Before login the repository fails with a WordPaginatedException; the cast makes any
        // other outcome fail the test.
        val signedOut = runBlocking { WordPaginatedRepository(app).getOrParseDocument("1") }.exceptionOrNull() as WordPaginatedException
        assertEquals(401, signedOut.code)

        // a missing document is reported as such, with no forced parse and nothing to save
        session.login()
        val vm = WordPaginatedDocumentViewModel(app)
        vm.loadDocument("999999")
        // Both conditions are needed, so the error is read only after loading has stopped.
        await { vm.errorMessage.value != null && !vm.isLoading.value }
        assertEquals("加载失败: 文档不存在", vm.errorMessage.value)
        var saved: Result<String>? = null
        vm.saveDocument("999999") { saved = it }
        // Checked with no await, so this failure is reported through the callback before
        // saveDocument returns.
        assertTrue(saved!!.isFailure)
    }

    @Test
    fun anEditMadeWhileTheSaveIsOnItsWayStaysUnsaved() {
        val id = cloudWordDocument(session.login().token!!)
        val activity = Robolectric.buildActivity(WordEditorActivity::class.java, WordEditorActivity.createIntent(app, id, "合同")).setup().get()
        await { activity.viewModel?.document?.value != null }
        val vm = activity.viewModel!!
        val first = vm.document.value!!.pages[0].blockIds.first()
        vm.startParagraphEdit(first)
        vm.updateParagraphDraftText("第一段：先保存")
        var saved: Result<String>? = null
        vm.saveDocument(id) { saved = it }
        // The second edit starts right after the save is requested, before its callback arrives.
        vm.startParagraphEdit(first)
        vm.updateParagraphDraftText("第一段：保存时又改")
        await { saved != null }
        assertTrue(saved!!.isSuccess)

        // the later edit is not in the save, so back still asks
        assertTrue(vm.hasUnsavedChanges.value)
        activity.onBackPressedDispatcher.onBackPressed()
        // Back does not finish the screen while an edit is unsaved.
        assertFalse(activity.isFinishing)
        assertTrue(ShadowDialog.getLatestDialog() is ConfirmDialog)
    }

    @Test
    fun backWithUnsavedEditsSavesAndReportsTheDocumentModified() {
        val id = cloudWordDocument(session.login().token!!)
        val activity = Robolectric.buildActivity(WordEditorActivity::class.java, WordEditorActivity.createIntent(app, id, "合同")).setup().get()
        await { activity.viewModel?.document?.value != null }
        val vm = activity.viewModel!!
        vm.startParagraphEdit(vm.document.value!!.pages[0].blockIds.first())
        vm.updateParagraphDraftText("第一段：返回前修改")

        // back with unsaved edits asks first; "save" saves, then the screen closes reporting the change
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(R.id.btn_dialog_positive).performClick()
        await { activity.isFinishing }
        // The result intent carries RESULT_DOCUMENT_MODIFIED set to true.
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra(WordEditorActivity.RESULT_DOCUMENT_MODIFIED, false))
        val saved = runBlocking { WordPaginatedRepository(app).getOrParseDocument(id) }.getOrThrow()
        assertEquals("第一段：返回前修改", (saved.blocks[saved.pages[0].blockIds.first()] as WordPaginatedParagraph).plainText)
    }

    @Test
    fun aFloatingImageAnchoredToABodyParagraphIsDrawnAtThatParagraph() {
        // The same position serves both axes: offset 0 from the anchoring paragraph.
        val at = WordPaginatedImagePosition(relativeFrom = "paragraph", offset = 0.0)
        // Layout type "anchor" ties the image to block "p1" rather than to the text flow.
        val image = WordPaginatedImage(url = "file:///stamp.png", altText = "印章", layoutType = "anchor", widthPt = 50.0, heightPt = 50.0,
            positionH = at, positionV = at, anchorBlockId = "p1")
        // One page holds the single paragraph, and the image is keyed apart from the blocks.
        val document = WordPaginatedDocument(blocks = mapOf("p1" to WordPaginatedParagraph(runs = listOf(WordPaginatedRun(text = "正文")))),
            pages = listOf(WordPaginatedPage(0, listOf("p1"))), images = mapOf("img1" to image))
        // A plain ComponentActivity hosts the page composable alone.
        val activity = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup().get()
        activity.setContent {
            // Nothing is active and every callback is a no-op, so only layout is exercised; the
            // page is 300 dp wide.
            WordPaginatedPageView(document, document.pages[0], 300.dp, activeParagraphBlockId = null, activeCellId = null, onParagraphClick = {},
                onCellClick = { _, _, _ -> }, onParagraphTextChange = {}, onCellTextChange = {}, onBackgroundClick = {})
        }
        // The content frame's first child is the ComposeView, and its first child is the Compose
        // root, cast to ViewRootForTest to read semantics.
        val root = (activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup).getChildAt(0) as ViewRootForTest
        // The image layer places the image once the paragraph's layout is recorded: one recomposition and layout later.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        root.view.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        // Unmerged semantics keep the text as its own node, so its parent can stand for the
        // paragraph.
        val nodes = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        // The parent of the text node carries the paragraph's bounds.
        val paragraph = nodes.single { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf("正文") }.parent!!
        val stamp = nodes.single { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("印章") }
        // Offset 0 from its paragraph: the image's left edge is the paragraph's, inside the page margin.
        assertEquals(paragraph.boundsInRoot.left, stamp.boundsInRoot.left, 1f)
    }
}
