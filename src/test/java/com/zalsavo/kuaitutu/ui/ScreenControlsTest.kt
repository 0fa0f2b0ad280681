/*
 * Checks, under Robolectric at a phone's screen size, that every clickable control the app shows
 * can really be seen and tapped. hiddenControls walks a view tree and reports each
 * listener-bearing view that is zero-sized, blank, or covered at its centre by an unrelated view
 * that draws. The tests reach screens as a user or caller would (launcher intent, tab clicks,
 * intents built by the activities' own start helpers) and pass each window or dialog to
 * hiddenControls through controlsOf. They collect every report before comparing against an empty
 * list, so one failure lists all problems. Each test gets its own StandInSession from start(),
 * stopped in stop().
 */
package com.zalsavo.kuaitutu.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.camera.CameraMode
import app.camera.FileCameraDevice
import com.google.gson.Gson
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.yalantis.ucrop.UCrop
import com.zalsavo.kuaitutu.AppStartRunner
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.PdfRendererStandIn
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.WebViewStandIn
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.FeedbackDto
import com.zalsavo.kuaitutu.data.remote.dto.IdPhoto
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec
import com.zalsavo.kuaitutu.data.repository.FolderRepository
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.domain.model.PageUpdateItem
import com.zalsavo.kuaitutu.idphoto.IdPhotoSteps
import com.zalsavo.kuaitutu.tools.ToolSteps
import com.zalsavo.kuaitutu.ui.activity.AboutActivity
import com.zalsavo.kuaitutu.ui.activity.AccountSecurityActivity
import com.zalsavo.kuaitutu.ui.activity.AutoRenewalAgreementActivity
import com.zalsavo.kuaitutu.ui.activity.AutoRenewalManagementActivity
import com.zalsavo.kuaitutu.ui.activity.CategoryDocumentListActivity
import com.zalsavo.kuaitutu.ui.activity.CloudStorageActivity
import com.zalsavo.kuaitutu.ui.activity.DeleteAccountActivity
import com.zalsavo.kuaitutu.ui.activity.DeviceManageActivity
import com.zalsavo.kuaitutu.ui.activity.DocumentConvertActivity
import com.zalsavo.kuaitutu.ui.activity.DocumentExportActivity
import com.zalsavo.kuaitutu.ui.activity.DocumentManagementActivity
import com.zalsavo.kuaitutu.ui.activity.DocumentSearchActivity
import com.zalsavo.kuaitutu.ui.activity.EditAvatarActivity
import com.zalsavo.kuaitutu.ui.activity.EditNicknameActivity
import com.zalsavo.kuaitutu.ui.activity.FeedbackActivity
import com.zalsavo.kuaitutu.ui.activity.FeedbackDetailActivity
import com.zalsavo.kuaitutu.ui.activity.FeedbackHistoryActivity
import com.zalsavo.kuaitutu.ui.activity.FolderDetailActivity
import com.zalsavo.kuaitutu.ui.activity.FolderListActivity
import com.zalsavo.kuaitutu.ui.activity.FullScreenImagePreviewActivity
import com.zalsavo.kuaitutu.ui.activity.HelpBoostActivity
import com.zalsavo.kuaitutu.ui.activity.IdCardPreviewActivity
import com.zalsavo.kuaitutu.ui.activity.ImageEditorActivity
import com.zalsavo.kuaitutu.ui.activity.InviteFriendsActivity
import com.zalsavo.kuaitutu.ui.activity.InvitePosterActivity
import com.zalsavo.kuaitutu.ui.activity.DocumentDetailActivity
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import com.zalsavo.kuaitutu.ui.activity.ManageSubscriptionActivity
import com.zalsavo.kuaitutu.ui.activity.MemberCenterActivity
import com.zalsavo.kuaitutu.ui.activity.OrderHistoryActivity
import com.zalsavo.kuaitutu.ui.activity.PageManagementActivity
import com.zalsavo.kuaitutu.ui.activity.PdfEditActivity
import com.zalsavo.kuaitutu.ui.activity.PdfSignActivity
import com.zalsavo.kuaitutu.ui.activity.PhoneLoginActivity
import com.zalsavo.kuaitutu.ui.activity.PhoneLoginActivityNew
import com.zalsavo.kuaitutu.ui.activity.PicturePickerActivity
import com.zalsavo.kuaitutu.ui.activity.PrivacySettingsActivity
import com.zalsavo.kuaitutu.ui.activity.ScanEditorActivity
import com.zalsavo.kuaitutu.ui.activity.SignatureDrawActivity
import com.zalsavo.kuaitutu.ui.activity.SignatureScanCropActivity
import com.zalsavo.kuaitutu.ui.activity.TextSelectionActivity
import com.zalsavo.kuaitutu.ui.activity.UnifiedCameraActivity
import com.zalsavo.kuaitutu.ui.activity.VipSubscribeActivity
import com.zalsavo.kuaitutu.ui.activity.WatermarkCameraResultActivity
import com.zalsavo.kuaitutu.ui.activity.WatermarkImageCropActivity
import com.zalsavo.kuaitutu.ui.activity.WatermarkPreviewActivity
import com.zalsavo.kuaitutu.ui.activity.WatermarkResultActivity
import com.zalsavo.kuaitutu.ui.activity.WebBrowserActivity
import com.zalsavo.kuaitutu.ui.activity.WordEditorActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoCameraActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoClothesSelectActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoCompressActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoCompressResultActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoEditActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoExportActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoGalleryActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.time.Duration
import kotlinx.coroutines.runBlocking

