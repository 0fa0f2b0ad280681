/*
 * Robolectric tests of importing from WeChat. WeChat is made present by installing its package
 * with the signature the SDK itself carries. WechatHost is registered at the SDK's provider
 * authority, so the SDK's requests are recorded in WechatHost.requests. The first test goes from
 * the Documents tab through two dialogs to a mini program launch, then answers as WeChat would and
 * expects the imported document to be listed. The second test shows that a folder's import reports
 * failure while WeChat is missing and starts WeChat's launcher once it is installed.
 */
package com.zalsavo.kuaitutu.documents

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesRequest
import com.zalsavo.kuaitutu.idphoto.IdPhotoSteps
import com.zalsavo.kuaitutu.wxapi.WXEntryActivity
import kotlinx.coroutines.runBlocking
import com.zalsavo.kuaitutu.ui.activity.FolderDetailActivity
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import android.app.Application
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/** Import from WeChat: the Documents tab's WeChat import hands a server ticket to WeChat's mini program; a folder opens WeChat itself. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WechatImportJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var session: StandInSession

    /** Where the WeChat app would take over: the SDK's requests to WeChat's provider, recorded. */
    class WechatHost : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, args: Array<out String>?, o: String?): Cursor? {
            requests += uri.lastPathSegment + " " + args.orEmpty().joinToString(" ")
            return null
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        /**
         * The list lives in the companion, so it is shared by every provider instance and by every
         * test in the class.
         */
        companion object { val requests = mutableListOf<String>() }
    }

    @Before fun start() {
        session = StandInSession(app)
        // Cleared before each test because requests is static and would otherwise still hold
        // launches from an earlier test.
        WechatHost.requests.clear()
    }
    @After fun stop() = session.stop()

    /**
     * Same polling as elsewhere, but with 300 rounds of 25 ms, about 7.5 seconds, for the round
     * trip to the server and the SDK.
     */
    private fun idleUntil(check: () -> Boolean): Boolean {
        repeat(300) { shadowOf(Looper.getMainLooper()).idle(); if (check()) return true; Thread.sleep(25) }
        return false
    }

    /** WeChat as the SDK recognises it: its package with WeChat's signature. */
    private fun installWechat() {
        // The signature is read by reflection from the SDK's own private constant. That way the
        // installed package matches whatever value the SDK checks against.
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(signature))
            // An ApplicationInfo with the same package name is attached along with the
            // PackageInfo.
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        // Registers WechatHost under the authority that the SDK's requests are sent to, so they
        // are recorded rather than lost.
        Robolectric.setupContentProvider(WechatHost::class.java, "com.tencent.mm.sdk.comm.provider")
    }

    /**
     * Collects the text of every TextView under a view, depth first. This lets a test find a
     * message shown in a window without knowing the id of its view.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Finds a DialogFragment by tag and returns the root view of its window. The !! make the test
     * fail at once if that dialog is not showing.
     */
    private fun dialog(activity: MainActivity, tag: String): View =
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun chatFilesFromTheDocumentsTabOpenTheImportMiniProgramWithATicketAndItsReplyIsListed() {
        AuthTokenStore.savePrivacyConsent(app)
        session.login()
        // WeChat is installed before MainActivity is built.
        installWechat()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tab_document).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.ll_wechat_import).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The order matters: first the options dialog, then the type dialog. The idle before each
        // lookup lets the fragment transaction that shows the dialog finish.
        dialog(activity, "WechatImportOptionsDialog").findViewById<View>(R.id.ll_choose_wechat_chat).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        dialog(activity, "WechatImportTypeDialog").findViewById<View>(R.id.tv_import_file).performClick()

        // The launch reaches WechatHost only after the app has got its ticket, so it is polled.
        assertTrue(idleUntil { WechatHost.requests.any { it.startsWith("launchWXMiniprogram") } })
        val launch = WechatHost.requests.first { it.startsWith("launchWXMiniprogram") }
        // The request itself is the assertion message, so a failure shows what was sent. The mini
        // program path must carry a ticket query parameter.
        assertTrue(launch, launch.contains("gh_000000000000 pages/document/wechat-import/index?ticket="))
        // type=file follows from tapping tv_import_file in the type dialog.
        assertTrue(launch, launch.contains("&type=file"))

        // The mini program lands the chat file among the user's documents, and WeChat returns its reply to the app.
        val id = runBlocking { RetrofitClient.getInstance().documentApi.createFromFiles("Bearer " + AuthTokenStore.getToken(app),
            CreateFromFilesRequest(title = "聊天文件", docType = "file", files = emptyList())) }.body()!!.data!!.documentId!!
        // The reply's extMsg is JSON that lists the one document id created above. It is handed to
        // IdPhotoSteps.wechatReply together with WXEntryActivity.
        IdPhotoSteps.wechatReply(app, WXLaunchMiniProgram.Resp().apply { extMsg = """{"importedDocIds":["$id"]}""" }, WXEntryActivity::class.java)
        // One id in importedDocIds gives the count of 1 in the message shown in MainActivity's
        // window.
        assertTrue(idleUntil { texts(activity.window.decorView).contains("已导入 1 个文件") })
        val list = activity.findViewById<RecyclerView>(R.id.rv_documents)
        // The document created on the server is the only one the Documents list should show.
        assertTrue(idleUntil { list.adapter?.itemCount == 1 })
    }

    @Test
    fun aFolderOpensWechatAndSaysSoWhenWechatIsAbsent() {
        session.login()
        // The folder is opened from a bare intent while WeChat is not yet installed.
        val activity = Robolectric.buildActivity(FolderDetailActivity::class.java, Intent(app, FolderDetailActivity::class.java)).setup().get()
        activity.findViewById<View>(R.id.ll_import_wechat).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With no WeChat package, the click shows the launch-failed text in the window instead of
        // starting anything.
        assertTrue(texts(activity.window.decorView).contains(app.getString(R.string.wechat_import_launch_failed)))

        installWechat()
        // installWechat gives the package no activities, so this resolve info is what lets a
        // launcher intent for com.tencent.mm resolve to an activity.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm")
        shadowOf(app.packageManager).addResolveInfoForIntent(launcher, android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "com.tencent.mm"; name = "com.tencent.mm.ui.LauncherUI" }
        })
        activity.findViewById<View>(R.id.ll_import_wechat).performClick()
        // The second click now starts an activity in WeChat's package.
        assertEquals("com.tencent.mm", shadowOf(activity).nextStartedActivity.component?.packageName)
    }
}
