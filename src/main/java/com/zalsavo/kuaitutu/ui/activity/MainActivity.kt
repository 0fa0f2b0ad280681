/*
 * Hosts the app's four bottom tabs and a central scan button, showing one tab fragment at a time
 * and gating all of it behind a privacy-consent dialog. Until consent is stored, tab requests only
 * record a pending tab and action, highlight that tab and show the consent dialog. Accepting
 * replays the pending request through switchFragment and schedules the delayed update check on the
 * shared main handler. switchFragment and getOrCreateFragment keep tab fragments alive by tag and
 * toggle hide/show, capping hidden ones at STARTED. onDestroy drops every pending handler task and
 * clears DialogQueue.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.camera.CameraMode
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.AppUpdateDto
import com.zalsavo.kuaitutu.ui.dialog.AppUpdateDialog
import com.zalsavo.kuaitutu.ui.dialog.DialogQueue
import com.zalsavo.kuaitutu.ui.dialog.PrivacyPolicyBottomSheet
import com.zalsavo.kuaitutu.ui.fragment.DocumentAction
import com.zalsavo.kuaitutu.ui.fragment.DocumentFragment
import com.zalsavo.kuaitutu.ui.fragment.HomeFragment
import com.zalsavo.kuaitutu.ui.fragment.ProfileFragment
import com.zalsavo.kuaitutu.ui.fragment.ToolFragment
import com.zalsavo.kuaitutu.util.AppUpdateManager
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.PermissionHelper
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.launch

/**
 * 主页面 Activity
 */
class MainActivity : AppCompatActivity() {

    /**
     * Tab to open once privacy consent is given; switchFragment clamps it to 0..3 before storing
     * it, and continueAfterPrivacyConsent clamps it again before use.
     */
    private var pendingTabIndex = TAB_HOME

    /**
     * The fragment currently shown and its tab index; switchFragment uses both to skip redundant
     * transactions.
     */
    private var currentFragment: Fragment? = null
    private var currentTab: Int = TAB_HOME
    /**
     * Document action waiting for consent; continueAfterPrivacyConsent hands it over once and then
     * clears it.
     */
    private var pendingDocumentAction: DocumentAction? = null

    /**
     * Guards against stacking a second consent dialog while one is already up.
     */
    private var privacyDialogShowing = false
    /**
     * Kept so the FAB click and onDestroy can dismiss the tip before it times out.
     */
    private var quickScanTipPopup: PopupWindow? = null

    // Views - Tab按钮
    private lateinit var tabHome: LinearLayout
    private lateinit var tabDocument: LinearLayout
    private lateinit var tabTool: LinearLayout
    private lateinit var tabProfile: LinearLayout

    // Tab Icons and Text
    private lateinit var ivTabHome: ImageView
    private lateinit var ivTabDocument: ImageView
    private lateinit var ivTabTool: ImageView
    private lateinit var ivTabProfile: ImageView
    private lateinit var tvTabHome: TextView
    private lateinit var tvTabDocument: TextView
    private lateinit var tvTabTool: TextView
    private lateinit var tvTabProfile: TextView

    private lateinit var fabScan: ImageButton

    /**
     * Log tag shared by the update-check and post-consent scheduling logs.
     */
    private val updateLogTag = "AppUpdate"

    // Fragment tags for management
    private val fragmentTags = arrayOf(
        "tab_home",
        "tab_document",
        "tab_tool",
        "tab_profile"
    )

