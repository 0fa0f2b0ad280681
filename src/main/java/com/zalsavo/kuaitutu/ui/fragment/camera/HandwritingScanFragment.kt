/*
 * Runs the handwriting-scan camera page: each photo or gallery pick is sent to a signature/stamp
 * crop screen, to a multi-page buffer in the shared viewModel, to the scan editor, or to document
 * creation or appending. The route is picked by three viewModel flags, checked in order:
 * isQrProcessing (signature mode), then isMultiPageMode, then isScanOnlyMode (adding to an
 * existing document). Document work runs as blocks on Dispatchers.IO inside the view's
 * lifecycleScope, and on success the code opens the detail screen or sets a result, then finishes
 * the host activity. The isProcessing flag makes a second request wait for the first one's result,
 * and binding is usable only between onCreateView and onDestroyView.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.bitmap.BitmapUtil
import app.bitmap.setSafeImageBitmap
import com.zalsavo.kuaitutu.R
import app.camera.CameraMode
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.repository.ScanRepository
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.data.service.DocumentServiceException
import com.zalsavo.kuaitutu.databinding.FragmentDocumentScanBinding
import com.zalsavo.kuaitutu.ui.activity.DocumentDetailActivity
import com.zalsavo.kuaitutu.ui.activity.ScanEditorActivity
import com.zalsavo.kuaitutu.ui.activity.SignatureScanCropActivity
import com.zalsavo.kuaitutu.ui.activity.UnifiedCameraActivity
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.ImagePickContracts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * HandwritingScanFragment - 手写扫描 Fragment
 * 支持单页/多页模式
 */
class HandwritingScanFragment : BaseCameraFragment() {

    /**
     * Both are lateinit and assigned in onViewCreated, so reading them before then throws
     * UninitializedPropertyAccessException; internal visibility lets other code in the same module
     * reach them.
     */
    internal lateinit var scanRepository: ScanRepository
    internal lateinit var documentService: DocumentService

    private var _binding: FragmentDocumentScanBinding? = null
    /**
     * Throws NullPointerException after onDestroyView clears _binding, so callbacks that can run
     * without a view must not touch it.
     */
    private val binding get() = _binding!!
    /**
     * Turns true only once pageModeToggle has been laid out (see setupViews), because the sliding
     * indicator needs the toggle's real size.
     */
    internal var pageModeIndicatorReady = false
    internal var hasAppliedPageModeState = false
    /**
     * Set by the async paths before they launch and cleared when their result arrives, so taps
     * made in between are ignored.
     */
    internal var isProcessing = false

    private val galleryPickerLauncher = registerForActivityResult(
        ImagePickContracts.MultipleImagePickContract(9)
    ) { uris ->
        if (uris.isNullOrEmpty()) return@registerForActivityResult
        // viewLifecycleOwnerLiveData is used because a picker result can arrive while no view
        // exists; viewLifecycleOwner would throw then, while here the result is simply dropped.
        val owner = viewLifecycleOwnerLiveData.value ?: return@registerForActivityResult
        val ctx = context ?: return@registerForActivityResult
        // Because the import runs in the view's lifecycle scope, it is cancelled if the view is
        // destroyed partway through.
        owner.lifecycleScope.launch(block = HandwritingGalleryImportCoroutine(ctx, uris, this@HandwritingScanFragment))
    }

