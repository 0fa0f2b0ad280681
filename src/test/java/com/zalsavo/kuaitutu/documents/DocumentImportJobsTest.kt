/*
 * Drives the app's import paths end to end under Robolectric and checks what reaches a fresh
 * StandInSession's server and Room. The paths are the pickers on MainActivity's Documents and
 * Tools tabs, the local-file import in FolderDetailActivity, and files shared into
 * PdfSignActivity. start registers the manifest's FileProvider so that shared() can turn cache
 * files into content URIs. Tests answer pickers with receiveResult and use idleUntil to keep the
 * main looper running while background uploads finish. serverDocuments reads the account's list
 * straight from the server with the stored token. Some tests then open the imported document from
 * Home and check its tabs through the shadowed WebView and PdfRenderer.
 */
package com.zalsavo.kuaitutu.documents

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.tom_roush.pdfbox.text.PDFTextStripper
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.PdfRendererStandIn
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.WebViewStandIn
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.ui.activity.DocumentDetailActivity
import com.zalsavo.kuaitutu.ui.activity.FolderDetailActivity
import com.zalsavo.kuaitutu.ui.activity.FolderListActivity
import com.zalsavo.kuaitutu.ui.activity.FolderSteps
import com.zalsavo.kuaitutu.tools.ToolSteps
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment
import android.widget.CheckBox
import android.widget.EditText
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import com.zalsavo.kuaitutu.ui.activity.PdfSignActivity
import com.zalsavo.kuaitutu.data.repository.FolderRepository
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import android.app.Application
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Import: gallery images from the Documents tab, and PDF, Word or other files picked in a folder, become documents on the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [PdfRendererStandIn::class, PdfRendererStandIn.PageStandIn::class])
class DocumentImportJobsTest {
    /**
     * Read on every access, so each test sees the application Robolectric made for it.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var session: StandInSession

    @Before fun start() {
        session = StandInSession(app)
        // The manifest's FileProvider, as Android installs it.
        Robolectric.buildContentProvider(FileProvider::class.java).create(android.content.pm.ProviderInfo().apply {
            authority = "com.zalsavo.kuaitutu.fileprovider"
            packageName = app.packageName
            applicationInfo = app.applicationInfo
            // FileProvider refuses to attach unless grantUriPermissions is true.
            grantUriPermissions = true
            metaData = android.os.Bundle().apply { putInt("android.support.FILE_PROVIDER_PATHS", R.xml.file_paths) }
        })
    }
    @After fun stop() = session.stop()

    /**
     * Up to 400 rounds: run the main looper's queued work, check, then sleep 25 ms, so about ten
     * seconds plus the work itself. Idling is needed because posted callbacks run here only when
     * the looper is idled, while the sleep gives background threads time. It returns a Boolean
     * rather than asserting, so callers wrap it in assertTrue.
     */
    private fun idleUntil(check: () -> Boolean): Boolean {
        repeat(400) { shadowOf(Looper.getMainLooper()).idle(); if (check()) return true; Thread.sleep(25) }
        return false
    }

    /** The signed-in user's documents on the stand-in. */
    private fun serverDocuments(): List<JsonObject> {
        // The request goes straight to the documents endpoint with the app's stored token, so the
        // check sees the server's state rather than anything the app holds.
        val request = Request.Builder().url(session.server.baseUrl() + "documents")
            .header("Authorization", "Bearer " + AuthTokenStore.getToken(app)).build()
        // The body is read into a string before use closes the response.
        val body = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        return JsonParser.parseString(body).asJsonObject.getAsJsonObject("data").getAsJsonArray("list").map { it.asJsonObject }
    }

    private fun shared(file: File) = FileProvider.getUriForFile(app, "com.zalsavo.kuaitutu.fileprovider", file)