    /**
     * All delayed post-consent tasks and update-dialog retries go through this one handler, so
     * onDestroy can cancel them all with a single call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Posted 3000 ms after consent; it calls the empty checkAndShowWelcomeDialog, and only while
     * canShowUi() holds.
     */
    private val appUpdateRunnable = Runnable {
        if (canShowUi()) {
            checkAndShowWelcomeDialog()
        }
    }
    /**
     * Posted 1500 ms after consent; this one runs checkAppUpdate, again only if the UI is still
     * showable.
     */
    private val welcomeDialogRunnable = Runnable {
        if (canShowUi()) {
            checkAppUpdate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draws content behind the system bars; setupEdgeToEdge then pushes the nav bar up by the
        // bottom inset.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        window.navigationBarColor = android.graphics.Color.WHITE

        setContentView(R.layout.activity_main)

        // API 30+ sets dark bar icons through the insets controller, where the mask and value are
        // the same flags so both are turned on; older versions use the view flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.setSystemBarsAppearance(
                android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        // Views must be bound first, because switchFragment below calls updateTabUI, which touches
        // the lateinit tab views.
        initViews()
        setupListeners()
        setupEdgeToEdge()

        // 处理初始Tab
        val initialTab = intent.getIntExtra(EXTRA_TAB_INDEX, TAB_HOME)
        pendingTabIndex = initialTab
        switchFragment(initialTab)

        // 首次显示快速扫描提示
        fabScan.post {
            maybeShowQuickScanTip()
        }

        // Returning users who already consented get the delayed tasks here; first-time users get
        // them from continueAfterPrivacyConsent.
        if (AuthTokenStore.LocalDocumentCacheChecker.hasAcceptedPrivacy(this)) {
            schedulePostPrivacyTasks()
        }
    }

    override fun onDestroy() {
        quickScanTipPopup?.dismiss()
        quickScanTipPopup = null
        // Passing null removes every queued runnable and message, including the update-dialog
        // retry loop.
        mainHandler.removeCallbacksAndMessages(null)
        DialogQueue.clear()
        super.onDestroy()
    }

    private fun initViews() {
        tabHome = findViewById(R.id.tab_home)
        tabDocument = findViewById(R.id.tab_document)
        tabTool = findViewById(R.id.tab_tool)
        tabProfile = findViewById(R.id.tab_profile)
        ivTabHome = findViewById(R.id.iv_tab_home)
        ivTabDocument = findViewById(R.id.iv_tab_document)
        ivTabTool = findViewById(R.id.iv_tab_tool)
        ivTabProfile = findViewById(R.id.iv_tab_profile)
        tvTabHome = findViewById(R.id.tv_tab_home)
        tvTabDocument = findViewById(R.id.tv_tab_document)
        tvTabTool = findViewById(R.id.tv_tab_tool)
        tvTabProfile = findViewById(R.id.tv_tab_profile)
        fabScan = findViewById(R.id.tab_scan)

        // 禁用FAB的outline
        fabScan.outlineProvider = null
    }

    private fun setupListeners() {
        // Tab点击监听 - 使用透明度效果
        tabHome.addAlphaEffect()
        tabDocument.addAlphaEffect()
        tabTool.addAlphaEffect()
        tabProfile.addAlphaEffect()

        // FAB 使用垂直移动效果
        fabScan.addPressEffect()

        tabHome.setOnClickListener {
            switchFragment(TAB_HOME)
        }

        tabDocument.setOnClickListener {
            switchFragment(TAB_DOCUMENT)
        }

        tabTool.setOnClickListener {
            switchFragment(TAB_TOOL)
        }

        tabProfile.setOnClickListener {
            switchFragment(TAB_PROFILE)
        }

        // 统一相机按钮点击
        fabScan.setOnClickListener {
            // The tip is dismissed on the first FAB tap whether or not the scan proceeds.
            quickScanTipPopup?.dismiss()

            if (!AuthTokenStore.LocalDocumentCacheChecker.hasAcceptedPrivacy(this)) {
                // The current tab is recorded so that accepting consent returns the user to the
                // tab they were on, not to home.
                pendingTabIndex = currentTab
                ensurePrivacyConsent()
                return@setOnClickListener
            }

            // 启动统一相机（文档扫描模式）
            try {
                UnifiedCameraActivity.start(this, CameraMode.DOCUMENT_SCAN)
            } catch (e: Exception) {
                FloatingToast.makeText(this, "扫描功能暂未实现", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun setupEdgeToEdge() {
        val root = findViewById<View>(R.id.nav_buttons_container)
        
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The extra term is 0 for any density, so the bottom margin ends up equal to the
            // bottom system-bar inset.
            val bottomMargin = (0 * resources.displayMetrics.density).toInt()
            
            // The cast requires the nav container's parent to be a FrameLayout.
            val params = view.layoutParams as FrameLayout.LayoutParams
            params.bottomMargin = bottomMargin + systemBars.bottom
            view.layoutParams = params
            
            // Insets are returned unconsumed so other views still receive them.
            windowInsets
        }
    }

    /**
     * 通知权限申请
     */
    private fun requestNotificationPermissionIfNeeded() {
        // Returns early when PermissionHelper reports no request is needed or the permission is
        // already granted; otherwise it shows the explanation first or asks directly.
        if (!PermissionHelper.isPermissionRequired()) return
        if (PermissionHelper.isPermissionGranted(this)) return

        // 需要说明时先显示说明弹窗
        if (PermissionHelper.shouldShowRationale(this)) {
            showNotificationPermissionRationale()
        } else {
            PermissionHelper.requestNotificationPermission(this)
        }
    }

    /**
     * Public entry for other screens; a non-null action is applied to the document fragment, or
     * held until consent is given.
     */
    fun openDocumentTab(action: DocumentAction? = null) {
        switchFragment(TAB_DOCUMENT, action)
    }

    /**
     * If consent is already stored, goes straight to replaying the pending tab; otherwise shows a
     * non-cancelable dialog whose buttons either save consent and continue or close the activity.
     */
    private fun ensurePrivacyConsent() {
        if (AuthTokenStore.LocalDocumentCacheChecker.hasAcceptedPrivacy(this)) {
            continueAfterPrivacyConsent()
            return
        }
        if (privacyDialogShowing) {
            return
        }
        privacyDialogShowing = true

        val message =
            "请先阅读并同意《隐私政策》，我们不会在未同意前初始化统计、推送、号码认证等 SDK，" +
                    "也不会进行自动启动、关联启动或后台同步。点击查看完整《用户条款与隐私协议》。"
        val spannable = SpannableString(message)
        val fullPrivacyTitle = "《隐私政策》"
        val userAgreementTitle = "《用户条款与隐私协议》"

        val fullPrivacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showPrivacyPolicyDialog()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = 0xFF0A66C2.toInt()
                ds.isUnderlineText = true
            }
        }

        val userAgreementSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyPolicyBottomSheet.newInstance(PrivacyPolicyBottomSheet.SheetType.USER_TERMS)
                    .show(supportFragmentManager, "PrivacyPolicyBottomSheet")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = 0xFF0A66C2.toInt()
                ds.isUnderlineText = true
            }
        }

        // Each span is attached only if its title text is found in the message; indexOf returns -1
        // otherwise, and that span is skipped.
        val start1 = message.indexOf(fullPrivacyTitle)
        val start2 = message.indexOf(userAgreementTitle)
        if (start1 >= 0) {
            spannable.setSpan(fullPrivacySpan, start1, start1 + fullPrivacyTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (start2 >= 0) {
            spannable.setSpan(
                userAgreementSpan,
                start2,
                start2 + userAgreementTitle.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // LinkMovementMethod is what makes the clickable spans react to taps; the padding values
        // are raw pixels.
        val contentView = TextView(this).apply {
            text = spannable
            movementMethod = LinkMovementMethod.getInstance()
            textSize = 15f
            setPadding(48, 24, 48, 8)
        }

        val dialog = AlertDialog.Builder(this)
            .setTitle("隐私保护提示")
            .setView(contentView)
            .setCancelable(false)
            .setPositiveButton("同意并继续") { _, _ ->
                AuthTokenStore.LocalDocumentCacheChecker.saveAcceptedPrivacy(this)
                privacyDialogShowing = false
                // The notification permission is asked right after consent is saved, before the
                // pending tab is restored.
                requestNotificationPermissionIfNeeded()
                continueAfterPrivacyConsent()
            }
            .setNegativeButton("不同意并退出") { dialog, _ ->
                privacyDialogShowing = false
                dialog.dismiss()
                // Declining closes this activity, so no tab is ever shown without consent.
                finish()
            }
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(0xFF007AFF.toInt())
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(0xFFF44336.toInt())
        }
        // Resets the guard however the dialog ends, so a later request can show it again.
        dialog.setOnDismissListener {
            privacyDialogShowing = false
        }
        dialog.show()
    }

    /**
     * Shows a one-time "quick scan" bubble above the FAB. It runs only from onCreate's post, so a
     * user who consents during this session sees the tip on a later launch.
     */
    private fun maybeShowQuickScanTip() {
        if (isFinishing || isDestroyed) return
        if (!AuthTokenStore.LocalDocumentCacheChecker.hasAcceptedPrivacy(this)) {
            return
        }
        val prefs = getSharedPreferences(TIPS_PREFS, MODE_PRIVATE)
        if (prefs.getBoolean(KEY_QUICK_SCAN_TIP_SHOWN, false)) return

        // The flag is stored before the popup appears, so the tip is never shown twice, even if it
        // is dismissed at once.
        prefs.edit().putBoolean(KEY_QUICK_SCAN_TIP_SHOWN, true).apply()

        val density = resources.displayMetrics.density
        val tipView = TextView(this).apply {
            text = "快速扫描"
            setTextColor(0xFFFFFFFF.toInt())
            textSize = 12f
            setPadding((12 * density).toInt(), (7 * density).toInt(), (12 * density).toInt(), (7 * density).toInt())
            setBackgroundResource(R.drawable.bg_quick_scan_tip)
        }

        val popup = PopupWindow(
            tipView,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Not focusable and dismissed by outside touches, so the tip never blocks taps on the
            // tabs or the FAB.
            isOutsideTouchable = true
            isFocusable = false
        }

        tipView.setOnClickListener {
            popup.dismiss()
        }

        quickScanTipPopup = popup
        tipView.measure(
            android.view.View.MeasureSpec.UNSPECIFIED,
            android.view.View.MeasureSpec.UNSPECIFIED
        )
        // Centers the tip over the FAB and lifts it above the FAB, since showAsDropDown places the
        // popup below the anchor. For example, a 168 px FAB and a 240 × 90 px tip at density 3
        // give xOff = -36 and yOff = -(168 + 90 + 18) = -276.
        val xOff = (fabScan.width - tipView.measuredWidth) / 2
        val yOff = -(fabScan.height + tipView.measuredHeight + (6 * density).toInt())
        popup.showAsDropDown(fabScan, xOff, yOff)

        // Auto-hides the tip after 6 seconds; the lifecycle check is there because this post is
        // not removed in onDestroy.
        fabScan.postDelayed({
            if (!isFinishing && !isDestroyed && popup.isShowing) {
                popup.dismiss()
            }
        }, 6_000)
    }

    /**
     * Full-screen dialog with a close button header and a WebView filling the rest, used by the
     * 《隐私政策》 link in the consent text.
     */
    private fun showPrivacyPolicyDialog() {
        val dialog = android.app.Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)

        val root = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setBackgroundColor(android.graphics.Color.WHITE)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        val header = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.HORIZONTAL
            gravity = android.view.Gravity.CENTER_VERTICAL
            setPadding(32, 32, 32, 32)
            setBackgroundColor(android.graphics.Color.WHITE)
        }

        val backIcon = android.widget.ImageView(this).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            setPadding(16, 16, 16, 16)
            setOnClickListener { dialog.dismiss() }
        }

        val title = android.widget.TextView(this).apply {
            text = "隐私政策"
            textSize = 18f
            setTextColor(0xFF333333.toInt())
            setPadding(32, 0, 0, 0)
        }

        header.addView(backIcon)
        header.addView(title)

        val divider = android.view.View(this).apply {
            setBackgroundColor(0xFFEEEEEE.toInt())
            layoutParams = android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                2
            )
        }

