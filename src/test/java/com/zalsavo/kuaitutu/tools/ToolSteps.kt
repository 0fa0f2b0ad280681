package com.zalsavo.kuaitutu.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.PaymentDto
import com.zalsavo.kuaitutu.ui.activity.DocumentConvertActivity
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Steps the tool tests share: VIP through a stand-in order the test pays itself, waits, the texts a window shows. */
internal object ToolSteps {
    /** Buys VIP: an order, marked paid by the test's own call to the stand-in, then a fresh login that carries it. */
    fun payVip(session: StandInSession, app: Context) {
        val token = "Bearer " + AuthTokenStore.getToken(app)
        val order = RetrofitClient.getInstance().paymentApi
            .createWechatPay(token, PaymentDto.CreateOrderRequest(productId = 1, paymentChannel = "wechat")).execute().body()!!.data!!
        OkHttpClient().newCall(Request.Builder().url(session.server.baseUrl().replace("/api/v1/", "/__stub/") + "orders/${order.orderId}/paid")
            .post(ByteArray(0).toRequestBody(null)).build()).execute().close()
        session.login()
        check(AuthTokenStore.isVip(app))
    }

    /** The app started, its consent accepted, on its Tools tab. */
    fun toolsTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        main.findViewById<View>(R.id.tab_tool).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** From the app's start: Tools → 智能擦除, and [file] picked in the chooser it opens; the editor the chooser starts. */
    fun smartErase(file: File): Intent {
        val main = toolsTab()
        main.findViewById<View>(R.id.ll_smart_erase).performClick()
        val chooser = Robolectric.buildActivity(DocumentConvertActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        chooser.binding.llLocalFiles.performClick()
        pick(chooser, Uri.fromFile(file))
        var editor: Intent? = null   // the app's own screen, past the permission requests the tabs started
        waitFor("editor") { editor = generateSequence { shadowOf(chooser).nextStartedActivity }.firstOrNull { it.component != null }; editor != null }
        return editor!!
    }

    fun waitFor(what: String, done: () -> Boolean) {
        repeat(1500) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(20) }
        throw AssertionError("timed out: $what")
    }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun shows(activity: Activity, text: String) = texts(activity.window.decorView).any { it.contains(text) }

    /** Answers the file picker the activity opened last with [uri]. */
    fun pick(activity: Activity, uri: Uri) {
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).nextStartedActivity   // the picker's intent, so the next started one is the tool's
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
