/*
 * Turns document-scan input (camera shots, multi-selected gallery images, or a picked PDF) into
 * one of three outcomes: a new document opened in the detail screen, pages appended to an existing
 * document, or a hand-off to the scan editor. Which outcome happens depends on the view model's
 * isMultiPageMode and isScanOnlyMode flags. Each processing flow checks and sets the shared
 * isProcessing flag, then launches on the view lifecycle scope. It runs the heavy step on
 * Dispatchers.IO between showLoading and hideLoading, and finally starts an activity or sets a
 * result and finishes the host activity. The services are assigned in onViewCreated, so every flow
 * that uses them depends on that having run first.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.bitmap.BitmapUtil
import app.bitmap.setSafeImageBitmap
import app.camera.CameraMode
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.repository.ScanRepository
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.data.service.DocumentServiceException
import com.zalsavo.kuaitutu.data.service.PdfImportService
import com.zalsavo.kuaitutu.databinding.FragmentDocumentScanBinding
import com.zalsavo.kuaitutu.ui.activity.DocumentDetailActivity
import com.zalsavo.kuaitutu.ui.activity.ScanEditorActivity
import com.zalsavo.kuaitutu.ui.activity.UnifiedCameraActivity
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.ImagePickContracts
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Document Scan Fragment
 *
 * Combines camera preview with document scanning features:
 * - Camera preview
 * - Single-page / Multi-page scanning modes
 * - Gallery multi-select (up to 500 images)
 * - PDF import
 */
class DocumentScanFragment : BaseCameraFragment() {

    /**
     * Backing field that is non-null only between onCreateView and onDestroyView; the binding
     * getter throws a NullPointerException if it is read outside that window.
     */
    private var _binding: FragmentDocumentScanBinding? = null
    private val binding: FragmentDocumentScanBinding
        get() = _binding!!

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var scanRepository: ScanRepository
    internal lateinit var documentService: DocumentService
    internal lateinit var pdfImportService: PdfImportService
    private var progressDialog: ProgressDialog? = null
    /**
     * Guard shared by the scan, fast-create, append and PDF flows, and checked by
     * handleGalleryImagePaths; while it is true, new requests are dropped without feedback.
     */
    internal var isProcessing = false

    // ==================== 拍摄控件生命周期 ====================
    internal var hasAppliedPageModeState = false

    /**
     * Becomes true in setupViews once the page-mode toggle has real layout bounds, just before the
     * indicator is first placed.
     */
    internal var pageModeIndicatorReady = false

    // ==================== 相册多选 ====================

    /**
     * 相册多选启动器 (支持一次选择最多 500 张图片)
     */
    private val galleryPickerLauncher = registerForActivityResult(
        ImagePickContracts.MultipleImagePickContract(ALBUM_MAX_SELECT_NUM)
    ) { uriList ->
        if (uriList.isNullOrEmpty()) return@registerForActivityResult

        // Check lifecycle owner validity
        val owner = viewLifecycleOwnerLiveData.value ?: return@registerForActivityResult
        // The picker result can arrive after the view is gone, so a missing view owner or context
        // drops the picked URIs instead of crashing.
        val context = context ?: return@registerForActivityResult

        // The import is launched on the view owner's scope, so destroying the view cancels it.
        owner.lifecycleScope.launch(
            block = GalleryImportCoroutine(context, uriList, this@DocumentScanFragment)
        )
    }

    // ==================== PDF 导入 ====================