    /**
     * Collects the text of every TextView in the tree, depth first; buttons and edit fields count
     * too, since they are TextViews. Callers search a window's decor view with it for status
     * messages.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * setup runs create, start and resume; the folder name is the only extra passed.
     */
    private fun folder(): FolderDetailActivity = Robolectric.buildActivity(FolderDetailActivity::class.java,
        Intent(app, FolderDetailActivity::class.java).putExtra(FolderDetailActivity.EXTRA_FOLDER_NAME, "合同")).setup().get()

    /** Taps the folder's local-file import and answers the system picker with [uri] (null: the picker is cancelled). */
    private fun pickInFolder(activity: FolderDetailActivity, uri: android.net.Uri?) {
        activity.findViewById<View>(R.id.ll_import_local).performClick()
        // nextStartedActivityForResult takes the recorded start off the queue, and receiveResult
        // answers with that same intent, so the activity's result handler matches it.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        if (uri == null) shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
        else shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** Signed in, MainActivity's [tab] and then its [tile] tapped: the activity and the picker the tile opened. */
    private fun pickerOf(tab: Int, tile: Int): Pair<MainActivity, Intent> {
        // Consent and login come before the activity is built, so it starts in the signed-in
        // state.
        AuthTokenStore.savePrivacyConsent(app)
        session.login()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(tab).performClick()
        // Idling after each tap lets any fragment transaction or posted start run before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(tile).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The intent is the one the tile started, so its action can be checked and the test can
        // answer it later.
        return activity to shadowOf(activity).nextStartedActivityForResult.intent
    }

    @Test
    fun galleryImagesPickedOnTheDocumentsTabBecomeImageDocuments() {
        val (activity, picker) = pickerOf(R.id.tab_document, R.id.ll_import_image)
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)

        val images = (1..2).map { i -> shared(File(app.cacheDir, "gallery_$i.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }) }
        // The two images come back as ClipData, the form a multi-select GET_CONTENT answer uses;
        // its label is empty.
        val picked = Intent().apply { clipData = ClipData.newRawUri("", images[0]).apply { addItem(ClipData.Item(images[1])) } }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked)

        // Each image becomes its own one-page image document, so two picks give two server
        // documents.
        assertTrue(idleUntil { serverDocuments().size == 2 })
        assertTrue(serverDocuments().all { it.get("docType").asString == "image" && it.get("pageCount").asInt == 1 })
        // 已导入 2 张原始图片 is the message the import shows once both images are in.
        assertTrue(idleUntil { texts(activity.window.decorView).contains("已导入 2 张原始图片") })
        // They list at once in the 图片 tab that the import selected.
        assertTrue(activity.findViewById<View>(R.id.tv_asset_image).isSelected)
        assertTrue(idleUntil { activity.findViewById<RecyclerView>(R.id.rv_documents).adapter?.itemCount == 2 })
    }

    /** The Tools tab's album tile opens the picker once; the app made again (as when the phone turns) does not open it again. */
    @Test
    fun theToolsTabsAlbumPickerIsNotOpenedAgainWhenTheAppIsMadeAgain() {
        AuthTokenStore.savePrivacyConsent(app)
        session.login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<View>(R.id.tab_tool).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.get().findViewById<View>(R.id.ll_import_album).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The first tap starts exactly one GET_CONTENT picker, and reading it here also takes it
        // off the queue.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main.get()).nextStartedActivityForResult.intent.action)

        // recreate destroys and rebuilds the activity as a configuration change does. The earlier
        // start was already taken, so any non-null value afterwards is a second start by the new
        // instance.
        main.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(main.get()).nextStartedActivityForResult)
    }

    @Test
    @Config(shadows = [WebViewStandIn::class])
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anExcelAndAPdfPickedFromTheToolsTabsImportTileBecomeDocuments() {
        PDFBoxResourceLoader.init(app)
        val (activity, picker) = pickerOf(R.id.tab_tool, R.id.ll_import_doc)
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)

        val xlsx = shared(File(app.cacheDir, "sales.xlsx").apply {
            // One sheet of five rows; on import the sheet is drawn into pages.
            XSSFWorkbook().use { w -> val sheet = w.createSheet("Q1"); repeat(5) { i -> sheet.createRow(i).createCell(0).setCellValue("Row $i") }; outputStream().use { w.write(it) } }
        })
        // Three blank pages, a count that the PDF's server document and Room row must both keep.
        val pdf = shared(File(app.cacheDir, "report.pdf").apply { PDDocument().use { d -> repeat(3) { d.addPage(PDPage()) }; d.save(this) } })
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().apply { clipData = ClipData.newRawUri("", xlsx).apply { addItem(ClipData.Item(pdf)) } })