/**
 * Every shown view that the code gives a click listener must have a size, a word or art, and no other view
 * on top at its centre. Controls scrolled out of sight are skipped.
 */
fun hiddenControls(root: View): List<String> {
    val problems = ArrayList<String>()
    // Resource ids carry their package in the top byte: 0x7f0a0001 ushr 24 is 0x7f, so its entry
    // name is used. NO_ID (-1) gives 0xff and ids from View.generateViewId give 0, and both fall
    // back to the class's simple name.
    fun name(v: View) = if (v.id ushr 24 in 1..0x7f) v.resources.getResourceEntryName(v.id) else v.javaClass.simpleName
    // CompoundButton must stay ahead of TextView, its superclass, so a check box with no label
    // still counts. A group has content only through a visible, non-empty child that itself has
    // content; any other view counts if it has a background or its class is not from the android.
    // packages.
    fun hasContent(v: View): Boolean = when (v) {
        is CompoundButton -> true
        is TextView -> !v.text.isNullOrBlank() || v.compoundDrawables.any { it != null }
        is ImageView -> v.drawable != null
        is ViewGroup -> (0 until v.childCount).map { v.getChildAt(it) }
            .any { it.visibility == View.VISIBLE && it.width > 0 && it.height > 0 && hasContent(it) }
        else -> v.background != null || !v.javaClass.name.startsWith("android.")
    }
    // A view is a candidate cover when it has a background, text or a drawable, or when it is
    // clickable even if it paints nothing.
    fun drawsSomething(v: View) = v.background != null || v.isClickable ||
        (v is TextView && !v.text.isNullOrBlank()) || (v is ImageView && v.drawable != null)
    // Finds the topmost candidate under (x, y). Children are tried from highest z down, and among
    // equal z from last child to first, the reverse of drawing order; the first child to answer
    // ends the search through the non-local return. A group is returned itself only when no child
    // answers and it draws something. Invisible, fully transparent, off-screen or missed views
    // give null.
    fun topAt(v: View, x: Int, y: Int): View? {
        val r = Rect()
        if (v.visibility != View.VISIBLE || v.alpha == 0f || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) return null
        if (v is ViewGroup) (0 until v.childCount).map { v.getChildAt(it) }.withIndex()
            .sortedWith(compareBy({ it.value.z }, { it.index })).asReversed()
            .forEach { c -> topAt(c.value, x, y)?.let { return it } }
        return if (drawsSomething(v)) v else null
    }
    // True when either view is the other or one of its ancestors, so a button's own label or icon
    // lying on top of it is not a cover.
    fun related(a: View, b: View) = generateSequence(b) { it.parent as? View }.any { it === a } ||
        generateSequence(a) { it.parent as? View }.any { it === b }
    fun visit(v: View) {
        // isShown is false when this view or any ancestor is not visible, and the return skips the
        // whole subtree.
        if (!v.isShown) return
        if (v.hasOnClickListeners()) {
            val seen = Rect()
            // The first true branch wins: a zero-sized control is reported as zero even if it is
            // also blank. The cover check runs only for controls with some part on screen.
            when {
                v.width == 0 || v.height == 0 -> problems += "zero: ${name(v)}"
                !hasContent(v) -> problems += "blank: ${name(v)}"
                v.getGlobalVisibleRect(seen) -> {
                    // The centre is taken in window coordinates, so an 80 × 40 view at (100, 200)
                    // is probed at (140, 220).
                    val at = IntArray(2).also { v.getLocationInWindow(it) }
                    val x = at[0] + v.width / 2
                    val y = at[1] + v.height / 2
                    // A control whose centre is clipped away is not probed, and no report is made
                    // when nothing draws at the point.
                    if (seen.contains(x, y)) topAt(root, x, y)?.takeIf { !related(v, it) }
                        ?.let { problems += "covered: ${name(v)} by ${name(it)}" }
                }
            }
        }
        // Children of a clickable view are still visited, so nested controls are each audited.
        if (v is ViewGroup) for (i in 0 until v.childCount) visit(v.getChildAt(i))
    }
    visit(root)
    return problems
}

