/*
 * Drives UnifiedCameraActivity from its start intent in Robolectric, with captured pictures taken
 * from files whose path is set in a system property. Each test runs inside a logged-in session
 * with camera permission granted. launch waits until the preview runs, nextStarted polls for the
 * next started intent, and savedPages reads the resulting document's pages from the database. The
 * tests cover gallery and PDF import, page deletion and reordering in the scan editor, and
 * watermark stamp edits, including edits kept across an activity recreation. @After clears the
 * property and stops the session so no test inherits another's state.
 */
package com.zalsavo.kuaitutu.camera

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.camera.CameraMode
import app.camera.FileCameraDevice
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.zalsavo.kuaitutu.AppStartRunner
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.PdfRendererStandIn
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.ui.activity.DocumentDetailActivity
import com.zalsavo.kuaitutu.ui.activity.ScanEditorActivity
import com.zalsavo.kuaitutu.ui.activity.UnifiedCameraActivity
import com.zalsavo.kuaitutu.ui.activity.WatermarkCameraResultActivity
import com.zalsavo.kuaitutu.ui.adapter.ScanThumbnailAdapter
import com.zalsavo.kuaitutu.ui.dialog.WatermarkEditBottomSheetFragment
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The document scan's gallery and PDF import, the scan editor's page deletion and reordering before saving,
 * and the watermark camera's stamp editor, each from UnifiedCameraActivity's own start intent.
 */
