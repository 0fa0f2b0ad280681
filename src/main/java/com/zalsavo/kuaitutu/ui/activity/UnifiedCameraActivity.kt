/*
 * Hosts one full-screen camera screen whose bottom bar of eleven mode tabs picks which capture
 * fragment fills the fragment container. The companion starters pack extras that parseIntentExtras
 * hands to the shared view model before the first fragment is created. A user action (tab tap, or
 * releasing a swipe that snaps to the nearest tab) goes through switchMode, which updates the view
 * model, replaces the fragment and sets flash visibility. The view model's camera manager is
 * initialized only once camera permission is known, then unbound in onPause and resumed in
 * onResume. cameraModes and modeTabViews must stay in the same order and length, because tab index
 * and mode index are used interchangeably.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.Manifest
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextPaint
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.camera.CameraMode
import analytics.events.PageTracker
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.databinding.ActivityUnifiedCameraBinding
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoHomeActivity
import com.zalsavo.kuaitutu.ui.fragment.camera.DocumentScanFragment
import com.zalsavo.kuaitutu.ui.fragment.camera.ExamEraseFragment
import com.zalsavo.kuaitutu.ui.fragment.camera.HandwritingScanFragment
import com.zalsavo.kuaitutu.ui.fragment.camera.IdCardScanFragment
import com.zalsavo.kuaitutu.ui.fragment.camera.IdPhotoFragment
import com.zalsavo.kuaitutu.ui.fragment.camera.PptScanFragment
import com.zalsavo.kuaitutu.ui.fragment.camera.QrScanFragment
import com.zalsavo.kuaitutu.ui.fragment.camera.TextExtractFragment
import com.zalsavo.kuaitutu.ui.fragment.camera.WatermarkCameraFragment
import com.zalsavo.kuaitutu.ui.fragment.camera.WatermarkRemoveFragment
import com.zalsavo.kuaitutu.ui.fragment.camera.WhiteboardScanFragment
import com.zalsavo.kuaitutu.ui.viewmodel.UnifiedCameraViewModel
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Locale
import kotlin.math.abs

/**
 * 统一相机Activity
 * 底部为如下 11 个模式一级 Tab：
 * 文档扫描、PPT 扫描、白板扫描、手写扫描、证件照扫描、二维码扫描、水印相机、文字提取、试卷擦除、去水印、证件照。
 */
class UnifiedCameraActivity : AppCompatActivity() {
    
    /**
     * Assigned in onCreate before any listener or observer can run; internal so code outside this
     * class in the module can read the layout and view model.
     */
    internal lateinit var binding: ActivityUnifiedCameraBinding
    internal lateinit var viewModel: UnifiedCameraViewModel

    // 底部模式标签视图（与 [cameraModes] 下标一一对应）
    private val modeTabViews = mutableListOf<TextView>()

    /**
     * The position in this list is the tab position, so reordering it without reordering the tabs
     * in setupViews would make a tap switch to the wrong mode.
     */
    private val cameraModes = listOf(
        CameraMode.DOCUMENT_SCAN,
        CameraMode.PPT_SCAN,
        CameraMode.WHITEBOARD_SCAN,
        CameraMode.HANDWRITING_SCAN,
        CameraMode.ID_CARD_SCAN,
        CameraMode.QR_SCAN,
        CameraMode.WATERMARK_CAMERA,
        CameraMode.TEXT_EXTRACT,
        CameraMode.EXAM_ERASE,
        CameraMode.WATERMARK_REMOVE,
        CameraMode.ID_PHOTO
    )

