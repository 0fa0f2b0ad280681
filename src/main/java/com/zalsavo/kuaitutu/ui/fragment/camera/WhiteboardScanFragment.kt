/*
 * Turns whiteboard photos or gallery picks into a scanned document, then opens the document detail
 * page or the scan editor and finishes the host camera activity. Three routes are chosen from
 * ViewModel flags. Multi-page mode collects shots in capturedImages until the done action.
 * Scan-only mode sends images to the editor, or appends them to an existing document. Otherwise
 * each photo is processed at once. The isProcessing flag keeps background jobs from overlapping,
 * binding is valid only between onCreateView and onDestroyView, and the two lateinit services are
 * assigned in onViewCreated before any UI wiring.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import app.bitmap.BitmapUtil
import app.bitmap.setSafeImageBitmap
import app.camera.CameraMode
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.repository.ScanRepository
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.data.service.DocumentServiceException
import com.zalsavo.kuaitutu.databinding.FragmentDocumentScanBinding
import com.zalsavo.kuaitutu.ui.activity.DocumentDetailActivity
import com.zalsavo.kuaitutu.ui.activity.ScanEditorActivity
import com.zalsavo.kuaitutu.ui.activity.UnifiedCameraActivity
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.ImagePickContracts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 白板文档扫描 Fragment
 */
class WhiteboardScanFragment : BaseCameraFragment() {

    /**
     * DOC_TYPE is sent as the document type to DocumentDetailActivity on every route that opens it
     * from here.
     */
    companion object {
        fun newInstance() = WhiteboardScanFragment()
        const val DOC_TYPE = "scan_whiteboard"
    }

    /**
     * Backing field for binding; the binding getter throws if it is read before onCreateView or
     * after onDestroyView has nulled it.
     */
    private var _binding: FragmentDocumentScanBinding? = null
    private val binding get() = _binding!!

    // 事件驱动状态（Fragment 内部）
    internal var isProcessing = false  // 防重复处理标志
    /**
     * Set to true once the page-mode indicator has been placed after the toggle's first completed
     * layout.
     */
    internal var hasAppliedPageModeState = false  // 标记是否已应用初始页面模式状态
    internal var pageModeIndicatorReady = false
    /**
     * Both services are assigned in onViewCreated; reading either before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var scanRepository: ScanRepository
    internal lateinit var documentService: DocumentService

    // 多页图片选择（支持多选）
    private val galleryPickerLauncher = registerForActivityResult(
        ImagePickContracts.MultipleImagePickContract(maxImages = 9)
    ) { paths ->
        if (paths.isNullOrEmpty()) return@registerForActivityResult
        // viewLifecycleOwnerLiveData.value is null when no view exists, whereas viewLifecycleOwner
        // would throw; in that case the picked paths are dropped silently.
        val owner = viewLifecycleOwnerLiveData.value ?: return@registerForActivityResult
        val context = context ?: return@registerForActivityResult
        // The import runs in the view lifecycle scope, so it is cancelled together with the view.
        owner.lifecycleScope.launch(block = GalleryImportTask(context, paths, this@WhiteboardScanFragment))
    }

    // 扫描编辑器结果
    private val scanEditorLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // 编辑器保存/扫描成功：透传结果并关闭相机页面
            activity?.apply {
                // Passes the editor's result Intent unchanged to whoever started the host
                // activity, then closes the camera screen.
                setResult(Activity.RESULT_OK, result.data)
                finish()
            }
        } else {
            // 未成功返回：交给基类处理
            handleScanEditorCanceled(result.data)
        }
    }

    // ==================== 生命周期 ====================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the FragmentManager attaches the returned root itself.
        _binding = FragmentDocumentScanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the fragment keeps no view references while it outlives its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化 Repository
        scanRepository = ScanRepository(requireContext())
        // These assignments must come before setupViews and observeState, which run code that may
        // reach the services.
        documentService = DocumentService.getInstance(requireContext())

        // 初始化 UI
        setupViews()
        observeState()
    }

    override fun getCameraMode(): CameraMode = CameraMode.WHITEBOARD_SCAN

    /**
     * Captured images are discarded on back, but false is returned so the back press still reaches
     * the default handling.
     */
    override fun handleBackPressed(): Boolean {
        // 如果有拍摄的图片，清除
        if (viewModel.capturedImages.value.isNotEmpty()) {
            viewModel.clearCapturedImages()
        }
        // 返回 false：不消费返回事件
        return false
    }

