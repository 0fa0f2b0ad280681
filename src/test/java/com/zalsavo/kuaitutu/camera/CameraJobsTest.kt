/*
 * Opens UnifiedCameraActivity in one camera mode after another under Robolectric with native
 * graphics. Each capture reads a PNG whose path is set in the FileCameraDevice.SETTING system
 * property. Each test follows the intent the capture starts, to a detail, editor, preview, crop or
 * result screen, and checks what was stored. start signs in a StandInSession, grants CAMERA and
 * sets a white page with a dark band as the picture; stop clears both system properties and ends
 * the session. Tests that call usePicture after launch rely on the next capture reading the new
 * path. launch waits for the preview, and click, waitFor and nextStarted pump the main looper.
 * Stored pages and documents are read straight from AppDatabase.
 */
package com.zalsavo.kuaitutu.camera

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import app.camera.CameraMode
import app.camera.FileCameraDevice
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.AppStartRunner
import com.zalsavo.kuaitutu.data.PdfRendererStandIn
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.tools.ToolSteps
import com.zalsavo.kuaitutu.ui.activity.DocumentDetailActivity
import com.zalsavo.kuaitutu.ui.activity.IdCardPreviewActivity
import com.zalsavo.kuaitutu.ui.activity.ScanEditorActivity
import com.zalsavo.kuaitutu.ui.activity.SignatureScanCropActivity
import com.zalsavo.kuaitutu.ui.activity.UnifiedCameraActivity
import com.zalsavo.kuaitutu.ui.activity.WatermarkCameraResultActivity
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The camera jobs from UnifiedCameraActivity's own start intent: the mode's fragment takes a picture through
 * CameraX (the file-backed device stand-in answers) and hands it on to the next screen.
 */