        val webView = android.webkit.WebView(this).apply {
            layoutParams = android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT
            )
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            webViewClient = android.webkit.WebViewClient()
        }

        webView.loadUrl("https://share.docscan.example/terms/privacy/index.html")

        root.addView(header)
        root.addView(divider)
        root.addView(webView)

        dialog.setContentView(root)
        dialog.show()
    }

    /**
     * Passing null for the negative button means "暂不开启" just closes the dialog without asking
     * again.
     */
    private fun showNotificationPermissionRationale() {
        val dialog = AlertDialog.Builder(this)
            .setTitle("通知权限")
            .setMessage("开启通知权限后，您可以及时收到文档同步完成、新功能上线等重要消息提醒。")
            .setPositiveButton("去开启") { _, _ ->
                PermissionHelper.requestNotificationPermission(this)
            }
            .setNegativeButton("暂不开启", null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(0xFF007AFF.toInt())
        }
        dialog.show()
    }

    /**
     * 在弹窗队列允许时显示升级弹窗，否则稍后重试
     */
    private fun showAppUpdateDialogWhenReady(
        updateInfo: AppUpdateDto.CheckUpdateResponse
    ) {
        // Stops the retry chain once the activity can no longer show UI; the retry is not resumed
        // later.
        if (!canShowUi()) return
        // While DialogQueue holds another dialog, this tries again every HOME_POPUP_RETRY_DELAY_MS
        // (1 s) on the shared handler.
        if (!DialogQueue.canShow(DialogQueue.DialogType.APP_UPDATE)) {
            mainHandler.postDelayed({ showAppUpdateDialogWhenReady(updateInfo) }, HOME_POPUP_RETRY_DELAY_MS)
            return
        }
        val dialog = try {
            AppUpdateDialog.show(this, updateInfo, AppUpdateAction)
        } catch (e: Exception) {
            // If showing throws or yields no dialog, the APP_UPDATE entry is released so
            // DialogQueue is not left blocked by a dialog that never appeared.
            DialogQueue.release(DialogQueue.DialogType.APP_UPDATE)
            Log.e(updateLogTag, "show update dialog failed", e)
            null
        }
        if (dialog == null) {
            DialogQueue.release(DialogQueue.DialogType.APP_UPDATE)
        }
    }

    /**
     * 切换Fragment
     */
    private fun switchFragment(tabIndex: Int, documentAction: DocumentAction? = null) {
        // Before consent, nothing is committed: the tab is clamped (e.g. 7 becomes 3), remembered
        // with its action, shown as selected and replaced by the consent dialog.
        if (!AuthTokenStore.LocalDocumentCacheChecker.hasAcceptedPrivacy(this)) {
            pendingTabIndex = tabIndex.coerceIn(0, fragmentTags.lastIndex)
            pendingDocumentAction = documentAction
            updateTabUI(pendingTabIndex)
            ensurePrivacyConsent()
            return
        }

        // 如果已经是当前Tab，只更新UI
        if (currentTab == tabIndex && documentAction == null && currentFragment != null) {
            updateTabUI(tabIndex)
            return
        }

        // Once consent is stored, tabIndex must be one of the TAB_ constants, since it indexes
        // fragmentTags directly.
        val fragment = getOrCreateFragment(tabIndex, documentAction)

        // 如果目标Fragment已经是当前Fragment，只更新UI
        if (currentFragment == fragment) {
            currentTab = tabIndex
            updateTabUI(tabIndex)
            return
        }

        val transaction = supportFragmentManager.beginTransaction()

        // 隐藏当前Fragment
        (listOfNotNull(currentFragment) + fragmentTags.mapNotNull { supportFragmentManager.findFragmentByTag(it) })
            .distinct().filter { it != fragment }
            .forEach { current ->
            transaction.hide(current)
            // Hidden tabs are capped at STARTED, so only the visible tab is RESUMED.
            transaction.setMaxLifecycle(current, androidx.lifecycle.Lifecycle.State.STARTED)
        }

        // 显示目标Fragment
        val tag = fragmentTags[tabIndex]
        // Reuses the existing instance to keep its state; a new one is added under its tab tag so
        // findFragmentByTag can find it later.
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.fragment_container, fragment, tag)
        }

        // 恢复生命周期
        transaction.setMaxLifecycle(fragment, androidx.lifecycle.Lifecycle.State.RESUMED)

        // commit() runs asynchronously, but currentFragment is updated at once so repeated taps
        // compare against the new target.
        transaction.commit()

        currentFragment = fragment
        currentTab = tabIndex

        // 更新底部TabUI
        updateTabUI(tabIndex)
    }

    /**
     * 获取或创建Fragment
     */
    private fun getOrCreateFragment(tabIndex: Int, documentAction: DocumentAction?): Fragment {
        // Looks the fragment up by tag first, so an instance already in the FragmentManager is
        // reused rather than duplicated.
        val tag = fragmentTags[tabIndex]
        var fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = when (tabIndex) {
                TAB_HOME -> HomeFragment.newInstance()
                TAB_DOCUMENT -> DocumentFragment.newInstance(initialAction = documentAction)
                TAB_TOOL -> ToolFragment.newInstance()
                TAB_PROFILE -> ProfileFragment.newInstance()
                else -> HomeFragment.newInstance()
            }
        }
        // The action is applied to whichever document fragment is returned, existing or new; a new
        // one has also received it through newInstance.
        if (tabIndex == TAB_DOCUMENT && documentAction != null) {
            val documentFragment = fragment as? DocumentFragment
            documentFragment?.applyDocumentAction(documentAction)
        }
        return fragment
    }

    /**
     * 更新底部TabUI
     */
    private fun updateTabUI(selectedTab: Int) {
        // 重置所有 Tab 状态
        ivTabHome.isSelected = false
        ivTabDocument.isSelected = false
        ivTabTool.isSelected = false
        ivTabProfile.isSelected = false
        tvTabHome.setTextColor(getColor(R.color.tab_text_unselected))
        tvTabDocument.setTextColor(getColor(R.color.tab_text_unselected))
        tvTabTool.setTextColor(getColor(R.color.tab_text_unselected))
        tvTabProfile.setTextColor(getColor(R.color.tab_text_unselected))

        // 所有 Tab 文字加粗
        listOf(tvTabHome, tvTabDocument, tvTabTool, tvTabProfile).forEach { tv ->
            tv.setTypeface(android.graphics.Typeface.DEFAULT, android.graphics.Typeface.BOLD)
        }

        // 设置选中状态（根据当前选中的 Tab）
        when (selectedTab) {
            TAB_HOME -> {
                ivTabHome.isSelected = true
                tvTabHome.setTextColor(getColor(R.color.tab_text_selected))
            }
            TAB_DOCUMENT -> {
                ivTabDocument.isSelected = true
                tvTabDocument.setTextColor(getColor(R.color.tab_text_selected))
            }
            TAB_TOOL -> {
                ivTabTool.isSelected = true
                tvTabTool.setTextColor(getColor(R.color.tab_text_selected))
            }
            TAB_PROFILE -> {
                ivTabProfile.isSelected = true
                tvTabProfile.setTextColor(getColor(R.color.tab_text_selected))
            }
        }
    }

    /**
     * 切换到指定Tab（供外部调用）
     */
    fun switchToTab(tabIndex: Int) {
        // Goes through the same consent gate as a tab tap.
        switchFragment(tabIndex)
    }

    /**
     * 检查应用更新
     */
    private fun checkAppUpdate() {
        // Runs in lifecycleScope, so the check is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            val updateInfo: com.zalsavo.kuaitutu.data.remote.dto.AppUpdateDto.CheckUpdateResponse?

            try {
                Log.d(updateLogTag, "start checkAppUpdate, canShowUi=${canShowUi()}")
                if (!canShowUi()) {
                    Log.d(updateLogTag, "skip update check: activity UI is not ready")
                    return@launch
                }

                updateInfo = AppUpdateManager.checkUpdate(this@MainActivity)
                if (updateInfo == null) {
                    Log.d(updateLogTag, "skip update dialog: updateInfo is null")
                    return@launch
                }

                // canShowUi is checked again after the suspending check, because the activity may
                // have been stopped while it ran.
                val canShow = canShowUi()
                val shouldShowDecision = AppUpdateManager.shouldShowUpdateDialog(this@MainActivity, updateInfo)
                Log.d(
                    updateLogTag,
                    "update decision: canShowUi=$canShow, shouldShow=$shouldShowDecision, " +
                        "hasUpdate=${updateInfo.hasUpdate}, force=${updateInfo.forceUpdate}, " +
                        "current=${updateInfo.currentVersion}, latest=${updateInfo.latestVersion}"
                )
                if (canShow && shouldShowDecision) {
                    Log.d(updateLogTag, "show update dialog")
                    showAppUpdateDialogWhenReady(updateInfo)
                } else {
                    Log.d(updateLogTag, "skip update dialog after decision")
                }
            } catch (e: Exception) {
                // Failures are only logged; the user sees nothing.
                Log.e(updateLogTag, "checkAppUpdate failed", e)
            }
        }
    }

    /**
     * 隐私同意后，恢复之前缓存的 Tab 和动作
     */
    private fun continueAfterPrivacyConsent() {
        // Does nothing unless consent is actually stored, so it is safe to call from
        // ensurePrivacyConsent's early path.
        if (!AuthTokenStore.LocalDocumentCacheChecker.hasAcceptedPrivacy(this)) return
        val targetTab = pendingTabIndex.coerceIn(0, fragmentTags.lastIndex)
        val action = pendingDocumentAction
        // Cleared before switching so the document action is applied once, not again on later tab
        // changes.
        pendingDocumentAction = null
        switchFragment(targetTab, action)
        schedulePostPrivacyTasks()
    }

    private fun schedulePostPrivacyTasks() {
        Log.d(updateLogTag, "schedule post privacy tasks: update check in 1500ms")
        // Removing the runnables first means repeated calls never queue the tasks twice; each call
        // restarts both timers.
        mainHandler.removeCallbacks(welcomeDialogRunnable)
        mainHandler.removeCallbacks(appUpdateRunnable)
        mainHandler.postDelayed(welcomeDialogRunnable, 1_500)
        mainHandler.postDelayed(appUpdateRunnable, 3_000)
    }

    private fun checkAndShowWelcomeDialog() {
        // 空实现
    }

    /**
     * True only while the activity is alive and at least STARTED; every delayed or async path
     * checks this before showing UI.
     */
    private fun canShowUi(): Boolean {
        return !isFinishing && !isDestroyed &&
            lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)
    }

    /**
     * FAB动画效果（垂直移动 + 透明度）
     */
    private fun View.addPressEffect(alpha: Float = 0.6f, translationY: Float = 4f, duration: Long = 80L) {
        // The resting offset is captured once at setup; each press moves relative to it, e.g. from
        // 0 to 4 px down and back to 0.
        val baseTranslationY = this.translationY
        setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.animate()
                        .alpha(alpha)
                        .translationY(baseTranslationY + translationY)
                        .setDuration(duration)
                        .start()
                }
                // On release or cancel, the FAB animates back to its starting position after each
                // press.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.animate()
                        .alpha(1f)
                        .translationY(baseTranslationY)
                        .setDuration(duration)
                        .start()
                }
            }
            // Returning false leaves the event unconsumed, so the view's click listener still
            // fires.
            false
        }
    }

    /**
     * Tab按钮动画效果（仅透明度变化）
     */
    private fun View.addAlphaEffect(alpha: Float = 0.6f, duration: Long = 80L) {
        setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.animate().alpha(alpha).setDuration(duration).start()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.animate().alpha(1f).setDuration(duration).start()
                }
            }
            // Same as the FAB: the animation runs alongside normal click handling.
            false
        }
    }

    companion object {
        /**
         * Intent extra holding the tab index, read by onCreate and onNewIntent.
         */
        const val EXTRA_TAB_INDEX = "extra_tab_index"

        // Tab索引
        const val TAB_HOME = 0
        const val TAB_DOCUMENT = 1
        const val TAB_TOOL = 2
        const val TAB_PROFILE = 3

        /**
         * Wait between attempts to show the update dialog while DialogQueue is busy.
         */
        private const val HOME_POPUP_RETRY_DELAY_MS = 1_000L

        private const val TIPS_PREFS = "app_tips"
        private const val KEY_QUICK_SCAN_TIP_SHOWN = "quick_scan_tip_shown"

        /**
         * 启动MainActivity
         */
        @JvmStatic
        fun start(context: Context, tabIndex: Int = TAB_HOME, clearTask: Boolean = false) {
            // With clearTask, the three flags start a fresh task containing only this activity.
            val intent = Intent(context, MainActivity::class.java).apply {
                putExtra(EXTRA_TAB_INDEX, tabIndex)
                if (clearTask) {
                    addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                }
            }
            context.startActivity(intent)
        }
    }

    /**
     * 处理新的Intent
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent?.let {
            // A missing extra gives -1, which leaves the current tab unchanged; any other value
            // goes through switchFragment and its consent check.
            val tabIndex = it.getIntExtra(EXTRA_TAB_INDEX, -1)
            if (tabIndex >= 0) {
                switchFragment(tabIndex)
            }
        }
    }
}