    /**
     * Registered as a field initializer so the registration happens before the activity starts,
     * which the Activity Result API requires; on denial the guide stays visible so the user can
     * ask again or leave.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // Permission is recorded in the view model first, so onResume can later call resume on
            // the camera manager.
            viewModel.setHasPermission(true)
            hidePermissionGuide()
            startCamera()
        } else {
            showPermissionGuide()
            FloatingToast.makeText(
                this,
                "需要相机权限才能使用扫描功能",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
    
    // 滑动指示器相关
    private var isScrolling = false
    /**
     * Kept so that a new width animation can cancel one still running, instead of two animators
     * writing the same layout width.
     */
    private var indicatorAnimator: ValueAnimator? = null
    /**
     * Cleared by the first updateModeIndicators call, so the first centering and indicator sizing
     * jump straight to place and later ones animate.
     */
    private var isFirstUpdate = true  // 首次更新标志
    
    companion object {
        // Intent Extra Keys
        const val EXTRA_INITIAL_MODE = "extra_initial_mode"
        const val EXTRA_EXISTING_DOCUMENT_ID = "extra_existing_document_id"
        const val EXTRA_EXISTING_DOCUMENT_TITLE = "extra_existing_document_title"
        const val EXTRA_EXISTING_IMAGES = "extra_existing_images"
        const val EXTRA_SCAN_ONLY_MODE = "extra_scan_only_mode"
        const val EXTRA_RETURN_TARGET = "extra_return_target"
        const val EXTRA_SELECTED_SPEC_JSON = "extra_selected_spec_json"

        // 签名提取模式参数
        const val EXTRA_SIGNATURE_CAPTURE_MODE = "extra_signature_capture_mode"
        const val EXTRA_SIGNATURE_SUBJECT_TYPE = "extra_signature_subject_type"
        
        const val RETURN_TARGET_ID_PHOTO_HOME = "id_photo_home"
        
        /**
         * Only the mode index travels in the intent; the receiver turns it back with
         * CameraMode.fromIndex.
         */
        fun start(context: Context, initialMode: CameraMode = CameraMode.DOCUMENT_SCAN) {
            context.startActivity(Intent(context, UnifiedCameraActivity::class.java).apply {
                putExtra(EXTRA_INITIAL_MODE, initialMode.index)
            })
        }

        /**
         * 以证件照首页为返回目标打开相机，可附带所选规格的 JSON。
         */
        fun startFromIdPhotoHome(
            context: Context,
            initialMode: CameraMode = CameraMode.ID_PHOTO,
            specJson: String? = null
        ) {
            context.startActivity(Intent(context, UnifiedCameraActivity::class.java).apply {
                putExtra(EXTRA_INITIAL_MODE, initialMode.index)
                putExtra(EXTRA_RETURN_TARGET, RETURN_TARGET_ID_PHOTO_HOME)
                // The spec extra is left out when null, rather than stored as a null value.
                if (specJson != null) {
                    putExtra(EXTRA_SELECTED_SPEC_JSON, specJson)
                }
            })
        }

        /**
         * 启动签名/印章提取模式
         */
        fun startForSignatureCapture(
            context: Context,
            initialMode: CameraMode = CameraMode.DOCUMENT_SCAN
        ) {
            // Uses the default subject type from createSignatureCaptureIntent, so this starter
            // always asks for signature capture.
            context.startActivity(
                createSignatureCaptureIntent(
                    context,
                    initialMode
                )
            )
        }

        /**
         * Returns the intent instead of starting it, so a caller can launch it through its own
         * result launcher.
         */
        fun createSignatureCaptureIntent(
            context: Context,
            initialMode: CameraMode = CameraMode.DOCUMENT_SCAN,
            subjectType: SignatureScanCropActivity.SubjectType =
                SignatureScanCropActivity.SubjectType.SIGNATURE
        ): Intent {
            return Intent(context, UnifiedCameraActivity::class.java).apply {
                putExtra(EXTRA_INITIAL_MODE, initialMode.index)
                putExtra(EXTRA_SIGNATURE_CAPTURE_MODE, true)
                // The subject type is stored by enum name, so whoever reads it back must map the
                // name to the same enum constant.
                putExtra(EXTRA_SIGNATURE_SUBJECT_TYPE, subjectType.name)
            }
        }

        /**
         * 启动仅扫描模式，携带已有文档的 ID、标题和图片
         * 该模式下返回时直接 finish；有 [launcher] 时经它启动，页面追加后调用方收到 RESULT_OK
         */
        fun startForScanOnly(
            context: Context,
            documentId: String,
            documentTitle: String,
            existingImages: ArrayList<String>,
            initialMode: CameraMode = CameraMode.DOCUMENT_SCAN,
            launcher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
        ) {
            // launch returns Unit, which is non-null, so the elvis branch runs only when launcher
            // is null; with a launcher the caller gets the activity result, otherwise the activity
            // is started plainly.
            Intent(context, UnifiedCameraActivity::class.java).apply {
                putExtra(EXTRA_INITIAL_MODE, initialMode.index)
                putExtra(EXTRA_SCAN_ONLY_MODE, true)
                putExtra(EXTRA_EXISTING_DOCUMENT_ID, documentId)
                putExtra(EXTRA_EXISTING_DOCUMENT_TITLE, documentTitle)
                putStringArrayListExtra(EXTRA_EXISTING_IMAGES, existingImages)
            }.let { launcher?.launch(it) ?: context.startActivity(it) }
        }
    }
    