@RunWith(AppStartRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraJobsTest {
    /**
     * A getter, so each use reads the current Robolectric application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var session: StandInSession

    @Before
    fun start() {
        session = StandInSession(app)
        session.login()
        // Granted in every test, so the camera can preview.
        // deniedCameraPermissionShowsTheGuideWhoseCancelCloses revokes it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Default picture for any test that sets none of its own.
        usePicture(page(Color.WHITE))
    }

    @After
    fun stop() {
        // System properties outlive a test in the JVM, so both are cleared to keep one test's
        // picture or place out of the next.
        System.clearProperty(FileCameraDevice.SETTING)
        System.clearProperty("kuaitutu.location")
        session.stop()
    }

    /**
     * A 400×300 bitmap of the given background with a DKGRAY band on rows 100 to 109 and columns
     * 40 to 359.
     */
    private fun page(background: Int): Bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply {
        eraseColor(background)
        for (y in 100 until 110) for (x in 40 until 360) setPixel(x, y, Color.DKGRAY)
    }

    private fun usePicture(bitmap: Bitmap) {
        // The nanoTime suffix gives every call a new file, so a path set earlier is never
        // overwritten.
        val file = File(app.cacheDir, "camera_${System.nanoTime()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The file path is the only link between the test and the captured picture.
        System.setProperty(FileCameraDevice.SETTING, file.absolutePath)
    }

    private fun waitFor(done: () -> Boolean) {
        // Up to 500 rounds of 10 ms, about 5 seconds. done is checked before each sleep and idle.
        // Unlike a throwing wait, it just returns on timeout, leaving the assertion after it to
        // fail.
        repeat(500) { if (done()) return; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Returns only once the camera manager's isPreviewing StateFlow reads true, so captures are
     * not attempted before preview.
     */
    private fun launch(intent: Intent): UnifiedCameraActivity =
        Robolectric.buildActivity(UnifiedCameraActivity::class.java, intent).setup().get().also { activity ->
            waitFor { (activity.viewModel.cameraManager.isPreviewing as StateFlow<Boolean>).value }
        }

    /**
     * The mode is passed as its index in EXTRA_INITIAL_MODE.
     */
    private fun launch(mode: CameraMode) =
        launch(Intent(app, UnifiedCameraActivity::class.java).putExtra(UnifiedCameraActivity.EXTRA_INITIAL_MODE, mode.index))

    private fun click(activity: UnifiedCameraActivity, id: Int) {
        (activity.getCaptureControlContainer().findViewById<View>(id) ?: activity.findViewById(id)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun nextStarted(activity: UnifiedCameraActivity): Intent? {
        var next: Intent? = null
        // Polls the shadow for a started intent and returns null if none comes within waitFor's
        // time.
        waitFor { next = shadowOf(activity).nextStartedActivity; next != null }
        return next
    }

    @Test
    fun singlePageScanBecomesAnEnhancedDocumentAndOpensItsDetail() {
        val activity = launch(CameraMode.DOCUMENT_SCAN)
        // Single-page mode, so one capture saves a document at once instead of collecting pages.
        activity.findViewById<View>(R.id.btnSinglePage).performClick()
        click(activity, R.id.btnCapture)
        val next = nextStarted(activity)
        assertEquals(DocumentDetailActivity::class.java.name, next?.component?.className)
        // The detail screen gets the new document's id under "extra_document_id".
        val id = next!!.getStringExtra("extra_document_id")!!
        val pages = runBlocking { AppDatabase.getInstance(app).pageDao().getPagesByDocumentOnce(id) }
        assertEquals(1, pages.size)
        // The page row must point at an image file that exists on disk.
        assertTrue(File(pages[0].imagePath).isFile)
    }

    @Test
    fun multiPageScanCollectsPagesForTheEditor() {
        val activity = launch(CameraMode.DOCUMENT_SCAN)
        // Without btnSinglePage the capture adds to capturedImages, one entry per capture, instead
        // of saving.
        click(activity, R.id.btnCapture)
        waitFor { activity.viewModel.capturedImages.value.size == 1 }
        click(activity, R.id.btnCapture)
        waitFor { activity.viewModel.capturedImages.value.size == 2 }
        // The thumbnail hands the collected paths to ScanEditorActivity under "image_paths".
        activity.findViewById<View>(R.id.floatingThumbnailContainer).performClick()
        val next = nextStarted(activity)
        assertEquals(ScanEditorActivity::class.java.name, next?.component?.className)
        assertEquals(2, next!!.getStringArrayListExtra("image_paths")!!.size)
    }

    @Test
    fun scanOnlyAddsThePageToTheExistingDocumentInTheEditor() {
        val db = AppDatabase.getInstance(app)
        runBlocking {
            db.documentDao().insertDocument(com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity(id = "doc-1", title = "合同", pageCount = 1))
            // The existing page reuses the default picture's file as its image.
            db.pageDao().insertPages(listOf(com.zalsavo.kuaitutu.data.local.database.entity.PageEntity(id = "doc-1_1", documentId = "doc-1", imagePath = System.getProperty(FileCameraDevice.SETTING)!!, order = 1)))
        }
        val intent = Intent(app, UnifiedCameraActivity::class.java)
            .putExtra(UnifiedCameraActivity.EXTRA_INITIAL_MODE, CameraMode.DOCUMENT_SCAN.index)
            .putExtra(UnifiedCameraActivity.EXTRA_SCAN_ONLY_MODE, true)
            .putExtra(UnifiedCameraActivity.EXTRA_EXISTING_DOCUMENT_ID, "doc-1")
            .putExtra(UnifiedCameraActivity.EXTRA_EXISTING_DOCUMENT_TITLE, "合同")
        // Scan-only mode with the existing document's id and title, so the capture goes to that
        // document.
        val activity = launch(intent)
        click(activity, R.id.btnCapture)
        val next = nextStarted(activity)
        assertEquals(ScanEditorActivity::class.java.name, next?.component?.className)
        // The editor is told which document to add to.
        assertEquals("doc-1", next!!.getStringExtra("extra_existing_document_id"))
        val editor = Robolectric.buildActivity(ScanEditorActivity::class.java, next).setup().get()
        editor.findViewById<View>(R.id.btnDone).performClick()
        waitFor { editor.isFinishing }
        // Done ends the editor with RESULT_OK; the document then has its first page plus the new
        // one.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertEquals(2, runBlocking { db.pageDao().getPagesByDocumentOnce("doc-1") }.size)
    }

    @Test
    fun appendingAfterAnAppendThatSkippedAMissingFileKeepsEveryPage() {
        val db = AppDatabase.getInstance(app)
        // The document's page folder, where the two earlier pages are copied.
        val pagesDir = File(app.filesDir, "documents/doc-1/pages").apply { mkdirs() }
        val shot = File(System.getProperty(FileCameraDevice.SETTING)!!)
        // Pages 1 and 3, as an earlier append leaves them when its first new file was missing.
        val stored = listOf(1, 3).mapIndexed { i, n ->
            com.zalsavo.kuaitutu.data.local.database.entity.PageEntity(id = "doc-1_$n", documentId = "doc-1",
                imagePath = shot.copyTo(File(pagesDir, "page_$n.jpg")).absolutePath, order = i + 1)
        }
        runBlocking {
            db.documentDao().insertDocument(com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity(id = "doc-1", title = "合同", pageCount = 2))
            db.pageDao().insertPages(stored)
        }
        // A black page, so its file is told apart from the two white copies.
        val fresh = File(app.cacheDir, "fresh.png").apply { outputStream().use { page(Color.BLACK).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val editor = Robolectric.buildActivity(ScanEditorActivity::class.java, Intent(app, ScanEditorActivity::class.java)
            .putStringArrayListExtra(ScanEditorActivity.EXTRA_IMAGE_PATHS, arrayListOf(fresh.absolutePath))
            .putExtra(ScanEditorActivity.EXTRA_EXISTING_DOCUMENT_ID, "doc-1")).setup().get()
        editor.findViewById<View>(R.id.btnDone).performClick()
        waitFor { editor.isFinishing }
        val pages = runBlocking { db.pageDao().getPagesByDocumentOnce("doc-1") }
        // Three distinct paths: the new page has a file of its own. Had it taken page_3.jpg's
        // path, this count would be 2.
        assertEquals(3, pages.map { it.imagePath }.distinct().size)
        // page_3.jpg still holds the bytes of the original shot.
        assertTrue(shot.readBytes().contentEquals(File(stored[1].imagePath).readBytes()))
    }

    @Test
    @Config(shadows = [PdfRendererStandIn::class, PdfRendererStandIn.PageStandIn::class])
    fun continueScanInAPptDocumentAddsThePageToIt() {
        val db = AppDatabase.getInstance(app)
        val page = System.getProperty(FileCameraDevice.SETTING)!!
        runBlocking {
            db.documentDao().insertDocument(com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity(id = "doc-ppt", title = "课件", pageCount = 1, docType = "scan_ppt"))
            // The one page of this document has order 0.
            db.pageDao().insertPages(listOf(com.zalsavo.kuaitutu.data.local.database.entity.PageEntity(id = "doc-ppt_1", documentId = "doc-ppt", imagePath = page, order = 0)))
        }
        // Opens the document by its title from the Home list, as a user would.
        val detail = ToolSteps.openFromHome(app, "课件")
        // From the PDF tab, whose viewer lists the document's page.
        fun viewerPages() = shadowOf(detail.binding.pdfWebview).lastLoadedUrl?.let { org.json.JSONArray(android.net.Uri.parse(it).getQueryParameter("images")).length() }
        // Tab 1 is the PDF tab.
        detail.binding.tabLayout.getTabAt(1)!!.select()
        waitFor { viewerPages() == 1 }
        assertEquals(1, viewerPages())
        detail.findViewById<View>(R.id.btn_continue_scan_doc).performClick()
        var next: Intent? = null
        // Skips any other started intent until the one for UnifiedCameraActivity appears.
        waitFor { next = shadowOf(detail).nextStartedActivity; next?.component?.className == UnifiedCameraActivity::class.java.name }
        assertTrue(next!!.getBooleanExtra(UnifiedCameraActivity.EXTRA_SCAN_ONLY_MODE, false))
        assertEquals("doc-ppt", next!!.getStringExtra(UnifiedCameraActivity.EXTRA_EXISTING_DOCUMENT_ID))
        val camera = launch(next!!)
        click(camera, R.id.btnCapture)
        // In scan-only mode the capture ends the camera with RESULT_OK; no editor comes between.
        waitFor { camera.isFinishing }
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(camera).resultCode)
        assertEquals(2, runBlocking { db.pageDao().getPagesByDocumentOnce("doc-ppt") }.size)
        // Back on the detail, its pages and the PDF tab's viewer count the new page.
        shadowOf(detail).receiveResult(next, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        waitFor { viewerPages() == 2 }
        assertEquals(2, viewerPages())
        detail.binding.tabLayout.getTabAt(0)!!.select()
        // The image tab's indicator counts the new page: page 1 of 2.
        assertEquals("1/2", detail.binding.tvPageIndicator.text.toString())
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi", shadows = [PdfRendererStandIn::class, PdfRendererStandIn.PageStandIn::class])
    fun continueScanOnAScanInTheAccountAddsThePageToIt() {
        val main = mainTab(R.id.tab_home)
        main.findViewById<View>(R.id.tab_scan).performClick()                    // a 1-page scan by the floating 完成
        val scan = launch(shadowOf(main).nextStartedActivity)
        click(scan, R.id.btnCapture)
        waitFor { scan.viewModel.capturedImages.value.size == 1 }
        scan.findViewById<View>(R.id.btnFloatingDone).performClick()
        val detail = Robolectric.buildActivity(DocumentDetailActivity::class.java, nextStarted(scan)).setup().get()
        // Waits until the document has a cloud id and no document is still being processed, so
        // later pages join a synced document.
        ToolSteps.waitFor("the cloud copy") { detail.getCloudId() != null && DocumentDetailActivity.processingIds.isEmpty() }
        // Its PDF tab, then 继续扫描 there → one more page → 完成 in the editor.
        fun viewerPages() = shadowOf(detail.binding.pdfWebview).lastLoadedUrl?.let { org.json.JSONArray(android.net.Uri.parse(it).getQueryParameter("images")).length() }
        detail.binding.tabLayout.getTabAt(1)!!.select()
        ToolSteps.waitFor("the PDF of 1 page") { viewerPages() == 1 }
        detail.findViewById<View>(R.id.btn_continue_scan_doc).performClick()
        // ToolSteps.started returns the started intent for UnifiedCameraActivity.
        val next = ToolSteps.started(detail, UnifiedCameraActivity::class.java)
        val camera = launch(next)
        click(camera, R.id.btnCapture)
        waitFor { camera.viewModel.capturedImages.value.size == 1 }
        // A normal multi-page capture this time, so the thumbnail leads through
        // ScanEditorActivity.
        camera.findViewById<View>(R.id.floatingThumbnailContainer).performClick()
        val toEditor = nextStarted(camera)!!
        val editor = Robolectric.buildActivity(ScanEditorActivity::class.java, toEditor).setup().get()
        editor.findViewById<View>(R.id.btnDone).performClick()
        ToolSteps.waitFor("the editor's save") { editor.isFinishing }
        // The editor's result goes back to the camera, which then finishes and returns its result
        // to the detail.
        shadowOf(camera).receiveResult(toEditor, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        ToolSteps.waitFor("the camera's end") { camera.isFinishing }
        // Back on the detail, its PDF and its pages count the new page.
        shadowOf(detail).receiveResult(next, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        ToolSteps.waitFor("the PDF of 2 pages") { viewerPages() == 2 }
        detail.binding.tabLayout.getTabAt(0)!!.select()
        assertEquals("1/2", detail.binding.tvPageIndicator.text.toString())
    }

    @Test
    fun whiteboardScanBecomesAWhiteboardDocument() {
        val activity = launch(CameraMode.WHITEBOARD_SCAN)
        // Single-page mode, as in the document scan, so one capture saves at once.
        activity.findViewById<View>(R.id.btnSinglePage).performClick()
        click(activity, R.id.btnCapture)
        val next = nextStarted(activity)
        assertEquals(DocumentDetailActivity::class.java.name, next?.component?.className)
        val doc = runBlocking { AppDatabase.getInstance(app).documentDao().getDocumentById(next!!.getStringExtra("extra_document_id")!!) }
        // The mode decides the saved document's type.
        assertEquals("scan_whiteboard", doc?.docType)
    }

    /** MainActivity from the launcher, consent given, on the tab [tab]. */
    private fun mainTab(tab: Int): com.zalsavo.kuaitutu.ui.activity.MainActivity {
        // Granted, so MainActivity's notification-permission request does not land among the started activities.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val main = Robolectric.buildActivity(com.zalsavo.kuaitutu.ui.activity.MainActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Tab ids decide where the test starts; the looper is idled so the tab shows.
        main.findViewById<View>(tab).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    @Test
    fun pptAndHandwritingTilesScanIntoDocumentsOfTheirType() {
        val main = mainTab(R.id.tab_tool)
        // Each tile is paired with the document type it must produce. Each round launches the
        // camera from the intent that tile started.
        for ((tile, type) in listOf(R.id.ll_capture_ppt to "scan_ppt", R.id.ll_capture_handwriting to "scan_handwriting")) {
            main.findViewById<View>(tile).performClick()
            val activity = launch(shadowOf(main).nextStartedActivity)
            click(activity, R.id.btnCapture)
            val next = nextStarted(activity)
            assertEquals(DocumentDetailActivity::class.java.name, next?.component?.className)
            val id = next!!.getStringExtra("extra_document_id")!!
            val db = AppDatabase.getInstance(app)
            assertEquals(type, runBlocking { db.documentDao().getDocumentById(id) }?.docType)
            // One capture, one page.
            assertEquals(1, runBlocking { db.pageDao().getPagesByDocumentOnce(id) }.size)
        }
    }

    /** The preview the intent opens, once it shows [pages] pages. */
    private fun preview(intent: Intent?, pages: Int): IdCardPreviewActivity {
        // Checks the target before building the preview from the same intent.
        assertEquals(IdCardPreviewActivity::class.java.name, intent?.component?.className)
        val preview = Robolectric.buildActivity(IdCardPreviewActivity::class.java, intent).setup().get()
        val indicator = preview.findViewById<android.widget.TextView>(R.id.tv_page_indicator)
        // Waits for the indicator to show the first of the expected number of pages.
        waitFor { indicator.text.toString() == "1/$pages" }
        assertEquals("1/$pages", indicator.text.toString())
        return preview
    }

    @Test
    fun idCardAndHouseholdScannedSignedInAreInTheCertificateFolder() {
        val main = mainTab(R.id.tab_tool)
        // ID card expects a 3-page preview and household register 1.
        for ((type, pages) in listOf(R.id.btnCardTypeIdCard to 3, R.id.btnCardTypeHousehold to 1)) {
            main.findViewById<View>(R.id.ll_scan_id).performClick()
            val camera = launch(shadowOf(main).nextStartedActivity)
            camera.findViewById<View>(type).performClick()
            camera.findViewById<View>(R.id.btnStartCapture).performClick()
            // Captures min(pages, 2): two shots for the ID card, whose preview then reports 3
            // pages, and one for the household register.
            for (n in 1..minOf(pages, 2)) { click(camera, R.id.btnCapture); waitFor { camera.viewModel.idCardCapturedPaths.value.size == n } }
            // After one capture the floating done button ends the capture; after two, the camera
            // moves on by itself.
            if (pages == 1) camera.findViewById<View>(R.id.btnFloatingDone).performClick()
            preview(nextStarted(camera), pages)
        }
        main.findViewById<View>(R.id.tab_profile).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.llIdCardFolder).performClick()
        // The certificate folder is opened from the Profile row's started intent.
        val folder = Robolectric.buildActivity(com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoGalleryActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val household = folder.findViewById<android.widget.TextView>(R.id.hub_household_action)
        // The household hub counts one saved item.
        waitFor { household.text.toString() == "1张" }
        assertEquals("1张", household.text.toString())
        // The ID-card hub lists one certificate. Tapping it reopens the 3-page preview, whose
        // front image must load.
        folder.findViewById<View>(R.id.card_id_card).performClick()
        val list = folder.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_certificates)
        waitFor { list.adapter?.itemCount == 1 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        val front = preview(shadowOf(folder).nextStartedActivity, 3).findViewById<android.widget.ImageView>(R.id.iv_front_image)
        waitFor { front.drawable != null }
        assertNotNull(front.drawable)
    }

    @Test
    fun aPictureWithoutACodeShowsTheAppsMessage() {
        val activity = launch(CameraMode.QR_SCAN)
        // The default picture holds no code.
        click(activity, R.id.btnCapture)
        waitFor { ToolSteps.shows(activity, "未识别到二维码或条形码") }
        assertTrue(ToolSteps.shows(activity, "未识别到二维码或条形码"))
        // Only the message shows; no dialog is left open.
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
    }

    @Test
    fun aQrCodeAndABarcodeShowTheirResultDialogs() {
        val activity = launch(CameraMode.QR_SCAN)
        for ((format, text, title) in listOf(Triple(BarcodeFormat.QR_CODE, "https://example.com/scan", "二维码识别结果"),
                Triple(BarcodeFormat.CODE_128, "KT-2024-0815", "条形码识别结果"))) {
            // A 300×300 matrix for the QR code and 300×100 for CODE_128.
            val matrix = MultiFormatWriter().encode(text, format, 300, if (format == BarcodeFormat.QR_CODE) 300 else 100)
            usePicture(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.WHITE)
                // Drawn 50 px in from the top-left of a 400×400 white bitmap. 300 + 50 = 350
                // leaves a white margin on every side.
                for (y in 0 until matrix.height) for (x in 0 until matrix.width) if (matrix[x, y]) setPixel(x + 50, y + 50, Color.BLACK)
            })
            click(activity, R.id.btnCapture)
            // The result dialog appears once the code is read.
            waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals(title, dialog.findViewById<android.widget.TextView>(R.id.txt_title).text.toString())
            assertEquals(text, dialog.findViewById<android.widget.TextView>(R.id.txt_content).text.toString())
            // Cancelled and idled so the next round's dialog is a new one.
            dialog.findViewById<View>(R.id.btn_cancel).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun deniedCameraPermissionShowsTheGuideWhoseCancelCloses() {
        // Denied before launch, so launch(), which waits for a preview, is not used.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(UnifiedCameraActivity::class.java,
            Intent(app, UnifiedCameraActivity::class.java)).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.permission_guide_container).visibility)
        activity.findViewById<View>(R.id.btn_cancel_permission).performClick()
        // Cancel in the guide finishes the screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun watermarkCameraStampsTheTimeAndPlaceOnThePhoto() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // A comma-separated location for the app to read. The place label expected below is its
        // last two fields joined.
        System.setProperty("kuaitutu.location", "31.2304,121.4737,上海市,黄浦区")
        // A dark-green page, kept to compare against the stamped file pixel by pixel.
        val photo = page(Color.rgb(20, 90, 40)).also { usePicture(it) }
        val main = mainTab(R.id.tab_tool)
        main.findViewById<View>(R.id.ll_watermark_camera).performClick()
        val activity = launch(shadowOf(main).nextStartedActivity)
        val location = activity.findViewById<android.widget.TextView>(R.id.tvWatermarkLocation)
        waitFor { location.text.toString() == "上海市黄浦区" }
        val minute = java.text.SimpleDateFormat("HH:mm")
        // The minute before the capture. The time below may equal it or the minute after, so a
        // capture across a minute boundary still passes.
        val before = minute.format(java.util.Date())
        click(activity, R.id.btnCapture)
        val next = nextStarted(activity)
        assertEquals(WatermarkCameraResultActivity::class.java.name, next?.component?.className)
        // The stamp is the camera screen's panel: the place given and the time of the capture.
        assertEquals("上海市黄浦区", location.text.toString())
        val time = activity.findViewById<android.widget.TextView>(R.id.tvWatermarkTime).text.toString()
        assertTrue(time == before || time == minute.format(java.util.Date()))
        val stamped = android.graphics.BitmapFactory.decodeFile(next!!.getStringArrayListExtra("extra_image_paths")!!.single())
        // Counts pixels in the rectangle whose green rose by more than 60 over the photo's. The
        // background green is 90, so white text raises it to 255.
        fun changed(x0: Int, y0: Int, x1: Int, y1: Int) = (y0 until y1).sumOf { y -> (x0 until x1).count { x ->
            Color.green(stamped.getPixel(x, y)) - Color.green(photo.getPixel(x, y)) > 60 } }
        assertTrue(changed(0, 200, 200, 300) > 50)   // white text at the bottom left
        // The top-right 200×100 area, above the band, must be untouched.
        assertEquals(0, changed(200, 0, 400, 100))
    }

    @Test
    fun aPlaceTypedInTheStampEditorStaysOnTheWatermark() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        System.setProperty("kuaitutu.location", "31.2304,121.4737,上海市,黄浦区")
        val main = mainTab(R.id.tab_tool)
        main.findViewById<View>(R.id.ll_watermark_camera).performClick()
        val activity = launch(shadowOf(main).nextStartedActivity)
        val location = activity.findViewById<android.widget.TextView>(R.id.tvWatermarkLocation)
        waitFor { location.text.toString() == "上海市黄浦区" }
        activity.findViewById<View>(R.id.watermarkPanel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The editor sheet sits in the child manager of one of the activity's fragments, so each
        // fragment's child manager is searched for the tag.
        val sheet = activity.supportFragmentManager.fragments.firstNotNullOf {
            it.childFragmentManager.findFragmentByTag("WatermarkEditBottomSheetFragment") } as androidx.fragment.app.DialogFragment
        val view = sheet.requireView()
        // Content tab, then the place row, a typed place, and back out of the place page.
        view.findViewById<View>(R.id.tabContent).performClick()
        view.findViewById<View>(R.id.rowLocation).performClick()
        view.findViewById<android.widget.EditText>(R.id.etLocationSearch).setText("3号工地")
        view.findViewById<View>(R.id.btnBackFromLocation).performClick()
        sheet.dismiss()
        // About a second of idling and sleeping, enough for any new location to come in.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // Closing the editor keeps the place typed there: it is not located again over it.
        assertEquals("3号工地", location.text.toString())
        assertEquals(View.VISIBLE, location.visibility)
    }

    @Test
    fun signatureCaptureGoesToTheSignatureCrop() {
        // The signature intent uses handwriting mode with SIGNATURE as the subject.
        val intent = UnifiedCameraActivity.createSignatureCaptureIntent(app, CameraMode.HANDWRITING_SCAN, SignatureScanCropActivity.SubjectType.SIGNATURE)
        val activity = launch(intent)
        click(activity, R.id.btnCapture)
        val next = nextStarted(activity)
        assertEquals(SignatureScanCropActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun examEraseRemovesPenStrokesIntoANewDocument() {
        // A blue band on rows 200 to 209 over the default page; the erase must remove it.
        usePicture(page(Color.WHITE).apply { for (y in 200 until 210) for (x in 40 until 360) setPixel(x, y, Color.BLUE) })
        val activity = launch(CameraMode.EXAM_ERASE)
        click(activity, R.id.btnCapture)
        val next = nextStarted(activity)
        assertEquals(DocumentDetailActivity::class.java.name, next?.component?.className)
        val page = runBlocking {
            val db = AppDatabase.getInstance(app)
            // single() also asserts exactly one document of this type.
            val doc = db.documentDao().getAllDocumentsOnce()!!.single { it.docType == "handwriting_removal" }
            db.pageDao().getPagesByDocumentOnce(doc.id).single()
        }
        // The unerased picture is kept beside the erased one.
        assertNotNull(page.originalImagePath)
        val erased = android.graphics.BitmapFactory.decodeFile(page.imagePath)
        // Pixel (200, 205) lies in the blue band. With both red and blue above 200 it is near
        // white, so the stroke is gone.
        assertTrue(Color.blue(erased.getPixel(200, 205)) > 200 && Color.red(erased.getPixel(200, 205)) > 200)
    }

    @Test
    fun aScanSavedInTheEditorShowsOnHomeAtOnce() {
        val main = mainTab(R.id.tab_home)
        val recent = main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_recent_documents)
        main.findViewById<View>(R.id.tv_start_scan).performClick()                // 开始扫描 on the empty Home
        val camera = launch(shadowOf(main).nextStartedActivity)
        // Two captures, each waited for in capturedImages.
        for (n in 1..2) { click(camera, R.id.btnCapture); waitFor { camera.viewModel.capturedImages.value.size == n } }
        camera.findViewById<View>(R.id.floatingThumbnailContainer).performClick()
        val editor = Robolectric.buildActivity(ScanEditorActivity::class.java, nextStarted(camera)).setup().get()
        editor.findViewById<View>(R.id.btnDone).performClick()
        ToolSteps.waitFor("the scan on Home") { recent.adapter?.itemCount == 1 }
        // The one recent document holds both pages.
        assertEquals(2, (recent.adapter as com.zalsavo.kuaitutu.ui.adapter.DocumentFragmentAdapter).getItems().single().pageCount)
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun scansSavedWithoutTheEditorShowOnHomeAtOnce() {
        val main = mainTab(R.id.tab_home)
        val recent = (main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_recent_documents).adapter
            as com.zalsavo.kuaitutu.ui.adapter.DocumentFragmentAdapter)
        // Compares the page counts sorted, so the order Home lists documents in does not matter.
        fun onHome(pages: List<Int>) = ToolSteps.waitFor("$pages on Home") { recent.getItems().map { it.pageCount }.sorted() == pages }
        main.findViewById<View>(R.id.tab_scan).performClick()                    // 1 page from the centre 扫描 button
        val single = launch(shadowOf(main).nextStartedActivity)
        single.findViewById<View>(R.id.btnSinglePage).performClick()
        click(single, R.id.btnCapture)
        // The single-page document shows without any editor or detail step.
        onHome(listOf(1))
        main.findViewById<View>(R.id.tab_scan).performClick()                    // 3 pages, the floating 完成
        val multi = launch(shadowOf(main).nextStartedActivity)
        for (n in 1..3) { click(multi, R.id.btnCapture); waitFor { multi.viewModel.capturedImages.value.size == n } }
        multi.findViewById<View>(R.id.btnFloatingDone).performClick()
        onHome(listOf(1, 3))
        // Blue band on the picture for the exam-erase round.
        usePicture(page(Color.WHITE).apply { for (y in 200 until 210) for (x in 40 until 360) setPixel(x, y, Color.BLUE) })
        main.findViewById<View>(R.id.btn_test_paper_erasure).performClick()     // 试卷擦除 of 2 pages, saved by the detail
        val erase = launch(shadowOf(main).nextStartedActivity)
        // Multi-page mode, counted by tvFloatingPhotoCount.
        erase.findViewById<View>(R.id.btnMultiPage).performClick()
        val count = erase.findViewById<android.widget.TextView>(R.id.tvFloatingPhotoCount)
        for (n in 1..2) { click(erase, R.id.btnCapture); waitFor { count.text.toString() == "$n" } }
        erase.findViewById<View>(R.id.btnFloatingDone).performClick()
        // Building the detail is what saves this one; the activity itself is not kept.
        Robolectric.buildActivity(DocumentDetailActivity::class.java, nextStarted(erase)).setup()
        // The three documents, of 1, 2 and 3 pages.
        onHome(listOf(1, 2, 3))
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun examEraseOfTwoPagesBecomesOneCloudDocumentWhoseOriginalsShowThroughTheSwitch() {
        usePicture(page(Color.WHITE).apply { for (y in 200 until 210) for (x in 40 until 360) setPixel(x, y, Color.BLUE) })
        val main = mainTab(R.id.tab_home)
        main.findViewById<View>(R.id.btn_test_paper_erasure).performClick()        // 试卷擦除
        val camera = launch(shadowOf(main).nextStartedActivity)
        camera.findViewById<View>(R.id.btnMultiPage).performClick()
        val count = camera.findViewById<android.widget.TextView>(R.id.tvFloatingPhotoCount)
        // The floating counter reads 1 and then 2 as the captures land.
        for (n in 1..2) { click(camera, R.id.btnCapture); waitFor { count.text.toString() == "$n" } }
        camera.findViewById<View>(R.id.btnFloatingDone).performClick()
        val detail = Robolectric.buildActivity(DocumentDetailActivity::class.java, nextStarted(camera)).setup().get()   // erases the pages, then saves them
        val dao = AppDatabase.getInstance(app).documentDao()
        var saved: com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity? = null
        // Waits for the erased document to have a cloud id, which shows it was uploaded.
        ToolSteps.waitFor("the cloud document") { saved = runBlocking { dao.getAllDocumentsOnce() }.orEmpty().singleOrNull { it.docType == "handwriting_removal" && it.cloudId != null }; saved != null }
        // Fetches the cloud document with the app's stored bearer token through a separate
        // OkHttpClient.
        val request = okhttp3.Request.Builder().url(session.server.baseUrl() + "documents/${saved!!.cloudId}")
            .header("Authorization", "Bearer " + com.zalsavo.kuaitutu.data.local.AuthTokenStore.getToken(app)).build()
        // The page list is read from data.pages of the JSON answer.
        val pages = okhttp3.OkHttpClient().newCall(request).execute().use { com.google.gson.JsonParser.parseString(it.body!!.string()) }
            .asJsonObject.getAsJsonObject("data").getAsJsonArray("pages").map { it.asJsonObject }
        assertEquals(2, pages.size)                                              // both pages, each erased, its original beside it
        // Downloads an image and checks pixel (200, 205) for the blue band: red below 100 and blue
        // above 200.
        fun blue(url: String) = session.getBytes(url).let { android.graphics.BitmapFactory.decodeByteArray(it, 0, it.size) }.getPixel(200, 205).let { Color.red(it) < 100 && Color.blue(it) > 200 }
        // No erased image keeps the band, and every original still has it.
        assertTrue(pages.none { blue(it.get("imageUrl").asString) } && pages.all { blue(it.get("originalUrl").asString) })
        /** 原图 on the erased document's [screen]: on, the page's original; off, the erased page again. */
        fun originalSwitchWorks(screen: DocumentDetailActivity) {
            // Samples the middle column at height × 205 / 300, which scales row 205 of the 300-px
            // page to the shown bitmap. At 600 px tall it reads row 410.
            fun blueLine() = (screen.binding.ivDocument.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap
                ?.let { it.getPixel(it.width / 2, it.height * 205 / 300) }?.let { Color.red(it) < 100 && Color.blue(it) > 200 }
            // Starts from the switch shown and the erased page on screen.
            ToolSteps.waitFor("原图") { screen.binding.switchOriginal.isShown && blueLine() == false }
            // hiddenControls must find nothing on the decor view.
            assertTrue(com.zalsavo.kuaitutu.ui.hiddenControls(screen.window.decorView).isEmpty())
            screen.binding.switchOriginal.performClick()
            ToolSteps.waitFor("the original") { blueLine() == true }
            screen.binding.switchOriginal.performClick()
            ToolSteps.waitFor("the erased page") { blueLine() == false }
        }
        // Checked on the detail that did the saving, and again on a detail opened from Home by the
        // document's title.
        originalSwitchWorks(detail)
        originalSwitchWorks(ToolSteps.openFromHome(app, saved!!.title))
    }

    @Test
    fun watermarkRemovalSavesTheCleanedPictureAndShowsTheResult() {
        // A light-gray band on rows 150 to 169. LTGRAY has red 204, so red above 240 at (200, 160)
        // shows it was cleaned.
        usePicture(page(Color.WHITE).apply { for (y in 150 until 170) for (x in 40 until 360) setPixel(x, y, Color.LTGRAY) })
        val activity = launch(CameraMode.WATERMARK_REMOVE)
        click(activity, R.id.btnCapture)
        val next = nextStarted(activity)
        assertEquals(com.zalsavo.kuaitutu.ui.activity.WatermarkResultActivity::class.java.name, next?.component?.className)
        // The result screen gets the cleaned file under "extra_image_path".
        val cleaned = android.graphics.BitmapFactory.decodeFile(next!!.getStringExtra("extra_image_path"))
        assertTrue(Color.red(cleaned.getPixel(200, 160)) > 240)
    }

    @Test
    fun watermarkRemovalWhoseCloudUploadFailsShowsTheLocalCopyAndSaysSo() {
        // The server has ended the session's tokens, so the cloud upload is refused; the picture is kept on the phone.
        val expire = session.server.baseUrl().replace("/api/v1/", "/__stub/") + "users/${com.zalsavo.kuaitutu.data.local.AuthTokenStore.getUserId(app)}/expire-tokens"
        // An empty JSON POST; the response is closed unread.
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(expire).post("{}".toRequestBody()).build()).execute().close()
        val activity = launch(CameraMode.WATERMARK_REMOVE)
        click(activity, R.id.btnCapture)
        val next = nextStarted(activity)
        assertEquals(com.zalsavo.kuaitutu.ui.activity.WatermarkResultActivity::class.java.name, next?.component?.className)
        // The expected text doubles as the assertion's message.
        assertTrue("已保存到本地，云端同步失败", ToolSteps.shows(activity, "已保存到本地，云端同步失败"))
    }

    @Test
    fun textExtractPhotoGoesToTheCropAndACancelledCropStaysOnTheCamera() {
        val activity = launch(CameraMode.TEXT_EXTRACT)
        click(activity, R.id.btnCapture)
        val crop = nextStarted(activity)
        // The capture goes to UCropActivity before any text step.
        assertEquals(com.yalantis.ucrop.UCropActivity::class.java.name, crop?.component?.className)
        val shadow = shadowOf(activity)
        // A cancelled crop returns with no data.
        shadow.receiveResult(crop, android.app.Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing else starts, and the camera stays open.
        assertNull(shadow.nextStartedActivity)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun idPhotoCaptureGoesToTheClothesStep() {
        val activity = launch(CameraMode.ID_PHOTO)
        click(activity, R.id.btnCapture)
        val next = nextStarted(activity)
        assertEquals(com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoClothesSelectActivity::class.java.name, next?.component?.className)
        // The clothes step gets the photo's path under "IMAGE_PATH", and the file exists.
        assertTrue(File(next!!.getStringExtra("IMAGE_PATH")!!).isFile)
    }
}