    /**
     * 选择 PDF 文件启动器
     */
    internal val pickPdfLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        handlePdfImport(uri)
    }

    // ==================== 扫描编辑页面 ====================

    private val scanEditorLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // ScanEditorActivity 保存成功，结束 Activity 并返回结果
            activity?.apply {
                // Forwards the editor's result data unchanged to whoever started this camera
                // screen, then closes it.
                setResult(Activity.RESULT_OK, result.data)
                finish()
            }
        } else {
            // 用户取消编辑
            handleScanEditorCanceled(result.data)
        }
    }

    // ==================== Fragment API ====================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The parent is passed only for layout params; attachToParent is false because the
        // fragment manager attaches the returned root.
        _binding = FragmentDocumentScanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after super lets the view hierarchy be collected while the fragment
        // instance lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化 Repository 和 Service
        scanRepository = ScanRepository(requireContext())
        // The services come from getInstance, while ScanRepository is constructed anew on each
        // view creation.
        documentService = DocumentService.getInstance(requireContext())
        pdfImportService = PdfImportService.getInstance(requireContext())

        // setupViews runs first, so the page mode it writes into the view model is already set
        // when state collection starts.
        setupViews(savedInstanceState)
        observeState()
    }

    /**
     * 实现返回键处理 - 文档扫描特定
     */
    override fun handleBackPressed(): Boolean {
        // Captured images are cleared when present; both branches return false, so the images are
        // the only thing that differs.
        val capturedImages = viewModel.capturedImages.value
        if (!capturedImages.isNullOrEmpty()) {
            // 有已拍摄图片，清空并允许返回
            viewModel.clearCapturedImages()
            return false
        }
        return false
    }

    /**
     * 观察 ViewModel 状态
     */
    private fun observeState() {
        // 在 Fragment 生命周期 STARTED 状态下收集状态
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the fragment reaches STARTED and is cancelled when it
            // drops below, while the outer job ends with the view scope.
            this@DocumentScanFragment.repeatOnLifecycle(
                Lifecycle.State.STARTED,
                DocumentScanObserveStateCoroutine(this@DocumentScanFragment)
            )
        }
    }

    // ==================== BaseCameraFragment 抽象方法实现 ====================

    /**
     * 获取相机模式 - DocumentScanFragment 使用文档扫描模式
     */
    override fun getCameraMode(): CameraMode = CameraMode.DOCUMENT_SCAN

    /**
     * 获取拍摄控件布局 - 文件扫描专用布局
     */
    override fun getCaptureControlLayoutId(): Int = R.layout.layout_capture_controls_document

    /**
     * 设置拍摄控件 - 文档扫描特有逻辑
     */
    override fun setupCaptureControls(container: ViewGroup) {
        // 拍摄按钮（需要登录）
        container.findViewById<View>(R.id.btnCapture)?.setOnClickListener {
            // Capturing needs a logged-in user; requireLoginThen defers the action until login
            // succeeds.
            requireLoginThen(OuterMethodLambda(this@DocumentScanFragment))
        }

        // PDF导入按钮
        container.findViewById<View>(R.id.btnImportPdf)?.let { btnImportPdf ->
            val shouldShowPdf = !viewModel.isScanOnlyMode.value &&
                    !viewModel.isScanOnlyMode.value

            // The PDF button is wired only outside scan-only mode; otherwise it is hidden and gets
            // no listener.
            if (shouldShowPdf) {
                btnImportPdf.setOnClickListener {
                    requireLoginThen(PdfMimeTypeLambda(this@DocumentScanFragment))
                }
            } else {
                btnImportPdf.visibility = View.GONE
            }
        }

        // 相册按钮
        container.findViewById<View>(R.id.btnGallery)?.setOnClickListener {
            // Launches the multi-select picker directly; the chosen URIs come back in
            // galleryPickerLauncher's callback.
            checkPermissionAndOpenGallery()
        }

        // 完成按钮
        container.findViewById<View>(R.id.btnDone)?.setOnClickListener {
            // The Done button and the floating done button both route to previewCapturedImages.
            previewCapturedImages()
        }

        // 更新按钮显示状态
        updateRightButtonVisibility(container)
    }

    /**
     * 已登录时直接执行，否则弹出登录框，登录成功后执行
     */
    private fun requireLoginThen(action: () -> Unit) {
        // Logged-in users run the action at once; others get a login sheet whose success callback
        // runs the action only if isFragmentUiReady, so a late login does not touch a torn-down
        // view.
        if (AuthTokenStore.isLoggedIn(requireContext())) {
            action()
        } else {
            val dialog = LoginBottomSheetDialogFragment()
            dialog.onLoginSuccess = {
                if (isFragmentUiReady()) {
                    action()
                }
            }
            // Shown on childFragmentManager, so the sheet's lifetime is bound to this fragment.
            dialog.show(childFragmentManager, "LoginBottomSheetDialogFragment")
        }
    }

    /**
     * 检查权限并打开相册 - DocumentScanFragment特有
     */
    private fun checkPermissionAndOpenGallery() {
        galleryPickerLauncher.launch(Unit)
    }

    /**
     * 更新右侧按钮显示状态 - DocumentScanFragment特有
     */
    private fun updateRightButtonVisibility(container: ViewGroup) {
        // Done ends up GONE in both branches. For example, multi-page mode with 2 photos shows
        // only Gallery and hides PDF; any other state shows Gallery, and PDF becomes visible only
        // outside scan-only mode, otherwise keeping its current visibility.
        val isMultiPage = viewModel.isMultiPageMode.value
        val hasPhotos = !viewModel.capturedImages.value.isEmpty()

        val btnGallery = container.findViewById<View>(R.id.btnGallery)
        val btnDone = container.findViewById<View>(R.id.btnDone)
        val btnImportPdf = container.findViewById<View>(R.id.btnImportPdf)

        when {
            isMultiPage && hasPhotos -> {
                // 多页已拍照：显示相册按钮，隐藏完成按钮
                btnGallery?.visibility = View.VISIBLE
                btnDone?.visibility = View.GONE
                btnImportPdf?.visibility = View.GONE
            }
            else -> {
                // 单页模式或多页未拍照：显示相册按钮
                btnGallery?.visibility = View.VISIBLE
                btnDone?.visibility = View.GONE

                // 普通拍摄模式才显示PDF导入按钮
                if (!viewModel.isScanOnlyMode.value && !viewModel.isScanOnlyMode.value) {
                    btnImportPdf?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 处理拍照结果 - DocumentScanFragment特有
     */
    override fun onPhotoTaken(path: String) {
        // In multi-page mode, shots accumulate and only the first one (size 1) shows a hint. In
        // scan-only mode, a single shot goes to the editor. Otherwise it is enhanced and saved
        // right away.
        if (viewModel.isMultiPageMode.value) {
            viewModel.addCapturedImage(path)
            val size = viewModel.capturedImages.value.size

            if (size == 1) {
                // 第一次拍摄：显示提示
                FloatingToast.makeText(
                    requireContext(),
                    "已拍摄${size}张，继续拍摄或点击完成",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (viewModel.isScanOnlyMode.value) {
            // 单页追加模式：跳转到扫描编辑页面
            navigateToEditor(listOf(path))
        } else {
            // 普通单页模式：处理后直接创建文档并跳转到详情页
            processScanAndNavigate(path)
        }
    }

    // ==================== 视图初始化 ====================

    private fun setupViews(savedInstanceState: Bundle?) {
        // 页码模式切换
        binding.btnSinglePage.setOnClickListener {
            // Only writes the mode to the view model; this listener does not touch the UI itself.
            switchPageMode(false)
        }
        binding.btnMultiPage.setOnClickListener {
            switchPageMode(true)
        }

        // 底部浮动按钮点击
        binding.btnFloatingDone.setOnClickListener {
            previewCapturedImages()
        }

        // 悬浮缩略图点击 - 跳转到扫描编辑页面
        binding.floatingThumbnailContainer.setOnClickListener {
            finishMultiPageCapture()
        }

        // 仅在普通拍摄模式下显示页码模式切换开关
        if (!viewModel.isScanOnlyMode.value && !viewModel.isScanOnlyMode.value) {
            // The multi-page default is applied only on a fresh start, so a mode restored after
            // recreation is not overwritten.
            if (savedInstanceState == null) {
                // 普通拍摄模式，默认为多页模式
                viewModel.setMultiPageMode(true)
            }
        } else {
            // 追加模式：隐藏页码模式切换控件并设置为单页模式
            binding.pageModeToggle.visibility = View.GONE
            // Append mode forces single-page on every view creation, whatever was saved.
            viewModel.setMultiPageMode(false)
        }

        // 初始化页码模式UI
        updatePageModeUI()

        // 等待 Layout 完成后更新指示器位置
        binding.pageModeToggle.let { toggle ->
            if (toggle.isLaidOut && !toggle.isLayoutRequested) {
                // If the toggle already has bounds and no layout is pending, the indicator is
                // placed now without animation; otherwise a one-shot layout listener does the same
                // after the first layout pass.
                pageModeIndicatorReady = true
                updatePageModeUI(animate = false)
            } else {
                toggle.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // 移除监听器，仅执行一次
                        v.removeOnLayoutChangeListener(this)
                        // The listener removes itself first, so later layout changes do not
                        // re-place the indicator.
                        pageModeIndicatorReady = true
                        updatePageModeUI(animate = false)
                    }
                })
            }
        }
    }

    /**
     * 切换页码模式
     */
    private fun switchPageMode(isMultiPage: Boolean) {
        viewModel.setMultiPageMode(isMultiPage)
    }

    /**
     * 更新拍摄控件可见性 (Mode & Captured Images changed)
     * 通过 UnifiedCameraActivity 当前的拍摄控件 View 更新按钮显示
     */
    internal fun updateCaptureControlsVisibility() {
        val activity = requireActivity()
        // Safe casts mean nothing is updated when the host is not UnifiedCameraActivity or has no
        // ViewGroup container.
        val cameraActivity = activity as? UnifiedCameraActivity
        val view = cameraActivity?.getCaptureControlContainer()

        (view as? ViewGroup)?.let { container ->
            updateRightButtonVisibility(container)
        }
    }

    /**
     * 将页码模式指示器移动到当前选中的选项
     */
    private fun updatePageModeIndicator(isMultiPage: Boolean, animate: Boolean) {
        // The indicator slides under the button for the selected mode inside pageModeToggle.
        val target = if (isMultiPage) binding.btnMultiPage else binding.btnSinglePage
        updateSegmentedIndicator(binding.pageModeToggle, binding.pageModeIndicator, target, animate)
    }

    /**
     * 更新页码模式 UI
     */
    internal fun updatePageModeUI(animate: Boolean = false) {
        val isMultiPage = viewModel.isMultiPageMode.value

        updatePageModeIndicator(isMultiPage, animate)

        // 更新文字颜色 (选中为白色，未选中为半透明白色)
        binding.tvSinglePage.setTextColor(if (!isMultiPage) 0xFFFFFFFF.toInt() else 0x80FFFFFF.toInt())
        binding.tvMultiPage.setTextColor(if (isMultiPage) 0xFFFFFFFF.toInt() else 0x80FFFFFF.toInt())
    }

    /**
     * Example: 3 images in multi-page mode show the container, the last photo's thumbnail, the
     * count "3" and both icons; 1 image shows the count with both icons gone. Single-page mode or
     * an empty list hides the container regardless of the count.
     */
    internal fun updateMultiPageUI(capturedImages: List<String>) {
        val count = capturedImages.size

        if (count > 0 && viewModel.isMultiPageMode.value) {
            binding.floatingThumbnailContainer.visibility = View.VISIBLE

            // 加载最近照片的缩略图
            val lastPhoto = capturedImages.last()

            // Only the most recent path is decoded, with 256 and 256 passed to BitmapUtil.
            val bitmap = BitmapUtil.loadFromFile(lastPhoto, 256, 256)
            binding.ivFloatingThumbnail.setSafeImageBitmap(bitmap)

            // 更新数量文本
            binding.tvFloatingPhotoCount.text = "$count"

            // 更新图标
            binding.ivMultiPageIcon.visibility = if (count >= 2) View.VISIBLE else View.GONE
            binding.ivSinglePageIcon.visibility = if (count >= 3) View.VISIBLE else View.GONE
        } else {
            binding.floatingThumbnailContainer.visibility = View.GONE
        }

        // 更新 Header 按钮状态
        updateCaptureControlsVisibility()
    }

    /**
     * 提交拍摄的图像
     */
    private fun previewCapturedImages() {
        // Nothing happens beyond a hint when no images exist. Scan-only mode goes to the editor;
        // otherwise a document is created directly without enhancement.
        val capturedImages = viewModel.capturedImages.value

        if (capturedImages.isEmpty()) {
            FloatingToast.makeText(requireContext(), "请先拍摄图片", Toast.LENGTH_SHORT).show()
            return
        }

        if (viewModel.isScanOnlyMode.value) {
            // 追加模式：前往扫描编辑页面
            navigateToEditor(capturedImages)
        } else {
            // 普通模式：直接创建文档并跳转到详情页
            createDocumentAndNavigateFast(capturedImages)
        }
    }

    /**
     * 完成多页拍摄，跳转到扫描编辑页面
     */
    private fun finishMultiPageCapture() {
        val capturedImages = viewModel.capturedImages.value

        // Unlike previewCapturedImages, this path always opens the editor, even outside scan-only
        // mode.
        if (capturedImages.isEmpty()) return

        navigateToEditor(capturedImages)
    }

    /**
     * 跳转到扫描编辑页面
     */
    private fun navigateToEditor(imagePaths: List<String>) {
        val intent = Intent(requireContext(), ScanEditorActivity::class.java)
        // putStringArrayListExtra takes an ArrayList, so the list is copied into one.
        intent.putStringArrayListExtra("image_paths", ArrayList(imagePaths))
        // In append mode, the existing document's images, id and title are also passed so the
        // editor can build on that document.
        if (viewModel.isScanOnlyMode.value) {
            // 追加模式：附带已有文档信息
            intent.putStringArrayListExtra(
                "preprocessed_image_paths",
                ArrayList(viewModel.existingImages.value)
            )
            intent.putExtra("extra_existing_document_id", viewModel.existingDocumentId.value)
            intent.putExtra("extra_existing_document_title", viewModel.existingDocumentTitle.value)
        }
        // The editor's outcome is handled by scanEditorLauncher: OK finishes this screen, anything
        // else goes to handleScanEditorCanceled.
        scanEditorLauncher.launch(intent)
    }

    // ==================== 业务逻辑 ====================

    /**
     * 处理单张拍摄的图片，创建文档后跳转到详情页
     */
    private fun processScanAndNavigate(imagePath: String) {
        // 防抖: 防止重复点击
        if (isProcessing) return
        // The flag is set before launching, so a second shot or tap arriving before the coroutine
        // starts is already rejected.
        isProcessing = true

        viewLifecycleOwner.lifecycleScope.launch {
            showLoading("正在处理...")

            // EnhanceImageCoroutine runs on IO and yields a Result that is unpacked back on the
            // main thread.
            val result = withContext(
                Dispatchers.IO,
                EnhanceImageCoroutine(this@DocumentScanFragment, imagePath)
            )

            hideLoading()
            // The flag is cleared before the result is handled, so a failure leaves the user free
            // to retry.
            isProcessing = false

            result.onSuccess { document ->
                requireContext().sendBroadcast(Intent(ScanEditorActivity.ACTION_DOCUMENT_SAVED))
                val intent = Intent(requireContext(), DocumentDetailActivity::class.java)
                intent.putExtra("extra_document_id", document.id)
                startActivity(intent)
                requireActivity().finish()
            }.onFailure { error ->
                FloatingToast.makeText(requireContext(), "处理失败: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 处理相册选择的图片
     */
    internal fun handleGalleryImagePaths(imagePaths: List<String>) {
        // Empty picks and picks made while another flow runs are ignored. Example: multi-page mode
        // with 2 captured plus 3 picked creates one document from all 5 paths.
        if (imagePaths.isEmpty() || isProcessing) return

        if (viewModel.isMultiPageMode.value) {
            // 多页模式：合并到已拍摄图片后创建文档
            viewModel.setCapturedImages(viewModel.capturedImages.value + imagePaths)
            createDocumentAndNavigateFast(viewModel.capturedImages.value)
        } else if (viewModel.isScanOnlyMode.value) {
            // In scan-only single-page mode, picked images are appended to the existing document
            // rather than starting a new one.
            appendImagesToDocument(imagePaths)
        } else {
            createDocumentAndNavigateFast(imagePaths)
        }
    }

    /**
     * 快速创建文档并导航到详情页（不进行图像增强）
     */
    private fun createDocumentAndNavigateFast(imagePaths: List<String>) {
        // 防抖: 防止重复点击
        if (isProcessing) return
        // Same guard pattern as processScanAndNavigate: set before launch, cleared once the IO
        // work returns.
        isProcessing = true

        viewLifecycleOwner.lifecycleScope.launch {
            showLoading("正在创建文档...")

            val result = withContext(
                Dispatchers.IO,
                CreateFastDocumentCoroutine(this@DocumentScanFragment, imagePaths)
            )

            hideLoading()
            isProcessing = false

            // On success, the captured list is cleared. The same page paths go out as both preview
            // and original images, and extra_need_enhance tells the detail screen enhancement has
            // not happened yet.
            result.onSuccess { document ->
                viewModel.clearCapturedImages()
                requireContext().sendBroadcast(Intent(ScanEditorActivity.ACTION_DOCUMENT_SAVED))

                // 跳转到 DocumentDetailActivity
                val intent = Intent(requireContext(), DocumentDetailActivity::class.java).apply {
                    putExtra("extra_document_id", document.id)
                    putExtra("extra_document_title", document.title)
                    putExtra("extra_from_scan", true)
                    putExtra("extra_need_enhance", true)
                    putStringArrayListExtra(
                        "extra_document_preview_images",
                        ArrayList(document.pages.map { it.imagePath })
                    )
                    putStringArrayListExtra(
                        "extra_original_image_paths",
                        ArrayList(document.pages.map { it.imagePath })
                    )
                }
                startActivity(intent)
                requireActivity().finish()
            }.onFailure { error ->
                FloatingToast.makeText(requireContext(), "创建文档失败: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 创建文档并导航到详情页
     */
    private fun createDocumentAndNavigate(imagePaths: List<String>) {
        // This variant neither reads nor sets isProcessing, and passes only the document id to the
        // detail screen.
        viewLifecycleOwner.lifecycleScope.launch {
            showLoading("正在创建文档...")
            val result = withContext(
                Dispatchers.IO,
                CreateDocumentCoroutine(this@DocumentScanFragment, imagePaths)
            )
            hideLoading()
            result.onSuccess { document ->
                viewModel.clearCapturedImages()
                // 跳转到文档详情页面，并传递新创建的文档ID
                val intent = Intent(requireContext(), DocumentDetailActivity::class.java).apply {
                    putExtra("extra_document_id", document.id)
                }
                startActivity(intent)

                // 关闭拍摄页面
                requireActivity().finish()
            }.onFailure { error ->
                FloatingToast.makeText(requireContext(), "创建文档失败: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 追加图片到已有文档
     */
    private fun appendImagesToDocument(imagePaths: List<String>) {
        // 防抖: 防止重复点击
        if (isProcessing) return
        isProcessing = true

        val documentId = viewModel.existingDocumentId.value ?: return
        val documentTitle = viewModel.existingDocumentTitle.value ?: ""
        // These values are captured before launch, so the page-count check after the coroutine
        // uses the same existing list that was handed to it.
        val existingImages = viewModel.existingImages.value

        viewLifecycleOwner.lifecycleScope.launch {
            showLoading("正在处理图片...")

            val result = withContext(
                Dispatchers.IO,
                AppendImagesCoroutine(
                    this@DocumentScanFragment,
                    documentId,
                    documentTitle,
                    existingImages,
                    imagePaths
                )
            )

            hideLoading()
            isProcessing = false

            result.onSuccess { updatedDoc ->
                if (existingImages.size + imagePaths.size > ALBUM_MAX_SELECT_NUM) {
                    FloatingToast.makeText(requireContext(), "文档页数已达上限，超出部分已截取", Toast.LENGTH_SHORT).show()
                }
                viewModel.clearCapturedImages()

                // 返回到详情页并刷新
                val resultIntent = Intent().apply {
                    putExtra("result_updated_document_id", updatedDoc.id)
                }
                // The caller that started this screen for appending receives RESULT_OK with the
                // updated document id.
                requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                requireActivity().finish()
            }.onFailure { error ->
                val errorMsg = if (error is DocumentServiceException) {
                    error.message
                } else {
                    "追加图片失败: ${error.message}"
                }
                FloatingToast.makeText(requireContext(), errorMsg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 处理PDF导入 - DocumentScan特有功能
     *
     * 将 PDF 的每一页渲染为图片，创建多页文档后跳转到文档详情页。
     */
    private fun handlePdfImport(uri: Uri?) {
        // GetContent yields null when the user backs out of the picker.
        if (uri == null) return

        // 防抖: 防止重复点击
        if (isProcessing) return
        isProcessing = true

        viewLifecycleOwner.lifecycleScope.launch {
            // The holder starts as an empty list and is read in finally, so the cleanup step sees
            // whatever pages were rendered even if document creation later fails.
            val renderedPages = AtomicReference<List<String>?>(emptyList())
            try {
                // 1. 渲染 PDF 每一页为图片
                showLoading("正在解析PDF...")
                // getOrThrow turns a failed rendering Result into an exception handled by the
                // catch blocks below.
                renderedPages.set(pdfImportService.renderPdfPagesForScan(uri).getOrThrow())

                // 2. 创建文档并导航到详情页
                showLoading("正在创建多页文档...")
                // PdfDocumentCoroutine returns the document directly; any exception it throws
                // skips navigation and reaches the catch.
                val document = withContext(
                    Dispatchers.IO,
                    PdfDocumentCoroutine(this@DocumentScanFragment, renderedPages, uri)
                )

                val intent = Intent(requireContext(), DocumentDetailActivity::class.java).apply {
                    putExtra("extra_document_id", document.id)
                    putExtra("extra_document_title", document.title)
                    putExtra("extra_from_scan", true)
                    putExtra("extra_need_enhance", true)
                    putStringArrayListExtra(
                        "extra_document_preview_images",
                        ArrayList(document.pages.map { it.imagePath })
                    )
                    putStringArrayListExtra(
                        "extra_original_image_paths",
                        ArrayList(document.pages.map { it.imagePath })
                    )
                }
                startActivity(intent)
                requireActivity().finish()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine actually stops and does not show as an
                // import-failure toast.
                throw e // 重新抛出协程取消异常
            } catch (e: Exception) {
                FloatingToast.makeText(requireContext(), "PDF导入失败: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                // Under NonCancellable on IO, the cleanup step with renderedPages still completes
                // when the view scope is being cancelled.
                withContext(
                    NonCancellable + Dispatchers.IO,
                    PdfImportCoroutine(this@DocumentScanFragment, renderedPages)
                )
                hideLoading()
                // Resetting the flag here in finally releases it on success, failure and
                // cancellation alike.
                isProcessing = false
            }
        }
    }

    // ==================== 常量 ====================

    companion object {
        /**
         * The cap is used both by the gallery picker contract and by the append page-count check.
         */
        private const val ALBUM_MAX_SELECT_NUM = 500

        /**
         * Takes no arguments; the fragment reads its modes from the view model rather than from
         * arguments.
         */
        fun newInstance(): DocumentScanFragment = DocumentScanFragment()
    }
}
