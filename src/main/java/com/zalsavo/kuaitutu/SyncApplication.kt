/*
 * Startup wiring for the app process, plus a filter over broadcast receiver registration. onCreate
 * runs in order: it sets up the picture selector, toast tracking, the API client and cached flags.
 * It then schedules sync and syncs location privacy. Login-dependent work runs only after
 * AuthTokenStore is initialized. Every registerReceiver overload passes its filter through
 * sanitizeThirdPartyFilter, which strips the monitored package actions from receivers outside the
 * app's package. The app's own token receiver shows a toast when one of the two companion actions
 * arrives.
 */
package com.zalsavo.kuaitutu

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.zalsavo.kuaitutu.core.RemoteFeatureFlagsManager
import com.zalsavo.kuaitutu.core.location.AmapLocationPrivacy
import com.zalsavo.kuaitutu.core.manager.ConvertTaskManager
import com.zalsavo.kuaitutu.core.manager.FeatureQuotaManager
import com.zalsavo.kuaitutu.core.manager.UploadTaskManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.ApiCallReporter
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.TokenPrewarmer
import com.zalsavo.kuaitutu.data.sync.SyncWorker
import com.zalsavo.kuaitutu.util.AppConfig
import com.zalsavo.kuaitutu.util.FloatingToast
import com.luck.picture.lib.app.IApp
import com.luck.picture.lib.app.PictureAppMaster
import com.luck.picture.lib.engine.PictureSelectorEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SyncApplication : Application(), IApp {

    /**
     * Bound to the main looper, so toasts queued from onReceive run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val tokenExpiredReceiver = object : BroadcastReceiver() {

        private fun showToast(app: SyncApplication, msg: Int) {
            FloatingToast.makeTextRes(app, msg, Toast.LENGTH_LONG).show()
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            // Any other action, including a null intent, returns before any toast is queued.
            val msg = when (intent?.action) {
                ACTION_TOKEN_EXPIRED -> R.string.token_expired_toast
                ACTION_DEVICE_KICKED -> R.string.device_kicked_toast
                else -> return
            }
            mainHandler.post { showToast(this@SyncApplication, msg) }
        }
    }


    // 对第三方 receiver 的过滤器移除应用安装/卸载相关动作。
    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?): Intent? {
        // Only the filter is rewritten; the receiver and any permission, scheduler or flags pass
        // through to the platform unchanged.
        return super.registerReceiver(receiver, sanitizeThirdPartyFilter(receiver, filter))
    }

    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?, flags: Int): Intent? {
        return super.registerReceiver(receiver, sanitizeThirdPartyFilter(receiver, filter), flags)
    }

    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?, broadcastPermission: String?, scheduler: Handler?): Intent? {
        return super.registerReceiver(receiver, sanitizeThirdPartyFilter(receiver, filter), broadcastPermission, scheduler)
    }

    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?, broadcastPermission: String?, scheduler: Handler?, flags: Int): Intent? {
        return super.registerReceiver(receiver, sanitizeThirdPartyFilter(receiver, filter), broadcastPermission, scheduler, flags)
    }

    /**
     * AppConfig itself serves as the picture selector engine.
     */
    override fun getPictureSelectorEngine(): PictureSelectorEngine = AppConfig
    override fun getAppContext(): Context = this

    override fun onCreate() {
        super.onCreate()
        // 初始化图片选择器
        PictureAppMaster.getInstance().setApp(this)
        // 初始化全局前台悬浮 Toast
        FloatingToast.installLifecycleTracking(this)
        // 初始化 API 客户端
        RetrofitClient.init(this)
        // Cached flags are applied before any network refresh, which only happens at refreshAsync
        // below.
        RemoteFeatureFlagsManager.applyCachedFlags(this)

        // 调度后台同步任务
        SyncWorker.schedule(this)
        // 同步高德隐私状态
        AmapLocationPrivacy.sync(this)

        // Must run before the isLoggedIn checks that follow.
        AuthTokenStore.initialize(this)
        if (AuthTokenStore.isLoggedIn(this)) {
            // 初始化 API 调用上报
            ApiCallReporter.init(this)
            RemoteFeatureFlagsManager.refreshAsync(this)
        }

        // Quota refresh and the IO work need both a login and a local document cache.
        if (AuthTokenStore.isLoggedIn(this) && AuthTokenStore.hasLocalDocumentCache(this)) {
            // 拉取服务端最新余额
            FeatureQuotaManager.refreshAllQuotasAsync(this)
            // The three calls run one after another in a scope that is never kept, so nothing
            // cancels it. Upload restore waits until the convert manager is ready.
            CoroutineScope(Dispatchers.IO).launch {
                TokenPrewarmer.prewarmIfNeeded(this@SyncApplication)
                ConvertTaskManager.getInstance(this@SyncApplication).awaitReady()
                UploadTaskManager.getInstance(this@SyncApplication).awaitRestore()
            }
        }

        // This call also goes through the overridden registerReceiver. The receiver's class name
        // begins with com.zalsavo.kuaitutu, so its filter is returned unchanged.
        registerTokenExpiredReceiver()

    }

    private fun registerTokenExpiredReceiver() {
        val filter = IntentFilter().apply {
            addAction(ACTION_TOKEN_EXPIRED)
            addAction(ACTION_DEVICE_KICKED)
        }
        // On API 33 and above, the receiver is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(tokenExpiredReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(tokenExpiredReceiver, filter)
        }
    }

    private fun sanitizeThirdPartyFilter(receiver: BroadcastReceiver?, filter: IntentFilter?): IntentFilter? {
        if (filter == null) return null
        // receiver 为空时直接放行。
        if (receiver == null) return filter
        val className = receiver.javaClass.name
        // Any receiver class under this prefix keeps its filter as given.
        if (className.startsWith("com.zalsavo.kuaitutu")) return filter

        val actions = buildList {
            for (index in 0 until filter.countActions()) {
                add(filter.getAction(index))
            }
        }
        // Example: with actions [PACKAGE_ADDED, SCREEN_ON], if PACKAGE_ADDED is in the monitored
        // set, the rebuilt filter keeps only SCREEN_ON.
        val mixesPackageMonitoring = actions.any { it in MonitoredPackageActions.monitoredPackageActions }
        if (!mixesPackageMonitoring) return filter

        Log.i("SyncApplication", "Strip package install/uninstall actions from receiver: ${receiver.javaClass.name}")
        // Only actions, categories and data schemes are copied into the new filter; other filter
        // data is not.
        return IntentFilter().apply {
            actions.filterNot { it in MonitoredPackageActions.monitoredPackageActions }
                .forEach(::addAction)
            for (index in 0 until filter.countCategories()) {
                addCategory(filter.getCategory(index))
            }
            for (index in 0 until filter.countDataSchemes()) {
                addDataScheme(filter.getDataScheme(index))
            }
            // If every action was stripped, the receiver is left registered for this single
            // placeholder action.
            if (countActions() == 0) {
                addAction("com.zalsavo.kuaitutu.action.NOOP_FILTERED")
            }
        }
    }

    companion object {
        const val ACTION_TOKEN_EXPIRED = "com.zalsavo.kuaitutu.TOKEN_EXPIRED"
        const val ACTION_DEVICE_KICKED = "com.zalsavo.kuaitutu.DEVICE_KICKED"
    }
}
