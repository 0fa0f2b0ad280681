/*
 * Exercises DocumentDetailActivity end to end. Fixtures are written as JPEG files, stored as Room
 * rows, or created on the server through the document API with the session's bearer token. The
 * screen is launched by id, and the main looper is spun until it has preview images. Tabs are
 * chosen by position (0 images, 1 PDF, 2 Word, 3 Excel). Results are read from the WebView's last
 * load, the Word preview's Compose semantics, the views drawn over a preview, started intents, or
 * the format files the server keeps.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ImageView
import android.graphics.drawable.BitmapDrawable
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import com.zalsavo.kuaitutu.data.PdfRendererStandIn
import com.zalsavo.kuaitutu.data.WebViewStandIn
import com.zalsavo.kuaitutu.data.repository.ExportRepository
import com.zalsavo.kuaitutu.data.service.DocumentService
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.robolectric.annotation.GraphicsMode
import org.json.JSONArray
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.R
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesFile
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesRequest
import com.zalsavo.kuaitutu.data.repository.DocumentFormatsRepository
import com.zalsavo.kuaitutu.tools.ToolSteps
import com.zalsavo.kuaitutu.ui.hiddenControls
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import java.io.File
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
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
        // Each test gets a fresh session, stopped after it so server state does not carry over.
        session = StandInSession(app)
    }

    @After
    fun stop() = session.stop()

    private fun pageFile(name: String): String = File(app.filesDir, name).apply {
        // A blank 30×40 JPEG; the tests that use it compare only paths or counts.
        outputStream().use { Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }.absolutePath

    private fun store(id: String, cloudId: Long?, pages: List<String>) = runBlocking {
        val db = AppDatabase.getInstance(app)
        // Stores the document and its pages as already synced. Page ids are the document id plus
        // the index, so store("doc-local", null, [a1, a2]) makes doc-local_0 and doc-local_1 with
        // order 0 and 1, and pageCount 2.
        db.documentDao().insertDocument(DocumentEntity(id = id, title = "合同", cloudId = cloudId, pageCount = pages.size, syncStatus = "synced"))
        db.pageDao().insertPages(pages.mapIndexed { i, p -> PageEntity(id = "${id}_$i", documentId = id, imagePath = p, order = i, syncStatus = "synced") })
    }

    private fun cloudDocument(pages: List<String>, docType: String? = null): Long = runBlocking {
        // Signs in and sends the returned token in Bearer form; the local file paths serve as file
        // URLs, with sort_order following list order.
        val token = "Bearer " + session.login().token
        val files = pages.mapIndexed { i, p -> CreateFromFilesFile(file_url = p, sort_order = i) }
        // Every created document is titled 云端合同, which tells server data apart from the Room title
        // 合同. The !! chain fails the test if the response carries no document id.
        RetrofitClient.getInstance().documentApi.createFromFiles(token, CreateFromFilesRequest(title = "云端合同", docType = docType, files = files))
            .body()!!.data!!.documentId!!
    }

    /** Opens the screen as the lists do (id only) and waits until it shows pages. */
    private fun open(id: String): DocumentDetailActivity = open(DocumentDetailActivity.createIntent(app, id, "", "", "", "", 0, emptyList()))

    /** The app started (consent given) and the first document of Home's recent list tapped: its screen, showing its pages. */
    private fun openFromHome(): DocumentDetailActivity {
        AuthTokenStore.savePrivacyConsent(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.rv_recent_documents)
        // The list is measured and laid out by hand each round, at 1080×1920, so its rows get
        // bound and position 0 has a view holder once the adapter has data.
        waitFor { list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The click starts the detail screen; its intent is taken from the shadow and launched
        // through open, which waits for pages.
        return open(shadowOf(main).nextStartedActivity)
    }

    private fun waitFor(done: () -> Boolean) {
        // Runs up to 400 rounds of idling and 25 ms sleeps, about ten seconds, and throws if done
        // never holds.
        for (i in 0 until 400) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(25) }
        throw AssertionError("timed out")
    }

    private fun open(intent: android.content.Intent): DocumentDetailActivity {
        val activity = Robolectric.buildActivity(DocumentDetailActivity::class.java, intent).setup().get()
        // Runs up to 200 rounds and stops early once pages are present and loading is over.
        // Otherwise the activity is still returned, so the test's own assertions report what is
        // missing.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.previewImages.isNotEmpty() && !activity.isLoading) break
            Thread.sleep(25)
        }
        return activity
    }

    /** Selects the detail's tab [position] and waits until [done]. */
    private fun selectTab(activity: DocumentDetailActivity, position: Int, done: () -> Boolean) {
        activity.binding.tabLayout.getTabAt(position)!!.select()
        waitFor(done)
    }

    /**
     * The last URL loaded into the PDF WebView, or null while nothing has been loaded.
     */
    private fun viewerUrl(activity: DocumentDetailActivity): String? = shadowOf(activity.binding.pdfWebview).lastLoadedUrl

    /** The page images that the PDF viewer lists. */
    private fun viewerPages(activity: DocumentDetailActivity): List<String> =
        JSONArray(Uri.parse(viewerUrl(activity)).getQueryParameter("images")).let { a -> List(a.length()) { a.getString(it) } }

    /** A scanned page: a line of [text] on white, as the camera saves it. */
    private fun scannedPage(name: String, text: String): String = File(app.filesDir, name).apply {
        // A 600×200 white bitmap with 56 px text in Paint's default black, so the page's words can
        // be read back from the image, as the Excel and Word tests expect.
        val bitmap = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        Canvas(bitmap).drawText(text, 30f, 110f, Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 56f })
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    }.absolutePath

    /** The views of the preview box drawn over [view] that show. */
    private fun covering(activity: DocumentDetailActivity, view: View): List<View> = activity.binding.contentContainer.let { box ->
        (box.indexOfChild(view) + 1 until box.childCount).map { box.getChildAt(it) }.filter { it.isShown }
    }

    /** Taps the word [text] where it shows, as a finger would: the touch reaches the control around it. */
    private fun tapWord(activity: DocumentDetailActivity, text: String) {
        // Searches depth-first in child order; the first shown TextView whose text equals text
        // exactly wins, so hidden views with the same word are skipped.
        fun find(v: View): View? = if (v.isShown && (v as? TextView)?.text?.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val word = find(activity.window.decorView)!!
        // Takes window coordinates, the frame the decor view's touch dispatch uses.
        val at = IntArray(2).also { word.getLocationInWindow(it) }
        // A down event and then an up event at the word's centre go through normal touch dispatch,
        // so a clickable parent gets the tap even when the TextView itself is not clickable.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + word.width / 2f, at[1] + word.height / 2f, 0))
    }

    /** The words the Word tab's preview shows. */
    private fun wordTexts(activity: DocumentDetailActivity): List<String> {
        // Takes each node's Text before its children's, so the words come in tree order; a node
        // without Text adds nothing.
        fun texts(n: SemanticsNode): List<String> = n.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().map { it.text } + n.children.flatMap(::texts)
        // The ComposeView's first child is its Compose root; before content is set it is missing
        // and the list is empty.
        return (activity.binding.wordComposeView.getChildAt(0) as? ViewRootForTest)?.let { texts(it.semanticsOwner.unmergedRootSemanticsNode) }.orEmpty()
    }

    /** The cloud document's [format] file as the server holds it. */
    private fun cloudFile(cloudId: Long, format: String): ByteArray =
        session.getBytes(runBlocking { ExportRepository(app).getCloudFormatUrl(cloudId.toString(), format) }!!)

    @Test
    fun storedDocumentShowsItsTitleAndPagesFromRoom() {
        val pages = listOf(pageFile("a1.jpg"), pageFile("a2.jpg"))
        store("doc-local", null, pages)
        val activity = open("doc-local")
        assertEquals(pages, activity.previewImages)
        // The indicator reads current page over page count and starts at 1.
        assertEquals("1/2", activity.binding.tvPageIndicator.text.toString())
        // Opened by id alone, the title comes from the document's row.
        assertEquals("合同", activity.binding.tvTitle.text.toString())
    }

    @Test
    fun cloudDocumentShowsTheServersPages() {
        val cloudPages = listOf(pageFile("c1.jpg"), pageFile("c2.jpg"), pageFile("c3.jpg"))
        val cloudId = cloudDocument(cloudPages)
        // The Room row holds one old page but also the cloud id, and the screen shows the server's
        // three pages instead.
        store("doc-cloud", cloudId, listOf(pageFile("old.jpg")))
        val activity = open("doc-cloud")
        assertEquals(cloudPages, activity.previewImages)
        // The server's title replaces the row's 合同.
        assertEquals("云端合同", activity.binding.tvTitle.text.toString())
    }

    @Test
    fun cloudCopyMissingFallsBackToTheLocalPages() {
        session.login()
        val pages = listOf(pageFile("l1.jpg"))
        // No document with this cloud id was created, so the server load fails and the Room pages
        // are shown.
        store("doc-gone", 987654L, pages)
        val activity = open("doc-gone")
        assertEquals(pages, activity.previewImages)
    }

    @Test
    fun aPageAddedWhileRemotePagesAreSignedIsKept() {
        store("doc-sign", null, listOf(pageFile("s1.jpg")))
        val activity = open("doc-sign")
        val remote = "http://127.0.0.1:9/remote.jpg"; val added = pageFile("s2.jpg")
        // The list is reset to the remote URL alone before the signing step starts.
        activity.imageUrls.clear(); activity.imageUrls.add(remote)
        val job = activity.lifecycleScope.launch { SignPreviewImages(activity)(this) }
        // Appended after the launch and before the main looper is idled, so the add lands while
        // the step is unfinished.
        activity.imageUrls.add(added)
        waitFor { job.isCompleted }
        // The remote URL and the added page must both remain, in that order, so the step may not
        // write back a list taken before the add.
        assertEquals(listOf(remote, added), activity.imageUrls)
    }

    @Test
    fun formatsAreServedFromRoomUntilARefreshIsAsked() = runBlocking {
        val cloudId = cloudDocument(listOf(pageFile("f1.jpg"))).toString()
        val repo = DocumentFormatsRepository.getInstance(app)
        // With forceRefresh the call goes to the server, which reports one page.
        assertEquals(1, repo.getDocumentFormats(cloudId, forceRefresh = true).getOrThrow().pages.size)
        session.server.stop()
        // With the server stopped, a plain call is answered from what the forced call stored,
        // title included.
        assertEquals("云端合同", repo.getDocumentFormats(cloudId).getOrThrow().title)
        // A forced refresh needs the server, so it now fails.
        assertTrue(repo.getDocumentFormats(cloudId, forceRefresh = true).isFailure)
    }

    @Test
    @Config(shadows = [PdfRendererStandIn::class, PdfRendererStandIn.PageStandIn::class, WebViewStandIn::class])
    fun pdfTabShowsTheDocumentsPagesInTheViewer() {
        store("doc-view", null, listOf(pageFile("v1.jpg"), pageFile("v2.jpg")))
        val activity = open("doc-view")
        selectTab(activity, 1) { viewerUrl(activity) != null }
        assertTrue(viewerUrl(activity)!!.startsWith("file:///android_asset/pdfjs_viewer.html?"))
        // The viewer's images query parameter is a JSON array of page image paths, and both paths
        // exist as files.
        assertEquals(2, viewerPages(activity).count { File(it).exists() })
        assertTrue(activity.binding.pdfWebview.isShown && !activity.binding.ivDocument.isShown)
        // Reads the bundled viewer asset directly, not through the WebView.
        app.assets.open("pdfjs_viewer.html").use { assertTrue(it.readBytes().decodeToString().contains("goToPage")) }
        // The page finishing in the viewer's client ends the loading state.
        activity.showLoading("正在加载PDF...")
        // Makes the shadow run the client's page callbacks on the next load, so the loadUrl below
        // reaches the screen's WebView client.
        shadowOf(activity.binding.pdfWebview).performSuccessfulPageLoadClientCallbacks()
        activity.binding.pdfWebview.loadUrl(viewerUrl(activity)!!)
        shadowOf(Looper.getMainLooper()).idle()
        // Finishing the page load hid the loading container shown just before it.
        assertTrue(!activity.binding.loadingContainer.isShown)
    }

    @Test
    @Config(shadows = [WebViewStandIn::class])
    fun excelTabShowsTheCloudExcelDocument() {
        // An Excel-type cloud document without pages; its content comes only from the uploaded
        // format file.
        val cloudId = cloudDocument(emptyList(), docType = "excel")
        val xlsx = File(app.cacheDir, "sales.xlsx").apply {
            // One sheet whose first cell holds 营业额, the text looked for in the rendered HTML.
            XSSFWorkbook().use { w -> w.createSheet("Q1").createRow(0).createCell(0).setCellValue("营业额"); outputStream().use { w.write(it) } }
        }
        // Stores the file as the document's excel format on the server; the !! fails the test if
        // the upload returns null.
        runBlocking { ExportRepository(app).uploadFormatToCloud(cloudId.toString(), "excel", xlsx)!! }
        store("doc-excel", cloudId, emptyList())
        val activity = open("doc-excel")
        // Tab 3 renders the workbook as HTML through loadDataWithBaseURL rather than through a
        // URL.
        selectTab(activity, 3) { shadowOf(activity.binding.pdfWebview).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(activity.binding.pdfWebview).lastLoadDataWithBaseURL.data.contains("营业额"))
        assertTrue(activity.binding.pdfWebview.isShown)
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun wordDocumentsWordTabShowsItsWordWithNoPlaceholderOverIt() {
        // A word-type cloud document with no pages, so the Word tab has only the uploaded docx to
        // show.
        val cloudId = cloudDocument(emptyList(), docType = "word")
        val docx = File(app.cacheDir, "report.docx").apply { XWPFDocument().use { d -> d.createParagraph().createRun().setText("季度报告"); outputStream().use { d.write(it) } } }
        runBlocking { ExportRepository(app).uploadFormatToCloud(cloudId.toString(), "word", docx)!! }
        store("doc-word-only", cloudId, emptyList())
        val activity = open("doc-word-only")
        val preview = activity.binding.wordComposeView
        // The wait needs the Compose preview shown and the document paginated, with totalDocPages
        // above zero.
        selectTab(activity, 2) { preview.isShown && activity.totalDocPages > 0 }
        // covering lists the shown siblings that follow the preview in the content box and so draw
        // over it; none may remain.
        assertTrue(covering(activity, preview).isEmpty())
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun wordTabsPageButtonsPageThroughTheWord() {
        val cloudId = cloudDocument(emptyList(), docType = "word")
        // Paragraphs 2 and 3 begin with a page break, giving three pages that hold 第1页正文, 第2页正文
        // and 第3页正文.
        val docx = File(app.cacheDir, "three.docx").apply { XWPFDocument().use { d ->
            for (i in 1..3) d.createParagraph().apply { isPageBreak = i > 1 }.createRun().setText("第${i}页正文"); outputStream().use { d.write(it) } } }
        runBlocking { ExportRepository(app).uploadFormatToCloud(cloudId.toString(), "word", docx)!! }
        store("doc-three", cloudId, emptyList())
        // Only this document is in Room, so Home's first recent row opens it.
        val activity = openFromHome()
        selectTab(activity, 2) { activity.totalDocPages == 3 && "第1页正文" in wordTexts(activity) }
        // hiddenControls must find nothing in the window once the Word tab is ready.
        assertTrue(hiddenControls(activity.window.decorView).isEmpty())
        // Next, next, then previous moves through pages 1→2→3→2. Each step waits for the indicator
        // n/3 and for the preview to show exactly that page's text.
        for ((button, page) in listOf(activity.binding.btnDocNextPage to 2, activity.binding.btnDocNextPage to 3, activity.binding.btnDocPrevPage to 2)) {
            button.performClick()
            waitFor { activity.binding.tvDocPageIndicator.text.toString() == "$page/3" && wordTexts(activity) == listOf("第${page}页正文") }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi", shadows = [WebViewStandIn::class])
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun scannedDocumentsExcelTabShowsTheExcelMadeOfItsPagesAndUploadsIt() {
        // A cloud document made from one scanned page reading TOTAL 4096, with no Excel uploaded.
        val cloudId = cloudDocument(listOf(scannedPage("s1.jpg", "TOTAL 4096")))
        store("doc-scan", cloudId, emptyList())
        val activity = open("doc-scan")
        // Through the Word tab first, whose preview stays behind.
        selectTab(activity, 2) { activity.binding.wordComposeView.isShown }
        val web = activity.binding.pdfWebview
        // The Excel HTML is built from the page's words, so it must contain TOTAL 4096.
        selectTab(activity, 3) { shadowOf(web).lastLoadDataWithBaseURL?.data?.contains("TOTAL 4096") == true }
        // The Word preview left from tab 2 must not be drawn over the WebView.
        assertTrue(web.isShown && covering(activity, web).isEmpty())
        // The generated workbook was uploaded as the document's excel format, and its first cell
        // on the server holds 4096.
        XSSFWorkbook(cloudFile(cloudId, "excel").inputStream()).use { assertTrue(it.getSheetAt(0).getRow(0).getCell(0).stringCellValue.contains("4096")) }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi", shadows = [WebViewStandIn::class])
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun editOnAScannedDocumentsWordTabMakesItsWordUploadsItShowsItAndOpensTheEditor() {
        val cloudId = cloudDocument(listOf(scannedPage("w1.jpg", "MEMO 2048")))
        store("doc-word", cloudId, emptyList())
        val activity = open("doc-word")
        // Waiting for a measured button makes the tap below land on a laid-out view.
        selectTab(activity, 2) { activity.binding.btnEditWord.width > 0 }
        tapWord(activity, "编辑")
        // Reselecting tab 2 only adds waiting: for the editor to be started for a result and for
        // the Word preview to have pages.
        selectTab(activity, 2) { shadowOf(activity).peekNextStartedActivityForResult() != null && activity.totalDocPages > 0 }
        assertEquals(WordEditorActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
        // The Word made from the page, with 2048 in a paragraph, was uploaded as the document's
        // word format.
        XWPFDocument(cloudFile(cloudId, "word").inputStream()).use { doc -> assertTrue(doc.paragraphs.any { "2048" in it.text }) }
        val preview = activity.binding.wordComposeView
        assertTrue(preview.isShown && covering(activity, preview).isEmpty())
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi", shadows = [WebViewStandIn::class])
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun signedOutEditOnAScannedDocumentsWordTabSaysWhyThereIsNoWord() {
        // Not signed in and no cloud id, so no Word can be produced.
        store("doc-signed-out", null, listOf(scannedPage("o1.jpg", "MEMO 4096")))
        val activity = open("doc-signed-out")
        selectTab(activity, 2) { activity.binding.btnEditWord.width > 0 }
        tapWord(activity, "编辑")
        // Waits until the failure text Word转换失败 shows on the screen.
        waitFor { ToolSteps.shows(activity, "Word转换失败") }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi", shadows = [PdfRendererStandIn::class, PdfRendererStandIn.PageStandIn::class, WebViewStandIn::class])
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPageEditedInTheImageEditorShowsTheEditInItsThumbnailAndPicture() {
        session.login()
        // Local pages, red above and blue below: turned right, the blue stands on the left. Page 2 is edited from the PDF tab.
        val pages = listOf("r1.jpg", "r2.jpg").map { name -> File(app.filesDir, name).apply {
            // Each page is 60×40: red, with the lower half (rows 20 to 40) painted blue.
            val bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            Canvas(bitmap).drawRect(0f, 20f, 60f, 40f, Paint().apply { color = Color.BLUE })
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        }.absolutePath }
        store("doc-edit", null, pages)
        val activity = openFromHome()
        // Samples the pixel a quarter in from the top-left. On 60×40 that is (15, 10), which is
        // red before the edit. After a right turn the image is 40×60 with its left half blue, and
        // (10, 15) is blue. The blue channel must exceed 200, to allow for JPEG loss.
        fun blueAtTopLeft(view: ImageView?) = (view?.drawable as? BitmapDrawable)?.bitmap?.let { Color.blue(it.getPixel(it.width / 4, it.height / 4)) > 200 } == true
        // The thumbnail of page 2 (adapter position 1) in the given screen.
        fun thumbnail(screen: DocumentDetailActivity = activity) = screen.binding.rvThumbnails.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<ImageView>(R.id.iv_thumbnail)
        waitFor { thumbnail()?.drawable is BitmapDrawable }
        // Tapping the second thumbnail switches the big picture to page 2.
        activity.binding.rvThumbnails.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { activity.binding.tvPageIndicator.text.toString() == "2/2" && activity.binding.ivDocument.drawable is BitmapDrawable }
        assertTrue(!blueAtTopLeft(thumbnail()) && !blueAtTopLeft(activity.binding.ivDocument))
        selectTab(activity, 1) { activity.binding.btnEditDoc.isShown }
        tapWord(activity, "编辑")
        waitFor { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.component?.className == ImageEditorActivity::class.java.name }
        val request = shadowOf(activity).nextStartedActivityForResult
        // The image editor is built from the intent the detail screen started, so it edits page 2.
        val editor = Robolectric.buildActivity(ImageEditorActivity::class.java, request.intent).setup().get()
        waitFor { editor.currentBitmap() != null }
        editor.binding.toolRotate.performClick(); editor.binding.btnRotateRight.performClick(); editor.binding.btnSave.performClick()
        waitFor { editor.isFinishing }
        // Hands the editor's result code and intent back to the detail screen as its activity
        // result.
        shadowOf(activity).receiveResult(request.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        // The thumbnail turns while the PDF tab shows; back on 图片, the big picture is the turned page too.
        waitFor { blueAtTopLeft(thumbnail()) }
        selectTab(activity, 0) { blueAtTopLeft(activity.binding.ivDocument) }
        // Opened again from Home, too.
        val again = openFromHome()
        waitFor { blueAtTopLeft(thumbnail(again)) }
    }

    @Test
    @Config(shadows = [PdfRendererStandIn::class, PdfRendererStandIn.PageStandIn::class, WebViewStandIn::class])
    fun lockedPdfsTabAsksForItsPasswordAndThenShowsItsPages() {
        // PDFBox on Android needs its resources loaded before a document is built.
        PDFBoxResourceLoader.init(app)
        val locked = File(app.cacheDir, "locked.pdf").also { f ->
            PDDocument().use { doc ->
                doc.addPage(PDPage())
                // The user password 1234 opens the file; owner is the owner password, with a
                // 128-bit key.
                doc.protect(StandardProtectionPolicy("owner", "1234", AccessPermission()).apply { encryptionKeyLength = 128 })
                doc.save(f)
            }
        }
        // The document as the Documents tab's PDF import makes it: the PDF stored, no page images.
        val doc = runBlocking { DocumentService.getInstance(app).createDocument("锁定", null, locked) }
        // Built directly rather than through open, whose wait is for preview images, and this
        // document has none.
        val activity = Robolectric.buildActivity(DocumentDetailActivity::class.java,
            DocumentDetailActivity.createIntent(app, doc.id, "", "", "", "", 0, emptyList())).setup().get()
        // Reselects tab 1 until the password dialog shows, types password into the dialog's
        // EditText and presses its positive button.
        fun answer(password: String) {
            selectTab(activity, 1) { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            (shadowOf(dialog).view as EditText).setText(password)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        answer("0000")
        // After a wrong password the dialog comes back with the error text, and nothing is loaded
        // into the viewer.
        selectTab(activity, 1) { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertTrue(ToolSteps.shows(activity, "密码错误，请重新输入"))
        assertTrue(viewerUrl(activity) == null)
        answer("1234")
        selectTab(activity, 1) { viewerUrl(activity) != null }
        // The right password unlocks the PDF, and its single page reaches the viewer as one image.
        assertEquals(1, viewerPages(activity).size)
        assertTrue(activity.binding.pdfWebview.isShown)
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi", shadows = [PdfRendererStandIn::class, PdfRendererStandIn.PageStandIn::class, WebViewStandIn::class])
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eachActionOfThePdfTabsBarWorks() {
        session.login()
        // Uploads two scanned pages as a cloud document titled 公告, ignoring progress; its id is
        // the cloud id that cloudFile reads below.
        val doc = runBlocking { DocumentService.getInstance(app).uploadWithProgress(listOf(scannedPage("b1.jpg", "NOTICE 77"), scannedPage("b2.jpg", "PAGE 2")), "公告", null) { _, _ -> }.getOrThrow() }
        val activity = openFromHome()
        val screen = shadowOf(activity)
        // The PDF tab is ready once the screen holds a PDF file and has loaded the viewer.
        selectTab(activity, 1) { activity.currentPdfFile != null && viewerUrl(activity) != null }
        /** What tapping [word] starts (a start is listed both as one and as one for a result: both lists move on). */
        fun started(word: String): android.content.Intent {
            tapWord(activity, word)
            waitFor { screen.peekNextStartedActivity() != null }
            // Both queues are popped, so the next tap's check on peekNextStartedActivity sees only
            // the new start.
            screen.nextStartedActivityForResult
            return screen.nextStartedActivity
        }
        /** The editor that tapping [word] opens, run by [use]; what it saves is handed back. */
        fun <T : android.app.Activity> edit(type: Class<T>, word: String, use: (T) -> Unit): android.content.Intent {
            val request = started(word)
            val editor = Robolectric.buildActivity(type, request).setup().get()
            use(editor)
            waitFor { editor.isFinishing }
            // Delivers the editor's result to the detail screen, as returning from it would.
            screen.receiveResult(request, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
            return shadowOf(editor).resultIntent
        }
        // 编辑PDF: the PDF editor on the PDF shown; the PDF it saves is shown and becomes the document's on the server.
        val pdf = edit(PdfEditActivity::class.java, "编辑PDF") { waitFor { it.renderBitmap != null }; it.binding.stampApproved.performClick(); it.binding.btnSave.performClick() }
            .getStringExtra(PdfEditActivity.EXTRA_RESULT_PATH)!!
        // cloudFile throws while the server has no matching pdf, so runCatching turns that into
        // false and the wait goes on.
        waitFor { activity.currentPdfFile?.absolutePath == pdf && runCatching { cloudFile(doc.id.toLong(), "pdf").contentEquals(File(pdf).readBytes()) }.getOrDefault(false) }
        // 提取文字 (a VIP's, past its quota), 页面管理 and 继续扫描 as on the image tab: the page's words, page management, the camera.
        ToolSteps.payVip(session, app)
        // 提取文字 opens the text screen with the page's words, which include NOTICE from the first
        // page.
        assertTrue(started("提取文字").getStringExtra(TextSelectionActivity.EXTRA_TEXT)!!.contains("NOTICE"))
        // 页面管理 and 继续扫描 start page management and the camera screen.
        assertEquals(PageManagementActivity::class.java.name, started("页面管理").component!!.className)
        assertEquals(UnifiedCameraActivity::class.java.name, started("继续扫描").component!!.className)
        // 编辑: the image editor on the page shown; the page it saves replaces it.
        val page = edit(ImageEditorActivity::class.java, "编辑") { waitFor { it.currentBitmap() != null }; it.binding.toolRotate.performClick(); it.binding.btnRotateRight.performClick(); it.binding.btnSave.performClick() }
            .getStringExtra(ImageEditorActivity.EXTRA_RESULT_PATH)!!
        // The saved image takes the place of the first page in the preview.
        waitFor { activity.previewImages.firstOrNull() == page }
        // The PDF tab's action bar still shows after the edit.
        assertTrue(activity.binding.layoutDocActions.isShown)
    }
}