    /**
     * Order matters: the view model must exist before parseIntentExtras writes to it, the binding
     * before the inset and view setup, and the initial mode must be set before setupViews, the
     * camera start and the first fragment read currentMode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 初始化ViewModel
        viewModel = ViewModelProvider(this)[UnifiedCameraViewModel::class.java]
        
        // 设置全屏模式
        WindowCompat.setDecorFitsSystemWindows(window, false)
        
        // ViewBinding
        binding = ActivityUnifiedCameraBinding.inflate(layoutInflater)
        // Edge-to-edge drawing was switched on just above, so the toolbar and bottom panel get
        // their spacing from the inset listeners set next, not from the window.
        setContentView(binding.root)

        setupWindowInsets()

        // 解析Intent参数
        parseIntentExtras()

        // Read again here only for page tracking; the tracked page name is the enum name in lower
        // case, for example DOCUMENT_SCAN gives document_scan.
        val initialModeIndex = intent.getIntExtra(EXTRA_INITIAL_MODE, CameraMode.DOCUMENT_SCAN.index)
            val initialMode = CameraMode.fromIndex(initialModeIndex)
            PageTracker.onPageEnter(
                this,
                initialMode.name.lowercase(Locale.ROOT)
            )
            
            // 初始化视图
            setupViews()

            // 观察ViewModel状态变化
            observeState()
            
            // 检查权限并启动相机
        checkPermissionAndStartCamera()
            
            // 初始化Fragment
            if (savedInstanceState == null) {
                // After recreation the fragment manager restores the previous fragment itself, so
                // adding one here again would replace it with a fresh instance and drop its state.
                switchToFragment(viewModel.currentMode.value)
            }

        // 更新闪光灯按钮可见性（证件照扫描模式隐藏）
        updateFlashButtonVisibility(viewModel.currentMode.value)
    }
    
    /**
     * 解析Intent参数
     */
    private fun parseIntentExtras() {
        // 解析初始模式
        val initialModeIndex = intent.getIntExtra(EXTRA_INITIAL_MODE, 0)
        // Default index 0 is used when the extra is missing; fromIndex decides what an unknown
        // index maps to.
        val initialMode = CameraMode.fromIndex(initialModeIndex)
        viewModel.setInitialMode(initialMode)
        
        // 解析仅扫描模式参数
        val isScanOnly = intent.getBooleanExtra(EXTRA_SCAN_ONLY_MODE, false)
        // Without the scan-only flag the document id, title and image extras are ignored, even if
        // present.
        if (isScanOnly) {
            val documentId = intent.getStringExtra(EXTRA_EXISTING_DOCUMENT_ID)
            val documentTitle = intent.getStringExtra(EXTRA_EXISTING_DOCUMENT_TITLE)
            // A missing image list becomes an empty list, so the view model never receives null
            // paths.
            val existingImages = intent.getStringArrayListExtra(EXTRA_EXISTING_IMAGES) ?: arrayListOf()
            
            viewModel.setScanOnlyMode(
                enabled = true,
                documentId = documentId,
                documentTitle = documentTitle,
                existingImagePaths = existingImages
            )
        }

        // 解析签名提取模式参数
        val isSignatureCapture = intent.getBooleanExtra(EXTRA_SIGNATURE_CAPTURE_MODE, false)
        // The signature-capture flag is stored through setQrProcessing, and handleBackNavigation
        // reads it back as isQrProcessing to decide to just finish.
        viewModel.setQrProcessing(isSignatureCapture)
    }