/** At a phone's size: each tab's controls signed out and signed in, the sheets and dialogs the tabs open, and every activity of the manifest. */
@RunWith(AppStartRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenControlsTest {
    private lateinit var session: StandInSession
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() { session = StandInSession(app) }

    /**
     * The property set by the manifest test is cleared here so it cannot carry into later tests in
     * the same JVM.
     */
    @After
    fun stop() { System.clearProperty(FileCameraDevice.SETTING); session.stop() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun everyTabShowsItsControlsSignedOutAndSignedIn() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling lets the work posted by accepting consent run before the tabs are visited.
        idle()
        val activity = controller.get()
        val tabs = listOf(R.id.tab_home, R.id.tab_document, R.id.tab_tool, R.id.tab_profile)
        val found = ArrayList<String>()
        // Signed out first, then signed in, on the same activity. The pause and resume after login
        // run its resume step again before the tabs are visited a second time.
        for (signedIn in listOf(false, true)) {
            if (signedIn) { session.login(); controller.pause().resume(); idle() }
            for (tab in tabs) {
                activity.findViewById<View>(tab).performClick()
                idle()
                // Each report is prefixed with the tab's entry name and sign-in state, for example
                // "tab_home signed in=false: blank: ...".
                hiddenControls(activity.window.decorView).forEach { found += "${app.resources.getResourceEntryName(tab)} signed in=$signedIn: $it" }
            }
        }
        // Comparing whole lists makes a failure print every report at once.
        assertEquals(emptyList<String>(), found)
    }

    /** Signed in with a document: once the list has loaded, Home shows its row in place of 开始扫描. */
    @Test
    fun signedInHomeShowsItsDocumentsOnceLoaded() {
        session.login()
        // A blank 40 × 30 PNG is enough to serve as the document's single page.
        val page = File(app.filesDir, "p.png").apply { outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // getOrThrow fails the test if the document cannot be created.
        runBlocking { DocumentService.getInstance(app).createDocument("合同", null, listOf(page.absolutePath)).getOrThrow() }
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.rv_recent_documents)
        // texts(list).contains needs a text equal to the title, not one that merely contains it,
        // and isShown also waits until the list itself is visible.
        ToolSteps.waitFor("home list") { list.isShown && ToolSteps.texts(list).contains("合同") }
        assertEquals(false, activity.findViewById<View>(R.id.tv_start_scan).isShown)
    }

    /** Each activity of the manifest, signed in, from the intent its callers send; the ID-photo screens from a photo the editor made. */
    @Test
    @Config(shadows = [PdfRendererStandIn::class, PdfRendererStandIn.PageStandIn::class, WebViewStandIn::class])
    fun everyManifestActivityShowsItsControls() {
        // The session's login result supplies the token for the feedback request below.
        val login = session.login()
        // Camera and notification permissions are granted up front so screens do not stop to ask.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS)
        // A light grey 400 × 300 PNG serves as the page, photo and crop source for many of the
        // screens below.
        val page = File(app.filesDir, "page.png").apply { outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
            .apply { eraseColor(Color.LTGRAY) }.compress(Bitmap.CompressFormat.PNG, 100, it) } }.absolutePath
        // FileCameraDevice.SETTING is pointed at the page image, and stop() clears it again.
        System.setProperty(FileCameraDevice.SETTING, page)
        // PDFBoxResourceLoader.init must run before PDDocument is used; the saved PDF has one
        // blank page.
        val pdf = File(app.filesDir, "a.pdf").apply { PDFBoxResourceLoader.init(app); PDDocument().use { it.addPage(PDPage()); it.save(this) } }.absolutePath
        val doc = runBlocking { DocumentService.getInstance(app).createDocument("合同", null, listOf(page)).getOrThrow() }
        val folder = runBlocking { FolderRepository(app).createFolder("票据").getOrThrow() }
        // The feedback id comes from the server's reply, so FeedbackDetailActivity opens an item
        // that exists; the !! fail the test on an empty reply.
        val feedback = runBlocking { RetrofitClient.getInstance().feedbackApi.submitFeedback("Bearer ${login.token}",
            FeedbackDto.SubmitRequest(type = "bug", content = "图片模糊")).body()!!.data!!.id }
        val spec = Gson().toJson(IdPhotoSpec(1, "一寸照", category = "common", photoWidthMm = 25f, photoHeightMm = 35f, photoWidthPx = 295, photoHeightPx = 413))
        // Every activity the manifest declares, by class name, to be matched against the ones
        // audited.
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities.map { it.name }
        // A bare Activity hosts the static start helpers, so each screen is opened with the intent
        // its own helper builds.
        val hostController = Robolectric.buildActivity(Activity::class.java).setup()
        val host = hostController.get()
        // Runs a helper on host and takes the intent it just started from host's queue.
        fun sent(start: (Activity) -> Unit): Intent { start(host); return shadowOf(host).nextStartedActivity }
        // Only String, Int, Long and Float extras are put; a value of any other type is dropped
        // without error.
        fun open(cls: Class<*>, vararg extras: Pair<String, Any>) = Intent(app, cls).apply { extras.forEach { (k, v) ->
            when (v) { is String -> putExtra(k, v); is Int -> putExtra(k, v); is Long -> putExtra(k, v); is Float -> putExtra(k, v) } } }
        val found = ArrayList<String>()
        val started = HashSet<String>()
        // Then a tap that opens the screen's other panel or its paywall (no credits bought).
        val taps = mapOf<Class<*>, Int>(IdPhotoEditActivity::class.java to R.id.btn_export, IdPhotoExportActivity::class.java to R.id.btn_download_hd, IdPhotoHomeActivity::class.java to R.id.tab_specs)
        // Audits one screen: it builds the screen from intent, waits for ready, checks it,
        // optionally taps one control and checks again, then tears the screen down.
        fun audit(intent: Intent, ready: (Activity) -> Boolean = { true }) {
            @Suppress("UNCHECKED_CAST") val cls = Class.forName(intent.component!!.className) as Class<Activity>
            // The report name gains the camera mode when EXTRA_INITIAL_MODE is set (the -1 default
            // means it is absent), and gains " signature" for signature capture, so each camera
            // audit reads apart.
            val name = cls.simpleName + (intent.getIntExtra(UnifiedCameraActivity.EXTRA_INITIAL_MODE, -1).takeIf { it >= 0 }?.let { "/" + CameraMode.fromIndex(it) } ?: "") +
                (if (intent.hasExtra(UnifiedCameraActivity.EXTRA_SIGNATURE_CAPTURE_MODE)) " signature" else "")
            // Dialogs shown before this screen are counted, so drop(before) keeps only the ones
            // this screen opened.
            val before = ShadowDialog.getShownDialogs().size
            val controller = Robolectric.buildActivity(cls, intent).setup()
            val activity = controller.get()
            ToolSteps.waitFor(name) { ready(activity) }
            fun check(step: String) {
                // Each of the ten rounds advances the main looper clock by 50 ms and sleeps 20 ms,
                // so 500 ms of delayed posts run and about 200 ms of real time pass for background
                // work.
                repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
                // A screen that finished itself during the wait counts as a problem.
                if (activity.isFinishing) found += "$name finished"
                // Only dialogs still showing are audited, along with the activity's own window.
                val windows = listOf(activity.window) + ShadowDialog.getShownDialogs().drop(before).filter { it.isShowing }.map { it.window!! }
                windows.forEach { w -> controlsOf(w).forEach { found += "$name$step: $it" } }
            }
            check("")
            // When the class has an entry in taps, that control is clicked and the screen is
            // checked again under the control's entry name.
            taps[cls]?.let { id -> activity.findViewById<View>(id).performClick(); check(" ${app.resources.getResourceEntryName(id)}") }
            // Recorded for the manifest coverage check at the end.
            started += cls.name
            controller.pause().stop().destroy()   // so later toasts find no screen of this test alive
        }
        // Set by the ID-photo editor's ready check and needed by the export and compress intents,
        // so that audit must run before the list below is built.
        var photo: IdPhoto? = null
        // Ready only once the view model has both a preview bitmap and a photo state; the lambda
        // stores that state in photo as it checks.
        audit(open(IdPhotoEditActivity::class.java, "IMAGE_PATH" to IdPhotoSteps.writePicture(File(app.cacheDir, "portrait.jpg")).absolutePath,
            "SPEC_JSON" to spec, "BACKGROUND_COLOR" to "#438EDB")) { a ->
            (a as IdPhotoEditActivity).viewModel.takeIf { it.previewBitmap.value != null }?.photoState?.value?.also { photo = it } != null }
        // listOf builds every intent before the first audit runs. Each sent call therefore starts
        // and takes its own intent from host in order, and photo!! is read after the editor audit
        // above.
        listOf(
            sent { MainActivity.start(it) }, ImageEditorActivity.createIntent(app, page), PdfEditActivity.createIntent(app, pdf, doc.id, "合同"),
            WordEditorActivity.createIntent(app, doc.id, "合同"), open(PhoneLoginActivity::class.java), open(PhoneLoginActivityNew::class.java),
            sent { AccountSecurityActivity.start(it) }, open(DeleteAccountActivity::class.java), open(DeviceManageActivity::class.java),
            open(EditAvatarActivity::class.java), open(EditNicknameActivity::class.java), open(FeedbackActivity::class.java), open(FeedbackDetailActivity::class.java, FeedbackDetailActivity.EXTRA_FEEDBACK_ID to feedback),
            open(FeedbackHistoryActivity::class.java), open(AboutActivity::class.java), sent { HelpBoostActivity.start(it) },
            sent { PrivacySettingsActivity.start(it) }, sent { WebBrowserActivity.start(it, "file:///android_asset/pdfjs_viewer.html", "用户协议") },
            VipSubscribeActivity.createIntent(app, "profile"), sent { MemberCenterActivity.start(it) }, sent { ManageSubscriptionActivity.start(it) },
            sent { AutoRenewalManagementActivity.start(it, "月度会员", "2030-01-01", "2030-01-01", "NO1", "￥18.00") }, sent { AutoRenewalAgreementActivity.start(it) },
            sent { OrderHistoryActivity.start(it) }, sent { InviteFriendsActivity.start(it) }, sent { InvitePosterActivity.start(it, "https://example.com/i", "ABC123", null) },
            open(IdPhotoHomeActivity::class.java), open(IdPhotoClothesSelectActivity::class.java, "IMAGE_PATH" to page, "SPEC_JSON" to spec),
            open(IdPhotoExportActivity::class.java, "ID_PHOTO_JSON" to Gson().toJson(photo!!), "SPEC_JSON" to spec), open(IdPhotoGalleryActivity::class.java),
            open(IdPhotoCompressActivity::class.java, "ID_PHOTO_ID" to photo!!.id, "ID_PHOTO_JSON" to Gson().toJson(photo)),
            open(IdPhotoCompressResultActivity::class.java, "COMPRESSED_FILE_PATH" to page, "ORIGINAL_SIZE_KB" to 20f, "COMPRESSED_SIZE_KB" to 8f),
            Intent(app, ScanEditorActivity::class.java).putStringArrayListExtra(ScanEditorActivity.EXTRA_IMAGE_PATHS, arrayListOf(page)),
            sent { IdCardPreviewActivity.start(it, page, "证件扫描") }, SignatureScanCropActivity.createIntent(app, page, SignatureScanCropActivity.SubjectType.SIGNATURE),
            WatermarkCameraResultActivity.createIntent(app, listOf(page), "水印相机"), WatermarkImageCropActivity.createIntent(app, page),
            sent { WatermarkResultActivity.start(it, page, page, true) }, sent { WatermarkPreviewActivity.start(it, doc.id, doc.title) },
            PicturePickerActivity.createIntent(app), UCrop.of(Uri.fromFile(File(page)), Uri.fromFile(File(app.cacheDir, "crop.png"))).getIntent(app),
            SignatureDrawActivity.createIntent(app), sent { TextSelectionActivity.startWithText(it, "第一行", page, doc.id, false) },
            open(FullScreenImagePreviewActivity::class.java, "image_path" to page), sent { DocumentConvertActivity.start(it, "word") }, sent { PdfSignActivity.start(it) },
            Intent(Intent.ACTION_SEND).setClassName(app, PdfSignActivity::class.java.name).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(pdf))),
            DocumentExportActivity.createIntent(app, doc.id, doc.title, "pdf", 1, listOf(page)), open(DocumentSearchActivity::class.java),
            open(FolderListActivity::class.java), open(FolderDetailActivity::class.java, "extra_folder_id" to folder.id, "extra_folder_name" to folder.name),
            sent { DocumentManagementActivity.start(it) }, sent { CategoryDocumentListActivity.start(it, "pdf", "PDF") },
            PageManagementActivity.createIntent(app, arrayListOf(PageUpdateItem(null, page, page))), open(CloudStorageActivity::class.java),
            open(IdPhotoCameraActivity::class.java, "SPEC_JSON" to spec), DocumentDetailActivity.createIntent(app, doc.id, "", "", "", "", 0, emptyList()),
            UnifiedCameraActivity.createSignatureCaptureIntent(app, CameraMode.HANDWRITING_SCAN, SignatureScanCropActivity.SubjectType.SIGNATURE),
            sent { PdfSignActivity.startSixthTool(it) }, ImageEditorActivity.createIntent(app, page).putExtra(ImageEditorActivity.EXTRA_SMART_ERASE, true),
            PdfEditActivity.createIntent(app, pdf).putExtra(PdfEditActivity.EXTRA_SMART_ERASE, true),
        ).forEach { audit(it) }
        // UnifiedCameraActivity is audited once per CameraMode entry, each time under its own
        // mode-suffixed name.
        CameraMode.entries.forEach { mode -> audit(sent { UnifiedCameraActivity.start(it, mode) }) }
        // The host is torn down before the coverage check, and any activity never audited remains
        // in declared - started.
        hostController.pause().stop().destroy()
        // WeChat's pay-result and mini-program entries have no screen: each hands the reply on and finishes (MemberAndPopupJobsTest, WechatImportJobsTest).
        assertEquals(emptyList<String>(), declared - started - "com.zalsavo.kuaitutu.wxapi.WXPayEntryActivity" - "com.zalsavo.kuaitutu.wxapi.WXEntryActivity")
        assertEquals(emptyList<String>(), found)
    }

    /** The sheets and dialogs the tabs open, as a user opens them: consent, login and privacy, VIP and its agreement, WeChat import, a new folder. */
    @Test
    fun sheetsAndDialogsOpenedFromTheTabsShowTheirControls() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        val activity = controller.get()
        val found = ArrayList<String>()
        // Waits until the latest dialog is showing and ready, audits its controls, and returns it
        // so the caller can tap inside it or dismiss it.
        fun audit(what: String, ready: (android.app.Dialog) -> Boolean = { true }): android.app.Dialog {
            ToolSteps.waitFor(what) { ShadowDialog.getLatestDialog()?.let { it.isShowing && ready(it) } == true }
            val dialog = ShadowDialog.getLatestDialog()
            controlsOf(dialog.window!!).forEach { found += "$what: $it" }
            return dialog
        }
        // Switches to tab and then clicks control on it, idling after each step so the tab's views
        // exist before the click.
        fun tap(tab: Int, control: Int) { activity.findViewById<View>(tab).performClick(); idle(); activity.findViewById<View>(control).performClick(); idle() }
        (audit("consent") as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // While signed out, this tap brings up the login dialog audited next.
        tap(R.id.tab_document, R.id.ll_folder_management)
        val login = audit("login")
        login.findViewById<View>(R.id.tv_privacy_policy).performClick()
        // The policy dialog opened last is dismissed before the login dialog beneath it.
        audit("privacy policy").dismiss(); login.dismiss()
        // After login, pausing and resuming lets the activity take up the new state before the VIP
        // card is tapped.
        session.login(); controller.pause().resume(); idle()
        tap(R.id.tab_profile, R.id.llVipCard)
        // The VIP sheet is audited only once its product list holds at least one item.
        val vip = audit("vip") { (it.findViewById<RecyclerView>(R.id.rv_products).adapter?.itemCount ?: 0) > 0 }
        vip.findViewById<View>(R.id.tv_agreement).performClick()
        audit("vip agreement").dismiss(); vip.dismiss()
        // The import dialog is reopened from the tab for each choice, and the dialog each choice
        // opens is audited and then dismissed.
        for (choice in listOf(R.id.ll_choose_wechat_chat, R.id.ll_wechat_import_help)) {
            tap(R.id.tab_document, R.id.ll_wechat_import)
            audit("wechat import").findViewById<View>(choice).performClick()
            audit("wechat import ${app.resources.getResourceEntryName(choice)}").dismiss()
        }
        tap(R.id.tab_document, R.id.ll_folder_management)
        // Now signed in, folder management starts FolderListActivity, which is built here from the
        // intent it sent.
        val folders = Robolectric.buildActivity(FolderListActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        folders.get().findViewById<View>(R.id.btn_add_folder).performClick()
        // The dialog from the add button is audited on the folder list screen.
        audit("create folder")
        // Both activities are destroyed before the assertion.
        folders.pause().stop().destroy(); controller.pause().stop().destroy()
        assertEquals(emptyList<String>(), found)
    }

    /** A bottom sheet's own view, without the scrim that closes it on a tap outside. */
    private fun controlsOf(window: Window) = hiddenControls(window.decorView.findViewById(com.google.android.material.R.id.design_bottom_sheet) ?: window.decorView)
}