    // ==================== 底部控制栏容器（延迟加载） ====================

    override fun getCaptureControlLayoutId(): Int = R.layout.layout_capture_controls_document

    /**
     * The capture button is wired here rather than in setupViews because the control layout is
     * inflated separately, from getCaptureControlLayoutId.
     */
    override fun setupCaptureControls(container: ViewGroup) {
        // 拍照按钮
        container.findViewById<View>(R.id.btnCapture)?.setOnClickListener {
            // Taking a photo requires a login; ScanFragmentAction is the action run once logged
            // in.
            requireLoginThen(ScanFragmentAction(this@WhiteboardScanFragment))
        }

        // PDF 导入按钮：白板文档不支持导入，隐藏
        container.findViewById<View>(R.id.btnImportPdf)?.visibility = View.GONE

        // 相册按钮
        container.findViewById<View>(R.id.btnGallery)?.setOnClickListener {
            checkPermissionAndOpenGallery()
        }

        // 完成按钮
        container.findViewById<View>(R.id.btnDone)?.setOnClickListener {
            finishMultiPageCapture()
        }

        // This hides btnDone again, even though it was given a listener just above, so on screen
        // the multi-page finish goes through btnFloatingDone.
        updateCaptureControlsVisibility(container)
    }

    // ==================== 初始化 ====================

