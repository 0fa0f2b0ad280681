/*
 * Robolectric tests of the ID-photo certificate folder (证件夹) and of how ID photos stay tied to
 * their documents. Each test logs in through a fresh StandInSession. Setup happens either through
 * repositories and the local database, or directly against the session's server with call. The
 * tests then drive the activities and wait with waitUntil, which drains the main looper and fails
 * after 15 seconds. They cover opening the folder, counting a saved card, remaking a photo at
 * another spec, renaming on the server, and deleting a photo's document everywhere.
 */
package com.zalsavo.kuaitutu.idphoto

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.data.repository.IdCardRepository
import com.zalsavo.kuaitutu.data.repository.IdPhotoRepository
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoEditActivity
import android.graphics.Color
import org.robolectric.annotation.GraphicsMode
import kotlinx.coroutines.runBlocking
import java.io.File
import android.view.View
import android.widget.TextView
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoGalleryActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonParser
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.ui.activity.CloudStorageActivity
import com.zalsavo.kuaitutu.ui.activity.DocumentManagementActivity
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import com.zalsavo.kuaitutu.tools.ToolSteps
import com.zalsavo.kuaitutu.ui.adapter.DocumentFragmentAdapter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.shadows.ShadowDialog

/** The ID-photo home opens the certificate folder (the gallery's hub) for a logged-in user; the folder lists saved certificates. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IdPhotoHomeGalleryTest {
    private lateinit var session: StandInSession
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        session = StandInSession(app)
    }

    @After
    fun stop() = session.stop()

    @Test
    fun homeHistoryOpensTheCertificateFolder() {
        session.login()
        val home = Robolectric.buildActivity(IdPhotoHomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.btn_history).performClick()
        // btn_history only starts the gallery. The started intent is captured and used to build
        // it.
        val next = shadowOf(home).nextStartedActivity
        assertEquals(IdPhotoGalleryActivity::class.java.name, next.component!!.className)
        val gallery = Robolectric.buildActivity(IdPhotoGalleryActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("证件夹", gallery.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun theFolderCountsAndListsASavedIdCard() = runBlocking {
        session.login()
        val scan = File(app.cacheDir, "card.jpg").apply {
            // The scan is an 86×54 JPEG in the cache dir.
            outputStream().use { Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // The card is saved before the gallery is built, so the gallery's first load already
        // counts it. getOrThrow fails the test if saving fails.
        IdCardRepository.getInstance(app).save(listOf(scan.absolutePath), "身份证", "certificate_id").getOrThrow()
        val gallery = Robolectric.buildActivity(IdPhotoGalleryActivity::class.java).setup().get()
        // The hub's id-card action shows the count of saved cards, "1张" for one.
        waitUntil { gallery.findViewById<TextView>(R.id.hub_idcard_action).text.toString() == "1张" }
        gallery.findViewById<View>(R.id.card_id_card).performClick()
        val list = gallery.findViewById<RecyclerView>(R.id.rv_certificates)
        waitUntil { list.adapter?.itemCount == 1 }
        assertEquals("身份证", gallery.findViewById<TextView>(R.id.tv_cert_list_title).text.toString())
    }

    /** A photo made in a suit, opened again from 证件夹 and given another spec: remade in the suit at that size, in its place. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPhotoFromTheFolderKeepsItsClothesOnASpecChangeAndStaysOne() {
        session.login()
        // Waiting for clothesUrl means the photo exists in its suit before the folder is opened.
        IdPhotoSteps.editorFromToolsTab(app).viewModel.photoState.let { made -> waitUntil { made.value?.clothesUrl != null } }
        val home = Robolectric.buildActivity(IdPhotoHomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.btn_history).performClick()
        val gallery = Robolectric.buildActivity(IdPhotoGalleryActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        gallery.findViewById<View>(R.id.card_id_photo).performClick()
        val list = gallery.findViewById<RecyclerView>(R.id.rv_photos)
        waitUntil { list.adapter?.itemCount == 1 }
        // Without a measure and layout pass the RecyclerView has no child views in the test, and
        // getChildAt(0) would be null. 1080×1600 px leaves room for the first item.
        list.measure(0, 0); list.layout(0, 0, 1080, 1600)
        list.getChildAt(0).performClick()
        val edit = Robolectric.buildActivity(IdPhotoEditActivity::class.java, shadowOf(gallery).nextStartedActivity).setup().get()
        waitUntil { edit.viewModel.previewBitmap.value != null }
        // Picking 二寸 must remake the photo 413 px wide, with the same colour sampled at (206,
        // 570).
        IdPhotoSteps.pickSpec(edit, "二寸")
        waitUntil { edit.viewModel.previewBitmap.value?.let { it.width == 413 && near(Color.rgb(0x1F, 0x2A, 0x44), it.getPixel(206, 570)) } == true }
        // The server must list exactly one photo, with the edited photo's id. This shows that the
        // spec change replaced the photo rather than adding a second one.
        waitUntil { runBlocking { IdPhotoRepository.getInstance(app).listPhotos(1, 20).getOrThrow().list.map { it.id } } == listOf(edit.viewModel.photoState.value!!.id) }
    }

    /**
     * Calls the session's server directly with OkHttp. A body makes it a JSON POST; without one it
     * is a GET. The reply's "data" object is returned, and use closes the response.
     */
    private fun call(token: String, path: String, body: String? = null) = OkHttpClient().newCall(Request.Builder().url(session.server.baseUrl() + path)
        .header("Authorization", "Bearer $token").apply { body?.let { post(it.toRequestBody("application/json".toMediaType())) } }.build())
        .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject.getAsJsonObject("data") }

    /** A cloud document of the server, and its row as an ID photo's sync leaves it (linked to [photo]); its id. */
    private fun photoDocument(token: String, title: String, photo: Int): Long {
        // Creates the document on the server and reads back its id.
        val cloudId = call(token, "documents/create-from-files", """{"title":"$title","docType":"id_photo","files":[]}""").get("id").asLong
        // The local row copies what a photo sync leaves: its id is the cloud id as a string,
        // idPhotoId links it to the photo, and it is marked as a cloud document.
        runBlocking { AppDatabase.getInstance(app).documentDao().insertDocument(DocumentEntity(id = "$cloudId", title = title, docType = "id_photo", idPhotoId = photo, cloudId = cloudId, isCloud = true)) }
        return cloudId
    }

    /** The two cloud documents of ID photo 7, one renamed from 我的 → 云存储 → 文档文件 (whose list is pulled first): the server's copies of both take the name. */
    @Test
    fun anIdPhotoRenamedInTheDocumentManagerIsRenamedOnTheServer() {
        val token = session.login().token!!
        // Both documents link to the same photo 7.
        val cloudIds = listOf(photoDocument(token, "证件照", 7), photoDocument(token, "证件照 副本", 7))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        main.findViewById<View>(R.id.tab_profile).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.llCloudStorage).performClick()
        val storage = Robolectric.buildActivity(CloudStorageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        storage.findViewById<View>(R.id.llDocumentFiles).performClick()
        val manage = Robolectric.buildActivity(DocumentManagementActivity::class.java, shadowOf(storage).nextStartedActivity).setup().get()
        val list = manage.findViewById<RecyclerView>(R.id.rv_documents)
        // Both rows must be listed before a row is picked.
        waitUntil { list.adapter?.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1600)
        list.getChildAt(0).performClick()
        manage.findViewById<View>(R.id.ll_action_rename).performClick()
        val rename = ShadowDialog.getLatestDialog()
        rename.findViewById<EditText>(R.id.et_name).setText("护照照片")
        rename.findViewById<View>(R.id.btn_confirm).performClick()
        // Both server copies must take the new title, even though only the first row was renamed.
        waitUntil { cloudIds.all { call(token, "documents/$it").get("title").asString == "护照照片" } }
    }

    /** A photo made from the Tools tab and its cloud document on Home; the photo deleted in 我的 → 证件夹: the document leaves Home
     *  and 文档, and stays gone after 文档's pull and a restart (each shown once a document added later is listed). */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aDeletedPhotosDocumentLeavesHomeAndTheDocumentsTabForGood() {
        val token = session.login().token!!
        val made = IdPhotoSteps.editorFromToolsTab(app).viewModel.photoState
        waitUntil { made.value?.clothesUrl != null }
        val title = "证件照 张伟 一寸蓝底"
        // The made photo's id links this cloud document to it.
        photoDocument(token, title, made.value!!.id)
        var main = ToolSteps.startApp(app)
        // titles reads the adapter items of the list with the given id. Because it captures the
        // variable main, it reads the new activity after main is reassigned below.
        fun titles(list: Int) = (main.findViewById<RecyclerView>(list).adapter as DocumentFragmentAdapter).getItems().map { it.title }
        waitUntil { title in titles(R.id.rv_recent_documents) }
        main.findViewById<View>(R.id.tab_profile).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.llIdCardFolder).performClick()
        val gallery = Robolectric.buildActivity(IdPhotoGalleryActivity::class.java, ToolSteps.started(main, IdPhotoGalleryActivity::class.java)).setup().get()
        gallery.findViewById<View>(R.id.card_id_photo).performClick()
        val photos = gallery.findViewById<RecyclerView>(R.id.rv_photos)
        waitUntil { photos.adapter?.itemCount == 1 }
        photos.measure(0, 0); photos.layout(0, 0, 1080, 1600)
        // A long click selects the photo, and btn_delete then removes the selection after the
        // confirm dialog.
        photos.getChildAt(0).performLongClick()
        gallery.findViewById<View>(R.id.btn_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_positive).performClick()
        waitUntil { ToolSteps.shows(gallery, "删除成功") }
        main.findViewById<View>(R.id.tab_home).performClick()
        // Back on Home, the title must drop out of the recent documents.
        waitUntil { title !in titles(R.id.rv_recent_documents) }
        // A new server document serves as a marker. Once 合同 is listed, the pull has finished, so
        // the missing title is meaningful.
        call(token, "documents/create-from-files", """{"title":"合同","docType":"normal","files":[]}""")
        main.findViewById<View>(R.id.tab_document).performClick()                              // 文档 pulls the list
        waitUntil { "合同" in titles(R.id.rv_documents) }
        assertFalse(title in titles(R.id.rv_documents) || title in titles(R.id.rv_recent_documents))
        // main is rebuilt after this, so the checks that follow see a fresh start.
        session.resetSingletons()                                                              // a restart
        main = ToolSteps.startApp(app)
        // 合同 again shows that loading has finished before the deleted title's absence is asserted.
        waitUntil { "合同" in titles(R.id.rv_recent_documents) }
        assertFalse(title in titles(R.id.rv_recent_documents))
    }

    /**
     * Unlike the polling in the other files, this one has a 15-second wall-clock deadline and
     * throws AssertionError on timeout, so callers do not need to assert its result.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}