@RunWith(AppStartRunner::class)
@Config(application = Application::class, shadows = [PdfRendererStandIn::class, PdfRendererStandIn.PageStandIn::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanImportAndEditTest {
    /**
     * A getter, so every access returns the current test's application rather than one held from
     * an earlier test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var session: StandInSession

    @Before
    fun start() {
        session = StandInSession(app)
        session.login()
        // Camera permission is granted up front, because launch waits for the preview to start.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // White is the default capture until a test calls usePicture again.
        usePicture(Color.WHITE)
    }

    @After
    fun stop() {
        System.clearProperty(FileCameraDevice.SETTING)
        session.stop()
    }

    /**
     * Writes a lossless 400×300 PNG with a dark grey bar over rows 100–109 and columns 40–359. The
     * nanoTime name gives each call its own file.
     */
    private fun picture(background: Int): File = File(app.cacheDir, "page_${System.nanoTime()}.png").apply {
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply {
            eraseColor(background)
            for (y in 100 until 110) for (x in 40 until 360) setPixel(x, y, Color.DKGRAY)
        }
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Stores the new file's path in the property named by FileCameraDevice.SETTING, which later
     * captures in the editor test pick up.
     */
    private fun usePicture(background: Int) = System.setProperty(FileCameraDevice.SETTING, picture(background).absolutePath)

    private fun waitFor(done: () -> Boolean) {
        // Waits at most 500 rounds of 10 ms plus a looper drain, then returns silently, so a
        // timeout shows up as the next assertion failing.
        repeat(500) { if (done()) return; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Starts the activity in the given mode and blocks until the camera manager reports
     * previewing.
     */
    private fun launch(mode: CameraMode): UnifiedCameraActivity = Robolectric.buildActivity(UnifiedCameraActivity::class.java,
        Intent(app, UnifiedCameraActivity::class.java).putExtra(UnifiedCameraActivity.EXTRA_INITIAL_MODE, mode.index)).setup().get().also { activity ->
        waitFor { (activity.viewModel.cameraManager.isPreviewing as StateFlow<Boolean>).value }
    }

    /**
     * Looks in the capture control container first and falls back to the whole activity.
     */
    private fun click(activity: UnifiedCameraActivity, id: Int) {
        (activity.getCaptureControlContainer().findViewById<View>(id) ?: activity.findViewById(id)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns null if nothing was started within the wait.
     */
    private fun nextStarted(activity: Activity): Intent? {
        var next: Intent? = null
        waitFor { next = shadowOf(activity).nextStartedActivity; next != null }
        return next
    }

    /**
     * The document id comes from the "extra_document_id" extra, and pages are sorted by their
     * order field before comparing.
     */
    private fun savedPages(next: Intent?) = runBlocking {
        AppDatabase.getInstance(app).pageDao().getPagesByDocumentOnce(next!!.getStringExtra("extra_document_id")!!)
    }.sortedBy { it.order }

    /** Taps the import button [id] and answers the picker it opens with [result]. */
    private fun pick(activity: UnifiedCameraActivity, id: Int, result: Intent) {
        click(activity, id)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertEquals(picker.intent, shadowOf(activity).nextStartedActivity) // the picker also heads the plain start list
        // Answers the picker with RESULT_OK and the given data, as if the user had chosen the
        // files.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result)
    }

    /**
     * Builds content URIs through the app's FileProvider authority, the form a picker would
     * return.
     */
    private fun shared(file: File) = FileProvider.getUriForFile(app, "com.zalsavo.kuaitutu.fileprovider", file)

    @Test
    fun galleryPicturesAndAPdfBecomeMultiPageDocuments() {
        val gallery = launch(CameraMode.DOCUMENT_SCAN)
        val images = listOf(picture(Color.WHITE), picture(Color.LTGRAY)).map(::shared)
        // Both images go in ClipData, the multi-select form of a picker result; the first item has
        // an empty label.
        pick(gallery, R.id.btnGallery, Intent().apply { clipData = ClipData.newRawUri("", images[0]).apply { addItem(ClipData.Item(images[1])) } })
        val fromGallery = nextStarted(gallery)
        assertEquals(DocumentDetailActivity::class.java.name, fromGallery?.component?.className)
        // Only pages whose image file exists on disk are counted.
        assertEquals(2, savedPages(fromGallery).count { File(it.imagePath).isFile })

        // PDFBox's resources are initialised before building a PDF with three blank pages, so
        // three pages are expected back.
        PDFBoxResourceLoader.init(app)
        val pdf = File(app.cacheDir, "report.pdf").apply { PDDocument().use { d -> repeat(3) { d.addPage(PDPage()) }; d.save(this) } }
        // A fresh activity is needed because the first one has already moved on to the document
        // screen.
        val pdfImport = launch(CameraMode.DOCUMENT_SCAN)
        pick(pdfImport, R.id.btnImportPdf, Intent().setData(shared(pdf)))
        val fromPdf = nextStarted(pdfImport)
        assertEquals(DocumentDetailActivity::class.java.name, fromPdf?.component?.className)
        assertEquals(3, savedPages(fromPdf).count { File(it.imagePath).isFile })
    }

    @Test
    fun editorSavesTheKeptPagesInTheirNewOrder() {
        val activity = launch(CameraMode.DOCUMENT_SCAN)
        // Each capture waits for the captured list to reach i + 1 before switching pictures, so
        // the pages are red, green and blue in that order.
        listOf(Color.RED, Color.GREEN, Color.BLUE).forEachIndexed { i, color ->
            usePicture(color)
            click(activity, R.id.btnCapture)
            waitFor { activity.viewModel.capturedImages.value.size == i + 1 }
        }
        activity.findViewById<View>(R.id.floatingThumbnailContainer).performClick()
        val editor = Robolectric.buildActivity(ScanEditorActivity::class.java, nextStarted(activity)).setup().get()
        // Deletion drops the red first page, leaving green and blue, and the move then gives blue
        // and then green, which is what the checks expect.
        editor.findViewById<View>(R.id.btnDelete).performClick()
        // The thumbnail strip's drag reports its move through the adapter: the last page goes first.
        (editor.findViewById<RecyclerView>(R.id.rvPageThumbnails).adapter as ScanThumbnailAdapter).moveItem(1, 0)
        editor.findViewById<View>(R.id.btnDone).performClick()
        val next = nextStarted(editor)
        assertEquals(DocumentDetailActivity::class.java.name, next?.component?.className)
        // Point (200, 50) lies above the grey bar, so it reads the page's background colour.
        val colours = savedPages(next).map { BitmapFactory.decodeFile(it.imagePath).getPixel(200, 50) }
        assertEquals(2, colours.size)
        assertTrue(Color.blue(colours[0]) > 200 && Color.red(colours[0]) < 50)
        assertTrue(Color.green(colours[1]) > 200 && Color.red(colours[1]) < 50)
    }

    /**
     * Searches child fragment managers recursively, because the sheet may be attached below the
     * top level.
     */
    private fun FragmentManager.find(tag: String): Fragment? =
        findFragmentByTag(tag) ?: fragments.firstNotNullOfOrNull { it.childFragmentManager.find(tag) }

    @Test
    fun stampEditsShowOnTheWatermarkCamera() {
        AuthTokenStore.savePrivacyConsent(app)
        val activity = launch(CameraMode.WATERMARK_CAMERA)
        activity.findViewById<View>(R.id.watermarkPanel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is looked up by its tag after the panel click has been processed on the main
        // looper.
        val sheet = activity.supportFragmentManager.find("WatermarkEditBottomSheetFragment") as WatermarkEditBottomSheetFragment
        val view = sheet.requireView()
        view.findViewById<View>(R.id.cardTemplateAttendance).performClick()
        view.findViewById<View>(R.id.tabContent).performClick()
        // After this toggle the logo overlay is expected to be GONE, so the switch starts out on.
        view.findViewById<View>(R.id.switchLogo).performClick()
        view.findViewById<EditText>(R.id.editCustom).setText("3号工地")
        // Dismissing and draining the looper is what carries the sheet's edits onto the camera
        // overlay checked below.
        sheet.dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("3号工地", activity.findViewById<android.widget.TextView>(R.id.tvWatermarkCustomContent).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvWatermarkCustomContent).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutAttendanceBadge).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutWatermarkLogo).visibility)
    }

    @Test
    fun stampEditorKeepsTheCameraSettingsWhenTheScreenTurns() {
        AuthTokenStore.savePrivacyConsent(app)
        // The template extra preselects the attendance card, which the test later checks is still
        // selected after recreation.
        val screen = Robolectric.buildActivity(UnifiedCameraActivity::class.java, Intent(app, UnifiedCameraActivity::class.java)
            .putExtra(UnifiedCameraActivity.EXTRA_INITIAL_MODE, CameraMode.WATERMARK_CAMERA.index)
            .putExtra(WatermarkCameraResultActivity.EXTRA_WATERMARK_TEMPLATE, "ATTENDANCE")).setup()
        screen.get().findViewById<View>(R.id.watermarkPanel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A local function, so every call finds the sheet attached to the current activity instead
        // of holding a stale instance.
        fun sheet() = screen.get().supportFragmentManager.find("WatermarkEditBottomSheetFragment") as WatermarkEditBottomSheetFragment
        sheet().requireView().findViewById<View>(R.id.switchLogo).performClick()
        // recreate tears the activity down and rebuilds it, as a configuration change would.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val view = sheet().requireView()
        assertTrue(view.findViewById<View>(R.id.cardTemplateAttendance).isSelected)
        // The logo toggle made before recreation is still in effect.
        assertFalse(view.findViewById<View>(R.id.switchLogo).isSelected)
        // Toggling verify on the rebuilt sheet and then dismissing checks that edits still reach
        // the new activity's overlay.
        view.findViewById<View>(R.id.switchVerify).performClick()
        sheet().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, screen.get().findViewById<View>(R.id.layoutWatermarkVerify).visibility)
    }
}