    /**
     * 扫描编辑完成的回调 - 收到结果后将Activity结果传递给调用方并finish
     */
    private val scanEditorLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // On OK, the editor's result Intent becomes the host activity's result and the whole
            // camera flow closes.
            activity?.apply {
                setResult(android.app.Activity.RESULT_OK, result.data)
                finish()
            }
        } else {
            // Any other result code, including cancel, passes the editor's returned Intent (which
            // may be null) to handleScanEditorCanceled.
            handleScanEditorCanceled(result.data)
        }
    }

    private val signatureCropLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // Only OK is forwarded; after a cancel the camera stays open so the user can shoot
            // again.
            activity?.apply {
                setResult(android.app.Activity.RESULT_OK, result.data)
                finish()
            }
        }
    }

    companion object {
        /**
         * Sent as docType on every navigation to DocumentDetailActivity in this class.
         */
        private const val DOC_TYPE = "scan_handwriting"

        fun newInstance(): HandwritingScanFragment {
            return HandwritingScanFragment()
        }
    }

    override fun getCameraMode(): CameraMode {
        return CameraMode.HANDWRITING_SCAN
    }

    override fun getCaptureControlLayoutId(): Int = R.layout.layout_capture_controls_document

    /**
     * Drops any buffered multi-page photos and returns false in every case, so this method never
     * claims the back press.
     */
    override fun handleBackPressed(): Boolean {
        val hasPhotos = viewModel.capturedImages.value.orEmpty().isNotEmpty()
        if (hasPhotos) {
            viewModel.clearCapturedImages()
        }
        return false
    }

    override fun setupCaptureControls(container: ViewGroup) {
        // Capture is gated by login; OuterActionLambda runs at once or after a successful login.
        container.findViewById<View>(R.id.btnCapture)?.setOnClickListener {
            requireLoginThen(OuterActionLambda(this@HandwritingScanFragment))
        }
        container.findViewById<View>(R.id.btnImportPdf)?.visibility = View.GONE

        // Signature mode is read once here: the gallery button is hidden and gets no listener.
        if (viewModel.isQrProcessing.value) {
            container.findViewById<View>(R.id.btnGallery)?.visibility = View.GONE
        } else {
            container.findViewById<View>(R.id.btnGallery)?.setOnClickListener {
                checkPermissionAndOpenGallery()
            }
        }
        container.findViewById<View>(R.id.btnDone)?.setOnClickListener {
            finishMultiPageCapture()
        }
        // Applied last, so it overrides the visibility set above; it hides btnDone in every mode,
        // which leaves btnFloatingDone as the visible way to finish multi-page capture.
        updateCaptureControlsVisibility(container)
    }

    /**
     * Routes in priority order: signature mode goes to the crop screen, multi-page only buffers
     * the path, and single-page goes to the editor when adding to an existing document, otherwise
     * to scan processing.
     */
    override fun onPhotoTaken(path: String) {
        if (viewModel.isQrProcessing.value) {
            signatureCropLauncher.launch(
                SignatureScanCropActivity.createIntent(
                    requireContext(),
                    path,
                    resolveCaptureSubjectType(),
                )
            )
        } else if (viewModel.isMultiPageMode.value) {
            viewModel.addCapturedImage(path)
            val count = viewModel.capturedImages.value.orEmpty().size
            // Hints only after the first photo: with count 1 the toast shows, with counts 2, 3 and
            // so on nothing shows.
            if (count == 1) {
                FloatingToast.makeText(requireContext(), "已拍摄${count}张，继续拍摄或点击完成", Toast.LENGTH_SHORT).show()
            }
        } else {
            if (viewModel.isScanOnlyMode.value) {
                navigateToEditor(listOf(path))
            } else {
                processScanAndNavigate(path)
            }
        }
    }

    /**
     * 处理扫描并跳转到文档详情页
     */
    private fun processScanAndNavigate(imagePath: String) {
        // Checking and setting the flag on the main thread before the launch means a second tap
        // can't start a parallel run.
        if (isProcessing) return
        isProcessing = true
        viewLifecycleOwner.lifecycleScope.launch {
            showLoading("正在处理...")
            // withContext runs the block on the IO dispatcher and suspends until it returns a
            // Result, so the main thread is not blocked.
            val result = withContext(Dispatchers.IO, ScanEnhanceCoroutine(this@HandwritingScanFragment, imagePath))
            // The loader and the flag are reset before the result is inspected, so after a failure
            // the user can simply retry.
            hideLoading()
            isProcessing = false

            // On success the detail screen gets the page image paths and needEnhance = true, with
            // empty strings for the three middle arguments, and the host activity finishes; on
            // failure only a toast with the exception message appears.
            result.fold(
                onSuccess = { document ->
                    val docId = document.id
                    startActivity(
                        DocumentDetailActivity.createIntent(
                            requireContext(),
                            docId,
                            document.title,
                            "",
                            "",
                            "",
                            document.pageCount,
                            document.pages.map { it.imagePath },
                            docType = DOC_TYPE,
                            needEnhance = true,
                        )
                    )
                    requireActivity().finish()
                },
                onFailure = {
                    FloatingToast.makeText(requireContext(), "处理失败: ${it.message}", Toast.LENGTH_SHORT).show()
                },
            )
        }
    }

    internal fun updateMultiPageUI(imagePaths: List<String>) {
        val count = imagePaths.size
        // The floating thumbnail appears only in multi-page mode with at least one image. The
        // stack cards track the count: 1 shows neither card, 2 shows cardStack2, and 3 or more
        // show both.
        if (count > 0 && viewModel.isMultiPageMode.value) {
            binding.floatingThumbnailContainer.visibility = View.VISIBLE
            // The thumbnail is the newest path, decoded within 256x256 by decodeThumbnail.
            binding.ivFloatingThumbnail.setSafeImageBitmap(decodeThumbnail(imagePaths.last()))
            binding.tvFloatingPhotoCount.text = count.toString()
            binding.cardStack2.visibility = if (count >= 2) View.VISIBLE else View.GONE
            binding.cardStack3.visibility = if (count >= 3) View.VISIBLE else View.GONE
        } else {
            binding.floatingThumbnailContainer.visibility = View.GONE
        }
        updateRightButtonVisibility()
    }

    /**
     * 将图片追加到已有文档
     * 追加成功→setResult(OK)→finish，失败不finish，用户可重试
     */
    private fun appendImagesToDocument(imagePaths: List<String>) {
        if (isProcessing) return
        isProcessing = true
        // Appending needs the existing document's id; without one, nothing is launched.
        val documentId = viewModel.existingDocumentId.value ?: return
        // Snapshot taken before launching, so the page-limit check below uses the same list that
        // was handed to the block.
        val originalImages = viewModel.existingImages.value.orEmpty()
        viewLifecycleOwner.lifecycleScope.launch {
            showLoading("正在处理图片...")
            val result = withContext(
                Dispatchers.IO,
                AppendImagesLambda(this@HandwritingScanFragment, documentId, originalImages, imagePaths),
            )
            hideLoading()
            isProcessing = false
            // On success, if existing plus new pages exceed 500 (498 + 5 = 503) a limit toast
            // appears, while 495 + 5 = 500 does not. The buffer is cleared and the updated id is
            // returned as the result. Failures keep the page open: a DocumentServiceException
            // message is shown as is, and others get a prefix.
            result.fold(
                onSuccess = { doc ->
                    if (originalImages.size + imagePaths.size > 500) {
                        FloatingToast.makeText(requireContext(), "文档页数已达上限，超出部分已截取", Toast.LENGTH_SHORT).show()
                    }
                    viewModel.clearCapturedImages()
                    requireActivity().setResult(
                        android.app.Activity.RESULT_OK,
                        android.content.Intent().putExtra("result_updated_document_id", doc.id),
                    )
                    requireActivity().finish()
                },
                onFailure = { error ->
                    val msg = if (error is DocumentServiceException) error.message else "追加图片失败: ${error.message}"
                    FloatingToast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                },
            )
        }
    }

    /**
     * 跳转到扫描编辑页（进入编辑页）
     */
    private fun navigateToEditor(imagePaths: List<String>) {
        val intent = android.content.Intent(requireContext(), ScanEditorActivity::class.java)
        intent.putStringArrayListExtra("image_paths", ArrayList(imagePaths))
        // 已有的扫描编辑数据透传给编辑页继续处理。
        if (viewModel.isScanOnlyMode.value) {
            // Only in existing-document mode do the existing images, id and title go along; the id
            // and title extras may be null.
            intent.putStringArrayListExtra(
                "preprocessed_image_paths",
                ArrayList(viewModel.existingImages.value.orEmpty()),
            )
            intent.putExtra(
                "extra_existing_document_id",
                viewModel.existingDocumentId.value,
            )
            intent.putExtra(
                "extra_existing_document_title",
                viewModel.existingDocumentTitle.value,
            )
        }
        // Launched through scanEditorLauncher, so the editor's result comes back to that callback.
        scanEditorLauncher.launch(intent)
    }

    internal fun handleGalleryImagePaths(imagePaths: List<String>) {
        // An empty pick, or one that arrives while a request is running, is ignored.
        if (imagePaths.isEmpty() || isProcessing) return
        if (viewModel.isMultiPageMode.value) {
            // In multi-page mode the picks are added to the buffer, and the document is built at
            // once from the whole buffer: 2 captured plus 3 picked gives 5 pages. The buffer is
            // read straight back after being set, which relies on setCapturedImages updating value
            // synchronously.
            viewModel.setCapturedImages(viewModel.capturedImages.value.orEmpty() + imagePaths)
            createDocumentAndNavigateFast(viewModel.capturedImages.value.orEmpty())
        } else if (viewModel.isScanOnlyMode.value) {
            appendImagesToDocument(imagePaths)
        } else {
            createDocumentAndNavigateFast(imagePaths)
        }
    }

    /**
     * Same guard, loader and IO pattern as processScanAndNavigate, but the detail Intent is built
     * by hand with extras, including extra_from_scan, and the buffer is cleared on success.
     */
    private fun createDocumentAndNavigateFast(imagePaths: List<String>) {
        if (isProcessing) return
        isProcessing = true
        viewLifecycleOwner.lifecycleScope.launch {
            showLoading("正在创建文档...")
            val result = withContext(Dispatchers.IO, CreateDocumentFastLambda(this@HandwritingScanFragment, imagePaths))
            hideLoading()
            isProcessing = false
            result.fold(
                onSuccess = { document ->
                    viewModel.clearCapturedImages()
                    val intent = Intent(requireContext(), DocumentDetailActivity::class.java).apply {
                        putExtra("extra_document_id", document.id)
                        putExtra("extra_document_title", document.title)
                        putExtra("extra_from_scan", true)
                        putExtra("extra_need_enhance", true)
                        putExtra("extra_doc_type", DOC_TYPE)
                        // The preview and original-path extras both carry the created document's
                        // page image paths, in page order.
                        val previewImages = document.pages.map { it.imagePath }
                        putStringArrayListExtra(
                            "extra_document_preview_images",
                            ArrayList(previewImages),
                        )
                        val originalImages = document.pages.map { it.imagePath }
                        putStringArrayListExtra(
                            "extra_original_image_paths",
                            ArrayList(originalImages),
                        )
                    }
                    startActivity(intent)
                    requireActivity().finish()
                },
                onFailure = {
                    FloatingToast.makeText(requireContext(), "创建文档失败: ${it.message}", Toast.LENGTH_SHORT).show()
                },
            )
        }
    }

    /**
     * 将拍摄图片创建为文档并跳转到详情页（不进编辑页）
     */
    private fun createDocumentAndNavigate(imagePaths: List<String>) {
        viewLifecycleOwner.lifecycleScope.launch {
            showLoading("正在创建文档...")
            val result = withContext(Dispatchers.IO, CreateDocumentLambda(this@HandwritingScanFragment, imagePaths))
            hideLoading()
            result.fold(
                onSuccess = { document ->
                    viewModel.clearCapturedImages()
                    startActivity(
                        DocumentDetailActivity.createIntent(
                            requireContext(),
                            document.id,
                            document.title,
                            "",
                            "",
                            "",
                            document.pageCount,
                            document.pages.map { it.imagePath },
                            docType = DOC_TYPE,
                            needEnhance = true,
                        )
                    )
                    requireActivity().finish()
                },
                onFailure = {
                    FloatingToast.makeText(requireContext(), "创建文档失败: ${it.message}", Toast.LENGTH_SHORT).show()
                },
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDocumentScanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the fragment does not hold the view tree after the view is destroyed, while
        // the fragment itself may live on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The services are created before setupViews and observeState so that any listener or
        // observer they start finds them already set.
        scanRepository = ScanRepository(requireContext())
        documentService = DocumentService.getInstance(requireContext())
        setupViews()
        observeState()
    }

    private fun setupViews() {
        // The same isQrProcessing flag means signature mode here; its overlay preset and hint text
        // depend on whether the subject is a stamp or a signature.
        val isSignatureMode = viewModel.isQrProcessing.value
        val signatureSubjectType = resolveCaptureSubjectType()
        binding.signatureGuideOverlay.visibility = if (isSignatureMode) View.VISIBLE else View.GONE
        binding.signatureGuideOverlay.guidePreset = signatureSubjectType.guidePreset
        binding.signatureGuideOverlay.guideHintText =
            if (signatureSubjectType == SignatureScanCropActivity.SubjectType.STAMP) {
                "对准印章扫描提取"
            } else {
                "对准签名扫描提取"
            }
        binding.tvSignatureGuideHint.visibility = View.GONE

        // 单页/多页切换监听
        binding.btnSinglePage.setOnClickListener {
            switchPageMode(false)
        }

        binding.btnMultiPage.setOnClickListener {
            switchPageMode(true)
        }

        // 底部"完成"按钮
        binding.btnFloatingDone.setOnClickListener {
            finishMultiPageCapture()
        }

        // 多页缩略图点击事件
        binding.floatingThumbnailContainer.setOnClickListener {
            previewCapturedImages()
        }

        // 已有文档或签名模式：隐藏页数切换开关；签名模式固定为单页，已有文档固定为多页
        if (viewModel.isScanOnlyMode.value || isSignatureMode) {
            binding.pageModeToggle.visibility = View.GONE
            // In signature mode this forces single-page (false); in existing-document mode without
            // signatures it forces multi-page (true).
            viewModel.setMultiPageMode(!isSignatureMode)
        }

        // 初始化UI状态（等 pageModeToggle 完成 layout 后再更新指示器）
        updatePageModeUI()
        val toggle = binding.pageModeToggle
        // If the toggle is already measured with no layout pending, the indicator is placed now.
        // Otherwise a one-shot listener removes itself on the first layout, so later layouts don't
        // move the indicator again.
        if (ViewCompat.isLaidOut(toggle) && !toggle.isLayoutRequested) {
            pageModeIndicatorReady = true
            updatePageModeUI(animate = false)
        } else {
            toggle.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    toggle.removeOnLayoutChangeListener(this)
                    pageModeIndicatorReady = true
                    updatePageModeUI(animate = false)
                }
            })
        }
    }

    private fun updatePageModeIndicator(isMultiPage: Boolean, animate: Boolean) {
        updateSegmentedIndicator(
            binding.pageModeToggle,
            binding.pageModeIndicator,
            if (isMultiPage) binding.btnMultiPage else binding.btnSinglePage,
            animate,
        )
    }

    private fun switchPageMode(isMultiPage: Boolean) {
        viewModel.setMultiPageMode(isMultiPage)
    }

    internal fun updatePageModeUI(animate: Boolean = false) {
        val isMultiPage = viewModel.isMultiPageMode.value

        // 更新移动滑块位置
        updatePageModeIndicator(isMultiPage, animate)

        // 始终统一用透明度区分选中状态（激活=白色不透明，未激活=白色50%透明）
        val activeAlpha = Color.WHITE
        // 0x80FFFFFF is larger than Int.MAX_VALUE, so the literal is a Long; toInt() wraps it to
        // the negative ARGB int that setTextColor accepts.
        val inactiveAlpha = 0x80FFFFFF.toInt()
        binding.tvSinglePage.setTextColor(if (!isMultiPage) activeAlpha else inactiveAlpha)
        binding.tvMultiPage.setTextColor(if (isMultiPage) activeAlpha else inactiveAlpha)
    }

    internal fun updateRightButtonVisibility() {
        val activity = requireActivity()
        // Works only when the host is a UnifiedCameraActivity that exposes a ViewGroup container;
        // any other host skips the update. requireActivity throws if the fragment is detached.
        val controls = (activity as? UnifiedCameraActivity)?.getCaptureControlContainer() as? ViewGroup ?: return
        updateCaptureControlsVisibility(controls)
    }

    private fun updateCaptureControlsVisibility(controls: ViewGroup) {
        // Signature mode hides gallery, Done and PDF import; every other mode shows only the
        // gallery, so Done and PDF stay hidden.
        if (viewModel.isQrProcessing.value) {
            controls.findViewById<View>(R.id.btnGallery)?.visibility = View.GONE
            controls.findViewById<View>(R.id.btnDone)?.visibility = View.GONE
            controls.findViewById<View>(R.id.btnImportPdf)?.visibility = View.GONE
            return
        }

        controls.findViewById<View>(R.id.btnGallery)?.visibility = View.VISIBLE
        controls.findViewById<View>(R.id.btnDone)?.visibility = View.GONE
        controls.findViewById<View>(R.id.btnImportPdf)?.visibility = View.GONE
    }

    /**
     * 观察ViewModel状态
     */
    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The observer block starts each time the view reaches STARTED and is cancelled when
            // it drops below, so UI updates don't run while the page is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED, ObserveStateCoroutine(this@HandwritingScanFragment))
        }
    }

    private fun checkPermissionAndOpenGallery() {
        // Launches the picker directly with Unit as input; any permission handling is left to the
        // contract.
        galleryPickerLauncher.launch(Unit)
    }

    private fun resolveCaptureSubjectType(): SignatureScanCropActivity.SubjectType {
        val rawValue = requireActivity().intent.getStringExtra(
            "extra_signature_subject_type",
        ).orEmpty()
        // A missing extra becomes "", so valueOf throws and the result is SIGNATURE; any unknown
        // name does the same, while "STAMP" gives STAMP.
        return runCatching {
            SignatureScanCropActivity.SubjectType.valueOf(rawValue)
        }.getOrDefault(SignatureScanCropActivity.SubjectType.SIGNATURE)
    }

    private fun decodeThumbnail(path: String): Bitmap? {
        // The decoded bitmap is limited to 256x256; a null return is passed on to
        // setSafeImageBitmap.
        return BitmapUtil.loadFromFile(path, 256, 256)
    }

    private fun previewCapturedImages() {
        val paths = viewModel.capturedImages.value.orEmpty()
        if (paths.isNotEmpty()) {
            // Tapping the thumbnail opens the editor with the whole buffer, and its result comes
            // back through scanEditorLauncher.
            navigateToEditor(paths)
        }
    }

    /**
     * 已登录时直接执行 action；否则弹出登录弹窗，登录成功且界面仍可用时再执行。
     */
    private fun requireLoginThen(action: () -> Unit) {
        if (AuthTokenStore.isLoggedIn(requireContext())) {
            action()
            return
        }
        LoginBottomSheetDialogFragment().apply {
            // The action runs only if the UI is still usable when login succeeds, because the
            // dialog can outlive the fragment's view.
            onLoginSuccess = { if (this@HandwritingScanFragment.isFragmentUiReady()) { action() } }
        }.show(childFragmentManager, "login")
    }

    /**
     * 点击"完成"按钮：按当前上下文决定走向。
     */
    private fun finishMultiPageCapture() {
        val paths = viewModel.capturedImages.value.orEmpty()
        // An empty buffer only shows a toast. Otherwise existing-document mode goes to the editor,
        // and every other mode creates the document directly.
        if (paths.isEmpty()) {
            FloatingToast.makeText(requireContext(), "请先拍摄图片", Toast.LENGTH_SHORT).show()
            return
        }
        if (viewModel.isScanOnlyMode.value) {
            navigateToEditor(paths)
        } else {
            createDocumentAndNavigate(paths)
        }
    }
}