    private fun setupViews() {
        // 页面模式切换
        binding.btnSinglePage.setOnClickListener {
            // The click only writes the ViewModel flag and calls no UI method here.
            switchPageMode(false)
        }
        binding.btnMultiPage.setOnClickListener {
            switchPageMode(true)
        }
        // 完成按钮
        binding.btnFloatingDone.setOnClickListener {
            finishMultiPageCapture()
        }

        // 缩略图容器点击 → 打开编辑器
        binding.floatingThumbnailContainer.setOnClickListener {
            previewCapturedImages()
        }

        // 从延后增强页面返回时，禁止切换单页/多页，默认多页模式
        val isFromDeferred = viewModel.isScanOnlyMode.value
        // In scan-only mode the toggle is hidden and multi-page is forced, so photos accumulate
        // instead of going to processScanAndNavigate.
        if (isFromDeferred) {
            binding.pageModeToggle.visibility = View.GONE
            viewModel.setMultiPageMode(true)
        }

        // 应用初始页面模式状态
        updatePageModeUI()

        // 等待布局完成后，再应用一次指示器位置
        binding.pageModeToggle.let { toggle ->
            if (toggle.isLaidOut && !toggle.isLayoutRequested) {
                // 布局已完成，立即应用
                hasAppliedPageModeState = true
                // isLaidOut together with !isLayoutRequested means the button positions are final,
                // so the indicator can be placed at once, without animation.
                updatePageModeUI(false)
            } else {
                // 布局未完成，添加监听器
                toggle.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // The listener removes itself on the first layout so later layout passes
                        // do not move the indicator again.
                        v.removeOnLayoutChangeListener(this)
                        hasAppliedPageModeState = true
                        updatePageModeUI(false)
                    }
                })
            }
        }
    }

    /**
     * 执行操作前确保已登录
     */
    private fun requireLoginThen(action: () -> Unit) {
        // If the user is logged in, the action runs at once. Otherwise a login sheet is shown on
        // childFragmentManager. The action runs after login only if isFragmentUiReady still holds,
        // since the view may be gone by then.
        if (AuthTokenStore.isLoggedIn(requireContext())) {
            action()
        } else {
            LoginBottomSheetDialogFragment().apply {
                onLoginSuccess = {
                    if (this@WhiteboardScanFragment.isFragmentUiReady()) action()
                }
            }.show(childFragmentManager, "login")
        }
    }

    // ==================== 编辑器 ====================

    private fun checkPermissionAndOpenGallery() {
        // Launches the picker directly, with at most 9 images per pick because of maxImages.
        galleryPickerLauncher.launch(Unit)
    }

    /**
     * 打开编辑器预览已拍摄的图片
     */
    private fun previewCapturedImages() {
        val capturedImages = viewModel.capturedImages.value
        if (capturedImages.isNotEmpty()) {
            navigateToEditor(capturedImages)
        }
    }

    /**
     * 从延后增强页面返回后，追加图片到已有文档
     *
     * @param selectedPaths 新追加的图片路径
     */
    private fun appendImagesToDocument(selectedPaths: List<String>) {
        // 防重复提交
        if (isProcessing) return
        // The flag is raised before the launch, so a second call during the append returns at the
        // guard; it is lowered only after the IO work ends.
        isProcessing = true

        // Without an existing document ID, nothing is appended.
        val fileId = viewModel.existingDocumentId.value ?: return
        val existingPaths = viewModel.existingImages.value

        viewLifecycleOwner.lifecycleScope.launch {
            showLoading("正在处理图片...")

            // AppendImagesResult is the block run on Dispatchers.IO, and it yields a Result that
            // is handled back on the main dispatcher.
            val result = withContext(
                Dispatchers.IO,
                AppendImagesResult(this@WhiteboardScanFragment, fileId, existingPaths, selectedPaths)
            )

            hideLoading()
            // The flag is lowered before the result is inspected, so success and failure both
            // release it.
            isProcessing = false

            result.onSuccess { document ->
                val totalCount = existingPaths.size + selectedPaths.size
                // For example, 498 existing plus 5 selected gives 503, which is over 500 and shows
                // the notice; this code itself removes no pages.
                if (totalCount > 500) {
                    FloatingToast.makeText(requireContext(), "文档页数已达上限，超出部分已截取", Toast.LENGTH_SHORT).show()
                }

                // 清理已拍摄图片
                viewModel.clearCapturedImages()

                // 返回更新后的文档 ID
                requireActivity().setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra("result_updated_document_id", document.id)
                )
                // The caller reads the updated document ID from result_updated_document_id.
                requireActivity().finish()
            }.onFailure { e ->
                val errorMsg = when (e) {
                    is DocumentServiceException -> e.message
                    else -> "追加图片失败: ${e.message}"
                }
                // Messages from DocumentServiceException are shown as they are; any other error
                // gets a prefix.
                FloatingToast.makeText(requireContext(), errorMsg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Every route sends image_paths. Scan-only mode also sends the existing pages, ID and title so
     * the editor can work on that document.
     */
    private fun navigateToEditor(selectedPaths: List<String>) {
        val intent = Intent(requireContext(), ScanEditorActivity::class.java).apply {
            putStringArrayListExtra(
                "image_paths",
                ArrayList(selectedPaths)
            )
            // 从延后增强页面返回时，传递现有文档上下文
            if (viewModel.isScanOnlyMode.value) {
                putStringArrayListExtra(
                    "preprocessed_image_paths",
                    ArrayList(viewModel.existingImages.value)
                )
                putExtra("extra_existing_document_id", viewModel.existingDocumentId.value)
                putExtra("extra_existing_document_title", viewModel.existingDocumentTitle.value)
            }
        }
        // The outcome returns to scanEditorLauncher, which either forwards it and finishes, or
        // hands it to handleScanEditorCanceled.
        scanEditorLauncher.launch(intent)
    }

    // ==================== 手机端图片处理 ====================

    private fun processScanAndNavigate(path: String) {
        // Photos that arrive while a job is running are ignored.
        if (isProcessing) return
        isProcessing = true

        viewLifecycleOwner.lifecycleScope.launch {
            showLoading("正在处理...")
            // EnhanceScanResult runs on Dispatchers.IO for the single captured path.
            val result = withContext(Dispatchers.IO, EnhanceScanResult(this@WhiteboardScanFragment, path))
            hideLoading()
            isProcessing = false

            result.onSuccess { document ->
                val context = requireContext()
                // The three empty strings are positional arguments of createIntent and are passed
                // empty on this route.
                val intent = DocumentDetailActivity.createIntent(
                    context,
                    document.id,
                    document.title,
                    "",
                    "",
                    "",
                    document.pageCount,
                    document.pages.map { it.imagePath },
                    docType = DOC_TYPE,
                    needEnhance = true
                )
                startActivity(intent)
                // 关闭相机页面
                requireActivity().finish()
            }

            result.onFailure { error ->
                FloatingToast.makeText(
                    requireContext(),
                    "处理失败: ${error.message}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    // ==================== 相册图片处理 ====================

    internal fun handleGalleryImagePaths(paths: List<String>) {
        // Picks that arrive while isProcessing is true are dropped without feedback.
        if (paths.isEmpty() || isProcessing) return

        when {
            // Multi-page is checked first, so when both flags are true the images become a new
            // document rather than being appended. For example, 2 captured plus 3 picked sends all
            // 5 paths to createDocumentAndNavigateFast.
            viewModel.isMultiPageMode.value -> {
                viewModel.setCapturedImages(viewModel.capturedImages.value + paths)
                createDocumentAndNavigateFast(viewModel.capturedImages.value)
            }
            viewModel.isScanOnlyMode.value -> {
                appendImagesToDocument(paths)
            }
            else -> {
                createDocumentAndNavigateFast(paths)
            }
        }
    }

    /**
     * 为图片创建文档（后台执行）
     */
    private fun createDocumentAndNavigate(selectedPaths: List<String>) {
        // Unlike the fast variant, this method neither checks nor sets isProcessing.
        viewLifecycleOwner.lifecycleScope.launch {
            showLoading("正在创建文档...")
            // CreateDocumentResult builds the document on Dispatchers.IO from every given path.
            val result = withContext(Dispatchers.IO, CreateDocumentResult(this@WhiteboardScanFragment, selectedPaths))
            hideLoading()

            result.onSuccess { document ->
                viewModel.clearCapturedImages()

                val context = requireContext()
                val intent = DocumentDetailActivity.createIntent(
                    context,
                    document.id,
                    document.title,
                    "",
                    "",
                    "",
                    document.pageCount,
                    document.pages.map { it.imagePath },
                    docType = DOC_TYPE,
                    needEnhance = true
                )
                startActivity(intent)
                // After the detail page starts, the camera activity finishes so back does not
                // return to it.
                requireActivity().finish()
            }

            result.onFailure { error ->
                FloatingToast.makeText(
                    requireContext(),
                    "创建文档失败: ${error.message}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * 为图片创建文档并跳转到文档详情页（带增强标记和原始路径）
     */
    private fun createDocumentAndNavigateFast(selectedPaths: List<String>) {
        if (isProcessing) return
        isProcessing = true

        viewLifecycleOwner.lifecycleScope.launch {
            showLoading("正在创建文档...")
            val result = withContext(Dispatchers.IO, CreateDocumentFastResult(this@WhiteboardScanFragment, selectedPaths))
            hideLoading()
            isProcessing = false

            result.onSuccess { document ->
                viewModel.clearCapturedImages()

                // 跳转到文档详情页（带原始路径用于增强）
                val context = requireContext()
                // The Intent is built by hand instead of through createIntent. Both the preview
                // list and the original-path list come from the same page image paths.
                val intent = Intent(context, DocumentDetailActivity::class.java).apply {
                    putExtra("extra_document_id", document.id)
                    putExtra("extra_document_title", document.title)
                    putExtra("extra_from_scan", true)
                    putExtra("extra_need_enhance", true)
                    putExtra("extra_doc_type", DOC_TYPE)
                    // 传递预览图路径
                    putStringArrayListExtra(
                        "extra_document_preview_images",
                        ArrayList(document.pages.map { it.imagePath })
                    )
                    // 传递原始路径用于增强处理
                    putStringArrayListExtra(
                        "extra_original_image_paths",
                        ArrayList(document.pages.map { it.imagePath })
                    )
                }
                startActivity(intent)

                requireActivity().finish()
            }

            result.onFailure { error ->
                FloatingToast.makeText(
                    requireContext(),
                    "创建文档失败: ${error.message}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * 完成多页拍摄 - 导航到编辑器或创建文档
     */
    private fun finishMultiPageCapture() {
        // Reached from both done buttons; with no images it only shows a toast.
        val capturedImages = viewModel.capturedImages.value

        // 检查是否至少拍了一张照片
        if (capturedImages.isEmpty()) {
            FloatingToast.makeText(
                requireContext(),
                "请先拍摄图片",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // In scan-only mode the images go to the editor for review; otherwise a document is
        // created without the editor.
        if (viewModel.isScanOnlyMode.value) {
            // 从延后增强页面进入多页拍摄 → 打开编辑器
            navigateToEditor(capturedImages)
        } else {
            // 正常流程：直接创建文档
            createDocumentAndNavigate(capturedImages)
        }
    }

    // ==================== 观察状态 ====================

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle runs the observer each time the view reaches STARTED and cancels
            // it when the view drops below STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED, ObserveStateLauncher(this@WhiteboardScanFragment))
        }
    }

    // ==================== CameraActivity 回调 ====================

    override fun onPhotoTaken(path: String) {
        // The branch order matches handleGalleryImagePaths: multi-page first, then scan-only, then
        // single page.
        when {
            // 多页模式：累积到 ViewModel
            viewModel.isMultiPageMode.value -> {
                viewModel.addCapturedImage(path)
                val count = viewModel.capturedImages.value.size
                // The hint appears only after the first shot; later shots update only the
                // thumbnail count.
                if (count == 1) {
                    FloatingToast.makeText(
                        requireContext(),
                        "已拍摄${count}张，继续拍摄或点击完成",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // 从延后增强页面进入 → 打开编辑器
            viewModel.isScanOnlyMode.value -> {
                navigateToEditor(listOf(path))
            }
            // 正常单页流程：处理扫描并跳转
            else -> {
                processScanAndNavigate(path)
            }
        }
    }

    // ==================== UI 更新方法 ====================

    /**
     * 更新底部控制栏可见性
     * 直接访问 activity.captureControlContainer 缓存视图
     */
    internal fun updateRightButtonVisibility() {
        // If the host is not a UnifiedCameraActivity, or its container is not a ViewGroup, nothing
        // is updated.
        val container = (requireActivity() as? UnifiedCameraActivity)?.getCaptureControlContainer() as? ViewGroup
        if (container != null) {
            updateCaptureControlsVisibility(container)
        }
    }

    /**
     * 白板文档控制栏可见性规则
     * - 相册按钮可见，完成按钮和 PDF 导入按钮隐藏
     */
    private fun updateCaptureControlsVisibility(container: ViewGroup) {
        // Any button missing from the layout is skipped through the safe calls.
        val btnGallery = container.findViewById<View>(R.id.btnGallery)
        val btnDone = container.findViewById<View>(R.id.btnDone)
        val btnPdf = container.findViewById<View>(R.id.btnImportPdf)

        // 始终显示相册按钮
        btnGallery?.visibility = View.VISIBLE
        // 始终隐藏 PDF 导入按钮
        btnPdf?.visibility = View.GONE
        // 始终隐藏完成按钮
        btnDone?.visibility = View.GONE
    }


    private fun updatePageModeIndicator(isMultiPage: Boolean, animate: Boolean) {
        // updateSegmentedIndicator moves pageModeIndicator inside pageModeToggle onto the chosen
        // button.
        val targetButton = if (isMultiPage) binding.btnMultiPage else binding.btnSinglePage
        updateSegmentedIndicator(
            binding.pageModeToggle,
            binding.pageModeIndicator,
            targetButton,
            animate
        )
    }

    /**
     * 更新页面模式 UI（整合指示器位置和文字颜色）
     */
    internal fun updatePageModeUI(animate: Boolean = false) {
        val isMultiPage = viewModel.isMultiPageMode.value
        updatePageModeIndicator(isMultiPage, animate)
        // 更新文字颜色
        binding.tvSinglePage.setTextColor(if (!isMultiPage) 0xFFFFFFFF.toInt() else 0x80FFFFFF.toInt())
        binding.tvMultiPage.setTextColor(if (isMultiPage) 0xFFFFFFFF.toInt() else 0x80FFFFFF.toInt())
    }

    /**
     * 更新多页模式浮动缩略图
     */
    internal fun updateMultiPageUI(images: List<String>) {
        val count = images.size

        // 浮动容器：加载最后一张图片作为缩略图
        if (count > 0 && viewModel.isMultiPageMode.value) {
            binding.floatingThumbnailContainer.visibility = View.VISIBLE
            val lastImagePath = images.last()
            // Only the last image is decoded, and a null bitmap is passed straight to
            // setSafeImageBitmap.
            val bitmap = decodeThumbnail(lastImagePath)
            binding.ivFloatingThumbnail.setSafeImageBitmap(bitmap)
            binding.tvFloatingPhotoCount.text = count.toString()
            // 动态显示/隐藏堆叠层次感图层
            binding.cardStack2.visibility = if (count >= 2) View.VISIBLE else View.GONE
            binding.cardStack3.visibility = if (count >= 3) View.VISIBLE else View.GONE
        } else {
            // 否则隐藏浮动缩略图容器
            binding.floatingThumbnailContainer.visibility = View.GONE
        }

        // 更新底部控制栏按钮
        updateRightButtonVisibility()
    }

    /**
     * 解码缩略图
     */
    private fun decodeThumbnail(path: String): Bitmap? {
        // 256 and 256 are the target dimensions passed to loadFromFile for this small preview.
        return BitmapUtil.loadFromFile(path, 256, 256)
    }

    /**
     * 切换页面模式 - 统一路由：通过 ViewModel 状态驱动 UI
     */
    private fun switchPageMode(isMultiPage: Boolean) {
        // Only the ViewModel flag changes here; the UI follows from the observed state.
        viewModel.setMultiPageMode(isMultiPage)
    }
}
