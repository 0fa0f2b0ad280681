/*
 * Drives an import flow from a host activity: the options and type dialogs report the user's
 * choice through fragment results, which lead to opening a mini program through
 * WechatImportService, launching the WeChat app or showing a guide. The import outcome arrives
 * later as an app-internal broadcast, which becomes a toast and, on success, a WechatImportResult
 * passed to onImported. Construction registers the listeners and the receiver and attaches to the
 * activity lifecycle, and onDestroy undoes both.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.service.WechatImportContentType
import com.zalsavo.kuaitutu.data.service.WechatImportService
import com.zalsavo.kuaitutu.util.FloatingToast

/**
 * onImported is called only from the success branch of the broadcast handler; by default it does
 * nothing.
 */
class WechatImportFlowCoordinator(
    private val activity: AppCompatActivity,
    private val onImported: (WechatImportResult) -> Unit = {}
) : DefaultLifecycleObserver {

    private val importService = WechatImportService(activity)
    // Lets onDestroy unregister only after init has registered, and only once.
    private var receiverRegistered = false

    private val resultReceiver = object : android.content.BroadcastReceiver() {
        override fun onReceive(context: android.content.Context?, intent: android.content.Intent?) {
            // The filter already limits the action; this check still ignores any other intent that
            // reaches the receiver.
            if (intent?.action == "com.zalsavo.kuaitutu.WECHAT_IMPORT_RESULT") {
                handleImportResult(intent)
            }
        }
    }

    init {
        setupFragmentResults()
        registerResultReceiver()
        activity.lifecycle.addObserver(this)
    }

    private fun setupFragmentResults() {
        val fm = activity.supportFragmentManager
        // Bound to the activity as lifecycle owner, so results are delivered only while it is at
        // least started, and the listener goes away when it is destroyed.
        fm.setFragmentResultListener(
            "wechat_import_options_request",
            activity
        ) { _, result ->
            onOptionsResult(result)
        }
        fm.setFragmentResultListener(
            "wechat_import_type_request",
            activity
        ) { _, result ->
            onTypeResult(result)
        }
    }

    private fun onOptionsResult(result: Bundle) {
        // A missing or unknown action matches no branch and does nothing.
        when (result.getString("wechat_import_options_action")) {
            "choose_chat" -> showTypeDialog()
            "open_wechat" -> openWechatApp()
            "show_guide" -> showGuide()
        }
    }

    private fun onTypeResult(result: Bundle) {
        when (result.getString("wechat_import_type")) {
            "image" -> openMiniProgram(WechatImportContentType.IMAGE)
            "file" -> openMiniProgram(WechatImportContentType.FILE)
        }
    }

    private fun openMiniProgram(contentType: WechatImportContentType) {
        showToast(activity.getString(R.string.wechat_import_opening))
        // Only failures are reported here; success is reported by the broadcast. The callback may
        // arrive after the activity starts finishing, so the toast is skipped then.
        importService.open(contentType) { result ->
            result.exceptionOrNull()?.let {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    showToast(it.message ?: activity.getString(R.string.wechat_import_failed))
                }
            }
        }
    }

    fun openWechatApp() {
        // Null when WeChat has no launchable entry this app can see.
        val intent = activity.packageManager.getLaunchIntentForPackage(WECHAT_PACKAGE_NAME)
        if (intent == null) {
            showToast(activity.getString(R.string.wechat_import_launch_failed))
            return
        }
        // Covers startActivity throwing, such as when the target activity can't be found.
        runCatching { activity.startActivity(intent) }
            .onFailure { showToast(activity.getString(R.string.wechat_import_launch_failed)) }
    }

    private fun registerResultReceiver() {
        ContextCompat.registerReceiver(
            activity,
            resultReceiver,
            android.content.IntentFilter("com.zalsavo.kuaitutu.WECHAT_IMPORT_RESULT"),
            android.content.Context.RECEIVER_NOT_EXPORTED
        )
        receiverRegistered = true
    }

    private fun handleImportResult(intent: android.content.Intent) {
        // A missing code becomes -1, which leads to the error branch unless the JSON marks the
        // import cancelled.
        val resultCode = intent.getIntExtra("import_result_code", -1)
        val resultJson = intent.getStringExtra("import_result_json")?.takeIf { it.isNotBlank() }
        val resultJsonObj = resultJson?.let {
            // Malformed JSON becomes null, so each later read falls back to its default.
            runCatching { org.json.JSONObject(it) }.getOrNull()
        }
        val cancelled = resultJsonObj?.optBoolean("cancelled", false) ?: false
        val importError = resultJsonObj?.optBoolean("error", false) ?: false
        // Result codes: -2 means cancelled, 0 means success
        when {
            // Cancellation is checked first: code 0 with {"cancelled":true} still shows the
            // cancelled toast.
            resultCode == -2 || cancelled -> {
                showToast(activity.getString(R.string.wechat_import_cancelled))
            }
            resultCode == 0 && !importError -> {
                // Blank entries are dropped, so ["a","","b"] gives [a, b].
                val importedDocIds = resultJsonObj?.optJSONArray("importedDocIds")?.let { arr ->
                    (0 until arr.length()).mapNotNull { arr.optString(it).takeIf { s -> s.isNotBlank() } }
                } ?: emptyList()
                // The JSON count wins over the list size: {"importedDocIds":["a","b"]} gives 2,
                // and {"count":5} with no ids gives 5 with an empty list.
                val count = resultJsonObj?.optInt("count", importedDocIds.size) ?: importedDocIds.size
                // JSON value first, then the intent extra, and FILE if neither resolves.
                val contentType = WechatImportContentType.fromValue(
                    resultJsonObj?.optString("contentType")?.takeIf { it.isNotBlank() }
                        ?: intent.getStringExtra("import_content_type")
                ) ?: WechatImportContentType.FILE
                showToast(activity.getString(R.string.wechat_import_success, count))
                onImported(
                    WechatImportResult(
                        importedDocIds = importedDocIds,
                        count = count,
                        contentType = contentType
                    )
                )
            }
            else -> {
                // Reached for any code other than -2 and 0, and for code 0 with "error": true.
                val errorStr = intent.getStringExtra("import_error_str") 
                    ?: activity.getString(R.string.wechat_import_failed)
                showToast(errorStr)
            }
        }
    }

    fun show() {
        val fm = activity.supportFragmentManager
        // An existing dialog with this tag blocks a second one on repeated taps.
        if (fm.findFragmentByTag("WechatImportOptionsDialog") != null) return
        WechatImportOptionsDialog().show(fm, "WechatImportOptionsDialog")
    }

    private fun showTypeDialog() {
        val fm = activity.supportFragmentManager
        if (fm.findFragmentByTag("WechatImportTypeDialog") != null) return
        WechatImportTypeDialog().show(fm, "WechatImportTypeDialog")
    }

    private fun showGuide() {
        val fm = activity.supportFragmentManager
        if (fm.findFragmentByTag("WechatImportGuideDialog") != null) return
        WechatImportGuideDialog.newInstance().show(fm, "WechatImportGuideDialog")
    }

    private fun showToast(message: String) {
        FloatingToast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (receiverRegistered) {
            // unregisterReceiver throws if the receiver isn't registered, so a failure here is
            // ignored.
            runCatching { activity.unregisterReceiver(resultReceiver) }
            receiverRegistered = false
        }
        owner.lifecycle.removeObserver(this)
    }

    private companion object {
        const val WECHAT_PACKAGE_NAME = "com.tencent.mm"
    }
}