        // Each round also moves the main looper's clock on by 500 ms so that delayed steps run.
        // The wait ends on the success message or on the failure message, so a failed import stops
        // it early and the next assertion shows which one appeared.
        assertTrue(idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); texts(activity.window.decorView).any { it.startsWith("已导入") || it.startsWith("文档导入失败") } })
        // 2/2 means both picked files were imported, not merely tried.
        assertTrue(texts(activity.window.decorView).contains("已导入 2/2 个文档"))
        // For a signed-in user both reach the account: the Excel sheet's drawn pages and the PDF's pages; the PDF stays with its page count.
        assertEquals(2, serverDocuments().size)
        assertTrue(serverDocuments().any { it.get("pageCount").asInt == 3 })
        // Locally, the PDF is the only document with a pdfUrl, and its pageCount is 3.
        assertEquals(3, runBlocking { AppDatabase.getInstance(app).documentDao().getAllDocumentsOnce() }!!.single { it.pdfUrl != null }.pageCount)
    }

    @Test
    fun aWordFilePickedFromTheToolsTabsImportTileIsUploadedAsTheDocumentsWordFile() {
        val (activity, picker) = pickerOf(R.id.tab_tool, R.id.ll_import_doc)
        val docx = shared(File(app.cacheDir, "minutes.docx").apply {
            XWPFDocument().use { d -> d.createParagraph().createRun().setText("会议纪要：第一项"); outputStream().use { d.write(it) } }
        })
        // A single file comes back as the intent's data rather than as ClipData.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(docx))

        assertTrue(idleUntil { texts(activity.window.decorView).contains("已导入 1/1 个文档") })
        val doc = serverDocuments().single()
        assertEquals("word", doc.get("docType").asString)
        // The file at formats.word.fileUrl gives back the original paragraph text, so the .docx is
        // uploaded as the document's Word file.
        val word = doc.getAsJsonObject("formats").getAsJsonObject("word").get("fileUrl").asString
        XWPFDocument(session.getBytes(word).inputStream()).use { assertEquals("会议纪要：第一项", it.paragraphs[0].text) }
    }

    @Test
    @Config(shadows = [WebViewStandIn::class])
    fun anImportedWordDocumentsPdfTabShowsItsWordMadeIntoAPdfByTheServerAndItsExcelTabThatPdfsText() {
        PDFBoxResourceLoader.init(app)
        val (activity, picker) = pickerOf(R.id.tab_tool, R.id.ll_import_doc)
        val docx = shared(File(app.cacheDir, "agenda.docx").apply {
            XWPFDocument().use { d -> d.createParagraph().createRun().setText("Agenda for Monday"); outputStream().use { d.write(it) } }
        })
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(docx))
        assertTrue(idleUntil { texts(activity.window.decorView).contains("已导入 1/1 个文档") })

        // Home's recent list, the document tapped; once it shows (no pages of its own), its PDF tab.
        activity.findViewById<View>(R.id.tab_home).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.rv_recent_documents)
        // Measure and layout at 1080x1920 on each round, so RecyclerView binds the first row once
        // the list has data.
        assertTrue(idleUntil { list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.findViewHolderForAdapterPosition(0) != null })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Robolectric records started activities without launching them, so the detail screen is
        // built from the intent that the row tap started.
        val detail = Robolectric.buildActivity(DocumentDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // 暂无内容 is what the detail screen shows for a document with no pages of its own.
        assertTrue(idleUntil { texts(detail.window.decorView).contains("暂无内容") })
        // Tab 1 is the PDF tab. Once it has loaded a URL, currentPdfFile is the PDF the server
        // made from the Word file, and it holds the Word text.
        detail.binding.tabLayout.getTabAt(1)!!.select()
        assertTrue(idleUntil { shadowOf(detail.binding.pdfWebview).lastLoadedUrl != null })
        assertTrue(PDDocument.load(detail.currentPdfFile).use { PDFTextStripper().getText(it) }.contains("Agenda for Monday"))
        // Its Excel tab: the Excel made from that PDF.
        detail.binding.tabLayout.getTabAt(3)!!.select()
        // Tab 3 renders HTML through loadDataWithBaseURL, and the PDF's text must appear in that
        // data.
        assertTrue(idleUntil { shadowOf(detail.binding.pdfWebview).lastLoadDataWithBaseURL?.data?.contains("Agenda for Monday") == true })
    }

    @Test
    @Config(shadows = [WebViewStandIn::class], qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anImportedPdfReachesTheAccountAndItsImageTabShowsItsPagesAndItsExcelTabItsText() {
        PDFBoxResourceLoader.init(app)
        val (activity, picker) = pickerOf(R.id.tab_tool, R.id.ll_import_doc)
        // Two pages with one line of 24 pt Helvetica each, so both the page count and each line
        // can be checked.
        val pdf = shared(File(app.cacheDir, "invoice.pdf").apply { PDDocument().use { d ->
            listOf("Invoice 2024 total", "Paid by transfer").forEach { line ->
                val page = PDPage().also(d::addPage)
                PDPageContentStream(d, page).use { s -> s.beginText(); s.setFont(PDType1Font.HELVETICA, 24f); s.newLineAtOffset(72f, 700f); s.showText(line); s.endText() }
            }
            d.save(this)
        } })
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(pdf))
        assertTrue(idleUntil { texts(activity.window.decorView).contains("已导入 1/1 个文档") })
        // The server document keeps the PDF's two pages.
        assertEquals(2, serverDocuments().single().get("pageCount").asInt)

        // Home's recent list, the document tapped: its image tab shows the PDF's pages.
        activity.findViewById<View>(R.id.tab_home).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.rv_recent_documents)
        assertTrue(idleUntil { list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.findViewHolderForAdapterPosition(0) != null })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = Robolectric.buildActivity(DocumentDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The indicator reading 1/2 shows that the PDF's two pages load as images, with the first
        // one in view.
        assertTrue(idleUntil { detail.binding.tvPageIndicator.text.toString() == "1/2" })
        // Its Excel tab: the Excel made from the PDF in the account holds its text.
        detail.binding.tabLayout.getTabAt(3)!!.select()
        // Both lines, one from each page, must appear in the HTML of the Excel tab.
        assertTrue(idleUntil { shadowOf(detail.binding.pdfWebview).lastLoadDataWithBaseURL?.data?.let { "Invoice 2024 total" in it && "Paid by transfer" in it } == true })
    }

    @Test
    fun aPdfPickedInAFolderBecomesADocumentOfItsPages() {
        session.login()
        PDFBoxResourceLoader.init(app)
        // Three blank pages, which the document on the server must count.
        val pdf = File(app.cacheDir, "report.pdf").apply { PDDocument().use { d -> repeat(3) { d.addPage(PDPage()) }; d.save(this) } }
        val activity = folder()
        pickInFolder(activity, shared(pdf))

        assertTrue(idleUntil { serverDocuments().isNotEmpty() })
        assertEquals(3, serverDocuments().single().get("pageCount").asInt)
    }

    @Test
    @Config(shadows = [WebViewStandIn::class])
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aWordFilePickedInAFolderBecomesADocumentOfItsDrawnPages() {
        session.login()
        val docx = File(app.cacheDir, "plan.docx").apply {
            // Forty paragraphs; the assertion below expects their drawn rendering to need exactly
            // two pages.
            XWPFDocument().use { d -> repeat(40) { i -> d.createParagraph().createRun().setText("Line $i of the plan") }; outputStream().use { d.write(it) } }
        }
        val activity = folder()
        pickInFolder(activity, shared(docx))

        // The service waits a second after the page finished before it draws; the clock moves on as it would.
        assertTrue(idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); serverDocuments().isNotEmpty() })
        assertEquals(2, serverDocuments().single().get("pageCount").asInt)
    }

    @Test
    fun anotherFilePickedInAFolderIsUploadedAsADocument() {
        session.login()
        // A plain text file is neither a PDF nor Word, and it still becomes one server document
        // with pageCount 1.
        val notes = File(app.cacheDir, "notes.txt").apply { writeText("meeting notes") }
        val activity = folder()
        pickInFolder(activity, shared(notes))

        assertTrue(idleUntil { serverDocuments().isNotEmpty() })
        val doc = serverDocuments().single()
        assertEquals(1, doc.get("pageCount").asInt)
    }

    @Test
    fun importNeedsLoginAndACancelledPickImportsNothing() {
        val activity = folder()
        activity.findViewById<View>(R.id.ll_import_local).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Signed out, the tap starts no picker and shows a dialog asking to log in instead.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("该功能需要登录后使用，是否前往登录？"))

        session.login()
        // A null uri answers the picker with RESULT_CANCELED and no data.
        pickInFolder(activity, null)
        shadowOf(Looper.getMainLooper()).idle()
        // A short pause gives background work time, so an empty list here means nothing was
        // uploaded.
        Thread.sleep(200)
        assertTrue(serverDocuments().isEmpty())
    }

    /**
     * A 40x60 grey JPEG in the cache directory, named so that its title can be found afterwards.
     */
    private fun picture(name: String) = File(app.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** Shares [file] as another app does, to the activity Android resolves from the manifest; [signIn] on that screen first, then
     *  the answer where it goes: 0 the list, 1 the first folder. */
    private fun share(file: File, type: String, into: Int, signIn: (PdfSignActivity) -> Unit = {}) {
        // Read permission is granted on the intent, as a sending app does when it shares a content
        // URI.
        val send = Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, shared(file)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Resolving against the manifest confirms that PdfSignActivity is the target Android picks
        // for this share type.
        val target = app.packageManager.resolveActivity(send, 0)!!.activityInfo
        assertEquals(PdfSignActivity::class.java.name, target.name)
        // setClassName makes the intent explicit for buildActivity while keeping the action, type
        // and stream extra.
        val activity = Robolectric.buildActivity(PdfSignActivity::class.java, send.setClassName(app, target.name)).setup().get()
        signIn(activity)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, into, into.toLong())
        // Item 0 sends the file to the list and ends here; item 1 goes on to a folder picker.
        if (into == 0) return
        var picker: DialogFragment? = null
        // Waits until the MoveToFolderDialog fragment exists and has a view; picker is looked up
        // again on each round.
        assertTrue(idleUntil { picker = activity.supportFragmentManager.findFragmentByTag("MoveToFolderDialog") as? DialogFragment; picker?.view != null })
        // Layout lets the folder rows bind, and the first row is tapped.
        val folders = picker!!.requireView().findViewById<RecyclerView>(R.id.rv_folders).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        folders.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    }

    @Test
    fun aPdfAndAPictureSharedIntoTheAppLandInTheListAndAPictureInAChosenFolder() {
        session.login()
        PDFBoxResourceLoader.init(app)
        // The folder is created before any share, so the picker can offer it; its id is checked
        // against the third document.
        val folder = runBlocking { FolderRepository(app).createFolder("票据").getOrThrow() }
        share(File(app.cacheDir, "合同.pdf").apply { PDDocument().use { d -> repeat(2) { d.addPage(PDPage()) }; d.save(this) } }, "application/pdf", 0)
        // The PDF reaches Room titled with its file name minus .pdf, with two pages and no folder.
        assertTrue(idleUntil { runBlocking { AppDatabase.getInstance(app).documentDao().getAllDocumentsOnce() }.orEmpty().any { it.title == "合同" && it.pageCount == 2 && it.folderId == null } })
        share(picture("收据.jpg"), "image/jpeg", 0)
        // A null from get means the JSON has no folderId field at all.
        assertTrue(idleUntil { serverDocuments().any { it.get("title").asString == "收据" && it.get("docType").asString == "image" && it.get("folderId") == null } })
        share(picture("发票.jpg"), "image/jpeg", 1)
        // Chosen as item 1, the picture is filed into the folder created above.
        assertTrue(idleUntil { serverDocuments().any { it.get("title").asString == "发票" && it.get("pageCount").asInt == 1 && it.get("folderId")?.asString == folder.id } })
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFileSharedWhileSignedOutIsImportedAfterLoginAndTheFolderCountsEveryImport() {
        val phone = "13800138000"
        session.login(phone)
        PDFBoxResourceLoader.init(app)
        // The account and its folder are made while signed in, then the user logs out, so the
        // first share meets a signed-out app.
        runBlocking { FolderRepository(app).createFolder("合同归档").getOrThrow(); AuthTokenStore.logoutSync(app) }
        fun pdf(name: String) = File(app.cacheDir, name).apply { PDDocument().use { d -> d.addPage(PDPage()); d.save(this) } }
        // Signed out, the share asks for a login first; once signed in through that sheet, it goes on.
        share(pdf("租约.pdf"), "application/pdf", 1) { activity ->
            val sheet = activity.supportFragmentManager.findFragmentByTag("LoginBottomSheetDialogFragment") as LoginBottomSheetDialogFragment
            // The login sheet is filled on the share screen: protocol box, phone, code request,
            // then the code read from the server's /__stub/sms-code endpoint.
            val v = sheet.requireView()
            v.findViewById<CheckBox>(R.id.cb_protocol).isChecked = true
            v.findViewById<EditText>(R.id.et_phone).setText(phone)
            v.findViewById<View>(R.id.btn_get_code).performClick()
            assertTrue(idleUntil { v.findViewById<TextView>(R.id.tv_phone_display).text.isNotEmpty() })
            val code = session.get(session.server.baseUrl().replace("/api/v1/", "/__stub/") + "sms-code?phone=$phone")
            v.findViewById<EditText>(R.id.et_code).setText(JsonParser.parseString(code).asJsonObject.get("code").asString)
            v.findViewById<View>(R.id.btn_login).performClick()
            // Once login is done the share goes on and shows its destination dialog, which share
            // then answers with the folder.
            assertTrue(idleUntil { ShadowDialog.getLatestDialog() is AlertDialog })
        }
        share(pdf("附件.pdf"), "application/pdf", 1)
        share(picture("签字页.jpg"), "image/jpeg", 1)
        // Waits for the picture on the server and for two Room documents in a folder with a
        // pdfUrl, which are the two PDFs.
        assertTrue(idleUntil { serverDocuments().any { it.get("title").asString == "签字页" } &&
            runBlocking { AppDatabase.getInstance(app).documentDao().getAllDocumentsOnce() }.orEmpty().count { it.folderId != null && it.pdfUrl != null } == 2 })

        // The folder list, from the app's 文档 tab, counts all three.
        val main = ToolSteps.startApp(app)
        main.findViewById<View>(R.id.tab_document).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.ll_folder_management).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val folders = Robolectric.buildActivity(FolderListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val row = FolderSteps.rowOf(folders.findViewById(R.id.rv_folders)) { it.findViewById<TextView>(R.id.tv_folder_name).text == "合同归档" }
        // 3个文档 counts both PDFs and the picture, including the PDF that was shared before login.
        assertEquals("3个文档", row.findViewById<TextView>(R.id.tv_document_count).text.toString())
    }
}