    /**
     * True only when the return-target extra equals the id photo home constant, as set by
     * startFromIdPhotoHome.
     */
    private fun shouldReturnToIdPhotoHome(): Boolean {
        return intent.getStringExtra(EXTRA_RETURN_TARGET) == RETURN_TARGET_ID_PHOTO_HOME
    }
    
    /**
     * Both listeners return the insets unconsumed, so child views still receive them.
     */
    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.topToolbar) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the top padding changes, so the toolbar's own left, right and bottom padding
            // are kept.
            view.updatePadding(top = systemBars.top)
            insets
        }
        
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomControlPanel) { view, insets ->
            val navBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // The 16 is added in raw pixels, not dp, on top of the navigation bar height.
            view.updatePadding(bottom = navBars.bottom + 16)
            insets
        }
    }
    
    /**
     * 检查权限并启动相机
     */
    private fun checkPermissionAndStartCamera() {
        // Checked on every onCreate, so a permission granted in system settings while the activity
        // was gone is picked up without a prompt.
        val hasPermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
        
        // When permission is missing the guide is shown but no request is made; the request only
        // starts from the guide's grant button.
        if (hasPermission) {
            viewModel.setHasPermission(true)
            hidePermissionGuide()
            startCamera()
        } else {
            showPermissionGuide()
        }
    }
    
    /**
     * 启动相机
     */
    private fun startCamera() {
        // The preview is bound to this activity as lifecycle owner and starts in the current mode;
        // failures surface only as a toast carrying the exception message.
        viewModel.cameraManager.initialize(
            lifecycleOwner = this,
            previewView = binding.previewView,
            initialMode = viewModel.currentMode.value,
            onCameraReady = NoOpAction,
            onError = { e ->
                FloatingToast.makeText(this, "相机启动失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        )
    }
    
    /**
     * 显示权限引导界面
     */
    private fun showPermissionGuide() {
        // Safe calls make each step a no-op if the layout lacks that view; listeners are set again
        // on each call, which replaces the previous ones.
        findViewById<View>(R.id.permission_guide_container)?.visibility = View.VISIBLE
        
        findViewById<View>(R.id.btn_grant_permission)?.setOnClickListener {
            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
        
        findViewById<View>(R.id.btn_cancel_permission)?.setOnClickListener {
            finish()
        }
    }
    
    /**
     * 隐藏权限引导界面
     */
    private fun hidePermissionGuide() {
        findViewById<View>(R.id.permission_guide_container)?.visibility = View.GONE
    }

    /**
     * Exposes the preview and capture controls owned by this layout to code outside this class,
     * such as the hosted fragments.
     */
    fun getPreviewView(): PreviewView {
        return binding.previewView
    }

    fun getCaptureControlContainer(): View {
        return binding.captureControlContainer
    }
    
    /**
     * 初始化视图
     * 说明：底部模式栏为 11 个一级 Tab。
     */
    private fun setupViews() {
        // 返回按钮
        binding.btnBack.setOnClickListener {
            handleBackNavigation()
        }
        
        // 闪光灯按钮
        binding.btnFlash.setOnClickListener {
            // toggleFlash reports the new state, and the icon is set from that result rather than
            // tracked here.
            val isOn = viewModel.cameraManager.toggleFlash()
            binding.btnFlash.setImageResource(
                if (isOn) R.drawable.ic_flash_on else R.drawable.ic_flash_off
            )
        }
        
        // 按 cameraModes 顺序收集 Tab，供点击与 indicator 对齐逻辑复用
        modeTabViews.clear()
        // Cleared first so a repeated setup does not append a second set of tabs; the order here
        // must match cameraModes.
        modeTabViews.addAll(
            listOf(
                binding.btnModeDocument,
                binding.btnModePptScan,
                binding.btnModeWhiteboardScan,
                binding.btnModeHandwritingScan,
                binding.btnModeIdCard,
                binding.btnModeQrCode,
                binding.btnModeWatermarkCamera,
                binding.btnModeTextExtract,
                binding.btnModeExamErase,
                binding.btnModeWatermark,
                binding.btnModeIdPhoto
            )
        )
        // Each tab captures its own index, so tab i always switches to cameraModes[i].
        modeTabViews.forEachIndexed { index, tab ->
            tab.setOnClickListener { switchMode(cameraModes[index]) }
        }
        
        // 设置模式滚动栏（包含 indicator 对齐逻辑）
        setupModeScrollView()
    }
    
    /**
     * 设置模式滚动栏
     * 包含居中对齐、滚动监听、触摸监听和 indicator 对齐逻辑
     */
    private fun setupModeScrollView() {
        // 使用 ViewTreeObserver 在 Layout 完成后再计算 padding
        binding.modeScrollView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                // Runs once, after the first layout, because widths are still zero before that;
                // the listener removes itself so later layouts do not reset the spacers.
                override fun onGlobalLayout() {
                    // 移除监听器，避免重复调用
                    binding.modeScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    
                    val scrollViewWidth = binding.modeScrollView.width
                    val firstTabWidth = binding.btnModeDocument.width
                    val lastTabWidth = binding.btnModeIdPhoto.width
                    
                    // 计算 padding，使第一个和最后一个 Tab 能够居中
                    val leftPadding = (scrollViewWidth - firstTabWidth) / 2
                    // Spacers of half the free width on each side let the first and last tab be
                    // scrolled to the center; for example a 1080 px wide bar and a 200 px first
                    // tab give a 440 px left spacer.
                    val rightPadding = (scrollViewWidth - lastTabWidth) / 2
                    
                    // 设置左右占位视图的宽度
                    val leftSpacer = binding.leftSpacer
                    val rightSpacer = binding.rightSpacer
                    leftSpacer.layoutParams.width = leftPadding
                    rightSpacer.layoutParams.width = rightPadding
                    // The spacers change the content width, so centering on the current mode is
                    // done after they are requested.
                    leftSpacer.requestLayout()
                    rightSpacer.requestLayout()
                    
                    // 初始化时滚动到当前选中的 Tab（无动画）
                    scrollToMode(viewModel.currentMode.value, animate = false)
                }
            }
        )
        
        // 滚动监听器：滑动过程中不更新指示器
        binding.modeScrollView.setOnScrollChangeListener { _, _, _, _, _ ->
            if (isScrolling) {
                // 指示器只在触摸结束对齐后更新
            }
        }
        
        // 添加触摸监听器，检测用户滑动开始和结束
        binding.modeScrollView.setOnTouchListener { _, event ->
            when (event.action) {
                // Returning false in every branch leaves scrolling and flinging to the scroll
                // view; this listener only watches the gesture.
                MotionEvent.ACTION_DOWN -> {
                    // 手指按下，标记为正在滑动
                    isScrolling = true
                    false  // 返回 false 让 ScrollView 正常处理触摸事件
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 手指抬起或取消
                    isScrolling = false
                    // 延迟一点时间后对齐到最近的Tab
                    binding.modeScrollView.postDelayed({
                        // The 100 ms delay lets the scroll position settle briefly after the
                        // finger lifts before the nearest tab is chosen.
                        snapToNearestTab()
                    }, 100)
                    false  // 返回 false 让 ScrollView 正常处理触摸事件
                }
                else -> false  // 其他事件不处理
            }
        }
    }
    
    /**
     * 滚动到指定模式（将目标 Tab 居中显示）
     */
    internal fun scrollToMode(mode: CameraMode, animate: Boolean) {
        // 找到目标 Tab 的索引
        val modeIndex = cameraModes.indexOf(mode)
        // A mode missing from cameraModes, or tabs not yet collected, makes this a silent no-op.
        if (modeIndex < 0 || modeIndex >= modeTabViews.size) return
        
        // Posting to the tab defers the read of left and width until it has been laid out.
        val targetTab = modeTabViews[modeIndex]
        
        // 使用 post 确保在布局完成后执行
        targetTab.post {
            // 使用 left 计算 Tab 相对于 ScrollView 内容区域的位置
            val tabLeft = targetTab.left
            val tabCenter = tabLeft + targetTab.width / 2
            
            // 计算需要滚动到的位置：
            // - tabCenter 是 Tab 在 ScrollView 内容区域中的位置
            // - 减去 scrollViewWidth / 2 使目标Tab的中心与ScrollView的中心对齐
            val scrollViewWidth = binding.modeScrollView.width
            // For example a tab at left 640 with width 200 has center 740; in a 1080 px bar the
            // target is 740 - 540 = 200, and the scroll view keeps the result inside its own
            // scroll range.
            val targetScrollX = tabCenter - scrollViewWidth / 2
            
            if (animate) {
                binding.modeScrollView.smoothScrollTo(targetScrollX, 0)
            } else {
                binding.modeScrollView.scrollTo(targetScrollX, 0)
            }
        }
    }
    
    /**
     * 触摸结束后，对齐到最近的Tab
     */
    private fun snapToNearestTab() {
        // Same centering arithmetic as scrollToMode in reverse: the bar center in content
        // coordinates is compared with each tab center.
        val scrollX = binding.modeScrollView.scrollX
        val scrollViewWidth = binding.modeScrollView.width
        val scrollViewCenter = scrollX + scrollViewWidth / 2
        
        // 找到最接近屏幕中心的 Tab
        var nearestTabIndex = 0
        var nearestTab: TextView? = null
        // Starts at the largest Int so the first tab always becomes the candidate; the strict
        // less-than keeps the leftmost tab on a tie.
        var nearestDistance = Int.MAX_VALUE
        
        modeTabViews.forEachIndexed { index, tab ->
            val tabLeft = tab.left
            val tabCenter = tabLeft + tab.width / 2
            val distance = abs(tabCenter - scrollViewCenter)
            
            if (distance < nearestDistance) {
                nearestDistance = distance
                nearestTabIndex = index
                nearestTab = tab
            }
        }
        
        // nearestTab stays null only when modeTabViews is empty, in which case nothing happens.
        if (nearestTab != null) {
            val targetMode = cameraModes[nearestTabIndex]
            
            // 如果改变了模式，调用 switchMode
            if (viewModel.currentMode.value != targetMode) {
                // A changed mode goes through switchMode; otherwise only the scroll is smoothed
                // back so the same tab sits centered again.
                switchMode(targetMode)
            } else {
                // 如果没有改变模式，只滚动对齐
                scrollToMode(targetMode, animate = true)
            }
        }
    }

    /**
     * 更新模式 Tab 状态：将选中 Tab 居中、调整指示器宽度并高亮选中 Tab
     * 首次更新不使用动画
     */
    internal fun updateModeIndicators(mode: CameraMode) {
        // Centers the tab, sizes the indicator and recolors every tab for the given mode; an
        // unknown mode returns before any of these steps.
        val modeIndex = cameraModes.indexOf(mode)
        if (modeIndex < 0 || modeIndex >= modeTabViews.size) return

        val targetTab = modeTabViews[modeIndex]
        // Both calls read isFirstUpdate before it is cleared below, so the first call is instant
        // for both scroll and indicator.
        scrollToMode(mode, animate = !isFirstUpdate)
        updateIndicatorWidth(targetTab, animate = !isFirstUpdate)
        isFirstUpdate = false

        val selectedColor = ContextCompat.getColor(this, android.R.color.white)
        modeTabViews.forEachIndexed { index, tab ->
            val isSelected = cameraModes[index] == mode
            // 未选中为半透明白色
            tab.setTextColor(if (isSelected) selectedColor else 0x80FFFFFF.toInt())
            // Font size set here is in sp; the indicator measure uses the selected 16 sp so its
            // width matches the tab's enlarged text even before the size change lays out.
            tab.textSize = if (isSelected) 16f else 15f
        }
    }
    
    /**
     * 更新指示器宽度（根据 Tab 的文字宽度）
     * 使用独立的 TextPaint 按选中时的字号测量文本宽度
     */
    private fun updateIndicatorWidth(targetTab: TextView, animate: Boolean) {
        // Posted so it runs after the tab has applied its new text size and the view is attached.
        targetTab.post {
            // 复制 Tab 的 Paint，并设为选中时的字号再测量
            val measurePaint = TextPaint(targetTab.paint)
            measurePaint.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                16f,  // 选中时的字号
                resources.displayMetrics
            )
            
            // For example text measuring 64 px on a density-3 screen gives 64 + 24 = 88 px for the
            // indicator.
            val textWidth = measurePaint.measureText(targetTab.text.toString())
            
            // indicator 宽度 = 文字宽度 + 8dp 的间距
            val indicatorWidth = textWidth.toInt() + (8 * resources.displayMetrics.density).toInt()
            
            val indicator = binding.slidingIndicator
            val currentWidth = indicator.layoutParams.width
            
            // A width of zero or below, which covers the initial unset state and match_parent or
            // wrap_content values, is set directly instead of animated from.
            if (animate && currentWidth > 0) {
                // 取消之前的动画（如果还在运行）
                indicatorAnimator?.cancel()
                
                // 创建新的渐变动画
                indicatorAnimator = ValueAnimator.ofInt(currentWidth, indicatorWidth).apply {
                    duration = 250  // 250ms 的平滑过渡
                    interpolator = android.view.animation.DecelerateInterpolator()
                    // Each frame writes the width and requests layout, so the indicator grows or
                    // shrinks smoothly over the 250 ms.
                    addUpdateListener { animation ->
                        val animatedWidth = animation.animatedValue as Int
                        indicator.layoutParams.width = animatedWidth
                        indicator.requestLayout()
                    }
                    start()
                }
            } else {
                // 无动画时直接更新布局宽度
                indicator.layoutParams.width = indicatorWidth
                indicator.requestLayout()
            }
        }
    }
    
    /**
     * 切换模式
     */
    private fun switchMode(mode: CameraMode) {
        // 避免重复切换
        if (viewModel.currentMode.value == mode) {
            // Returning early also avoids recreating the current fragment, since switchToFragment
            // always builds a new instance.
            return
        }
        
        // 1. 更新ViewModel
        viewModel.switchMode(mode)
        
        // 2. 切换Fragment
        switchToFragment(mode)
        
        // 3. 更新闪光灯按钮可见性（证件照扫描模式不需要闪光灯）
        updateFlashButtonVisibility(mode)
    }

    /**
     * 更新闪光灯按钮可见性
     * 证件照扫描模式不需要闪光灯，隐藏按钮
     */
    private fun updateFlashButtonVisibility(mode: CameraMode) {
        // Only identity card scanning hides the flash button; every other mode shows it, including
        // the id photo modes.
        binding.btnFlash.visibility = when (mode) {
            CameraMode.ID_CARD_SCAN -> View.GONE
            else -> View.VISIBLE
        }
    }
    
    /**
     * 切换到指定模式的Fragment
     */
    private fun switchToFragment(mode: CameraMode) {
        // The when has no else, so adding a CameraMode value will not compile until a fragment is
        // mapped for it here.
        val fragment: Fragment = when (mode) {
            CameraMode.DOCUMENT_SCAN -> DocumentScanFragment.newInstance()
            CameraMode.ID_CARD_SCAN -> IdCardScanFragment.newInstance()
            CameraMode.QR_SCAN -> QrScanFragment.newInstance()
            CameraMode.TEXT_EXTRACT -> TextExtractFragment.newInstance()
            CameraMode.EXAM_ERASE -> ExamEraseFragment.newInstance()
            CameraMode.WATERMARK_REMOVE -> WatermarkRemoveFragment.newInstance()
            CameraMode.ID_PHOTO -> IdPhotoFragment.newInstance()
            CameraMode.PPT_SCAN -> PptScanFragment.newInstance()
            CameraMode.WHITEBOARD_SCAN -> WhiteboardScanFragment.newInstance()
            CameraMode.HANDWRITING_SCAN -> HandwritingScanFragment.newInstance()
            CameraMode.WATERMARK_CAMERA -> WatermarkCameraFragment.newInstance()
        }
        
        // replace drops the previous mode's fragment, so no fragment state carries across a mode
        // switch; the transaction is not added to the back stack, so back never returns to an
        // earlier mode.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }
    
    /**
     * Checks run in order: scan-only, then signature capture, then id photo home, and only then
     * the main screen.
     */
    private fun handleBackNavigation() {
        // 仅扫描模式下，返回时直接关闭
        if (viewModel.isScanOnlyMode.value == true) {
            finish()
            return
        }

        // 签名提取模式下，返回直接关闭
        if (viewModel.isQrProcessing.value == true) {
            finish()
            return
        }

        // Returning to id photo home only applies when neither scan-only nor signature capture is
        // active.
        if (shouldReturnToIdPhotoHome()) {
            navigateBackToIdPhotoHome()
            return
        }

        // 普通模式下，返回到主界面
        navigateBackToMain()
    }

    /**
     * 返回主界面
     */
    private fun navigateBackToMain() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing main activity in the task and closes
        // everything above it, instead of creating another copy.
        val mainIntent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        startActivity(mainIntent)
        finish()
    }

    /**
     * Same flags as navigateBackToMain, targeting the id photo home screen.
     */
    private fun navigateBackToIdPhotoHome() {
        val homeIntent = Intent(this, IdPhotoHomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        startActivity(homeIntent)
        finish()
    }
    
    /**
     * 处理返回按钮
     * 优先通知当前Fragment处理返回键，否则执行Activity返回逻辑
     */

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // 优先通知当前Fragment处理返回键
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        // Only a fragment implementing OnBackPressedHandler is asked; if it returns true the
        // activity does nothing further.
        if (fragment is OnBackPressedHandler && fragment.handleBackPressed()) {
            return
        }
        // Fragment未消费事件，执行Activity默认返回逻辑
        handleBackNavigation()
    }

    /**
     * 返回键处理接口
     * 供Fragment实现，用于拦截返回键事件
     */
    interface OnBackPressedHandler {
        /**
         * 处理返回键事件
         * @return true表示已消费事件，false表示未处理，继续执行Activity默认返回逻辑
         */
        fun handleBackPressed(): Boolean
    }
    
    /**
     * Without permission there is nothing to resume; the permission callback or check starts the
     * camera instead.
     */
    override fun onResume() {
        super.onResume()
        if (viewModel.hasPermission.value == true) {
            viewModel.cameraManager.resume()
        }
    }
    
    override fun onPause() {
        super.onPause()
        // Unbinding happens on every pause, whatever the permission state, and onResume brings the
        // camera back.
        viewModel.cameraManager.unbindCamera()
    }

    private fun observeState() {
        lifecycleScope.launch {
            // Observation runs only while the activity is at least started and is cancelled below
            // that state, restarting each time it returns to started.
            repeatOnLifecycle(Lifecycle.State.STARTED, ObserveStateCoroutine(this@UnifiedCameraActivity))
        }
    }
}
