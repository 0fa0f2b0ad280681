/*
 * Helpers for Robolectric tests that drive the app's screens by hand. Each builds activities from
 * the intents earlier screens started, answers pickers, and polls with waitFor until slower work
 * shows up. The shared state is Robolectric's main looper and each activity's queue of started
 * intents. Because nextStartedActivity removes what it returns, the helpers that read that queue
 * (pick, started, smartErase) depend on the order they are called in. payVip and openFromHome rely
 * on a StandInSession and on AuthTokenStore for the signed-in account.
 */
package com.zalsavo.kuaitutu.tools

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.PaymentDto
import com.zalsavo.kuaitutu.ui.activity.DocumentDetailActivity
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import com.zalsavo.kuaitutu.ui.adapter.DocumentFragmentAdapter
import com.zalsavo.kuaitutu.ui.activity.DocumentConvertActivity
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Steps the tool tests share: VIP through a stand-in order the test pays itself, waits, the texts a window shows. */
internal object ToolSteps {
    /** Buys VIP: an order, marked paid by the test's own call to the stand-in, then a fresh login that carries it. */
    fun payVip(session: StandInSession, app: Context) {
        // This needs a login on this session beforehand, since the stored token is sent with the
        // Bearer prefix.
        val token = "Bearer " + AuthTokenStore.getToken(app)
        // execute() runs the order call synchronously, and the !! on body and data make the test
        // fail at once if the order is refused.
        val order = RetrofitClient.getInstance().paymentApi
            .createWechatPay(token, PaymentDto.CreateOrderRequest(productId = 1, paymentChannel = "wechat")).execute().body()!!.data!!
        // The path is built from the API base URL, whose "/api/v1/" segment becomes "/__stub/", so
        // order 42 is marked paid at .../__stub/orders/42/paid. The POST body is empty with no
        // media type, and the response is closed to free its connection.
        OkHttpClient().newCall(Request.Builder().url(session.server.baseUrl().replace("/api/v1/", "/__stub/") + "orders/${order.orderId}/paid")
            .post(ByteArray(0).toRequestBody(null)).build()).execute().close()
        // Logging in again refreshes the stored account, and check then throws
        // IllegalStateException if AuthTokenStore still reports no VIP.
        session.login()
        check(AuthTokenStore.isVip(app))
    }

    /** The app started, its consent accepted, on its Tools tab. */
    fun toolsTab(): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)   // so MainActivity asks for none
        // setup() takes the activity through create, start and resume, after which the consent
        // dialog is the latest one shown and its positive button accepts it.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        main.findViewById<View>(R.id.tab_tool).performClick()
        // Idling runs what the tab click posted before the activity is handed back.
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** From the app's start: Tools → 智能擦除, and [file] picked in the chooser it opens; the editor the chooser starts. */
    fun smartErase(file: File): Intent {
        val main = toolsTab()
        main.findViewById<View>(R.id.ll_smart_erase).performClick()
        // The smart erase click started one activity; it is taken from main's queue here and built
        // as the chooser.
        val chooser = Robolectric.buildActivity(DocumentConvertActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        chooser.binding.llLocalFiles.performClick()
        // Local files opens a picker for a result, and pick answers it with the file's URI.
        pick(chooser, Uri.fromFile(file))
        var editor: Intent? = null   // the app's own screen, past the permission requests the tabs started
        // Each poll drains the chooser's queue and keeps the first intent that names a component,
        // dropping implicit ones before it; until one comes, waitFor keeps idling and retrying.
        waitFor("editor") { editor = generateSequence { shadowOf(chooser).nextStartedActivity }.firstOrNull { it.component != null }; editor != null }
        return editor!!
    }

    /**
     * Polls up to 1500 times. Each round idles the main looper, checks done, and sleeps 20 ms so
     * background threads can progress, giving about 30 seconds of sleep before the AssertionError
     * naming what was awaited.
     */
    fun waitFor(what: String, done: () -> Boolean) {
        repeat(1500) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(20) }
        throw AssertionError("timed out: $what")
    }

    /** The app from its launcher, consent given (and notifications allowed, so it asks for none), on Home. */
    fun startApp(app: Application): MainActivity {
        // Stored consent means no consent dialog appears, unlike toolsTab, which accepts the
        // dialog by hand.
        AuthTokenStore.savePrivacyConsent(app)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The row of [title] in the app's Home list tapped: the detail screen it opens. */
    fun openFromHome(app: Application, title: String): DocumentDetailActivity {
        val main = startApp(app)
        val list = main.findViewById<RecyclerView>(R.id.rv_recent_documents)
        // The row is looked up afresh on each call because the adapter's items can change while
        // loading; it is -1 while the title is absent.
        fun row() = (list.adapter as DocumentFragmentAdapter).getItems().indexOfFirst { it.title == title }
        // Measuring and laying out at 1080 × 1920 px each round gives the RecyclerView child
        // views, without which findViewHolderForAdapterPosition finds no holder for the row.
        waitFor("$title on Home") { list.measure(0, 0); list.layout(0, 0, 1080, 1920); row() >= 0 }
        list.findViewHolderForAdapterPosition(row())!!.itemView.performClick()
        // The detail screen is built from the intent the row click started.
        return Robolectric.buildActivity(DocumentDetailActivity::class.java, started(main, DocumentDetailActivity::class.java)).setup().get()
    }

    /** The next screen of [cls] that [activity] starts, once it does (other starts before it are passed over). */
    fun started(activity: Activity, cls: Class<out Activity>): Intent {
        var next: Intent? = null
        // Each poll takes the next started intent, or keeps the last one when the queue is empty.
        // Intents of other classes are overwritten and lost, and the wait ends once the held
        // intent names cls.
        waitFor(cls.simpleName) { next = shadowOf(activity).nextStartedActivity ?: next; next?.component?.className == cls.name }
        return next!!
    }

    /**
     * Collects text depth-first, in child order, from every TextView under view, hidden ones
     * included; other leaf views add nothing.
     */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * True when any text in the window contains text as a substring, so a partial label matches.
     */
    fun shows(activity: Activity, text: String) = texts(activity.window.decorView).any { it.contains(text) }

    /** Answers the file picker the activity opened last with [uri]. */
    fun pick(activity: Activity, uri: Uri) {
        // Takes the last for-result start, whose intent identifies the request the result must
        // answer.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).nextStartedActivity   // the picker's intent, so the next started one is the tool's
        // The result carries RESULT_OK with uri as its data, and idling runs whatever the activity
        // does in response.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
