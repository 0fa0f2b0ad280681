/*
 * Runs a camera screen that takes exam page photos or gallery picks, sends each image to a
 * handwriting removal service, and then either saves a new document or adds the pages to a
 * document already bound to the camera. In single-page mode each image is processed as soon as it
 * arrives. In multi-page mode image paths collect in pendingImagePaths and a stacked thumbnail is
 * shown. Finishing then either processes every pending image into the bound document, or hands the
 * raw paths to the document detail screen marked as pending. The view model's multi-page and
 * scan-only flags decide each branch, and all processing runs in coroutines tied to the view
 * lifecycle, so the binding and the progress dialog are only valid between onCreateView and
 * onDestroyView.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.app.ProgressDialog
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
import app.camera.CameraMode
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.manager.FeatureQuotaManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.QuarkScanService
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto
import com.zalsavo.kuaitutu.data.repository.HandwritingRemovalRepository
import com.zalsavo.kuaitutu.data.service.DocumentServiceException
import com.zalsavo.kuaitutu.databinding.FragmentExamEraseBinding
import com.zalsavo.kuaitutu.ui.activity.DocumentDetailActivity
import com.zalsavo.kuaitutu.ui.activity.UnifiedCameraActivity
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.ImagePickContracts
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 试卷擦除Fragment
 *
 * 功能：拍照或选择相册图片后去除试卷手写内容，
 * 保存处理结果并跳转到文档详情；已绑定文档时添加到该文档。
 *
 * 特点：
 * - 支持拍照和相册选择
 * - 支持单页/多页模式，多页模式下先收集图片，完成后统一处理
 */
class ExamEraseFragment : BaseCameraFragment() {

    /**
     * Backing reference for view binding. It is non-null only between onCreateView and
     * onDestroyView, so the binding getter throws if it is read outside that window.
     */
    private var _binding: FragmentExamEraseBinding? = null
    private val binding: FragmentExamEraseBinding
        get() = _binding!!
    /**
     * Created on first use, because requireContext() needs an attached fragment. The first use
     * happens inside the processing coroutines.
     */
    internal val quarkScanService: QuarkScanService by lazy {
        QuarkScanService(requireContext())
    }
    /**
     * Obtained from HandwritingRemovalRepository.getInstance on first use. It either saves a
     * processed result as a new document or appends a page to an existing one.
     */
    internal val handwritingRepository: HandwritingRemovalRepository by lazy {
        HandwritingRemovalRepository.getInstance(requireContext())
    }
    /**
     * One dialog is created on demand and reused by every showProgress call. onDestroyView
     * dismisses it and drops the reference.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Becomes true once pageModeToggle has a real layout. Until then the mode collector skips
     * indicator updates, because the indicator cannot be placed before the toggle has a size.
     */
    internal var hasAppliedPageModeState = false
    /**
     * Stays false until the collector's first update after layout. That first emission places the
     * indicator without animation, and later mode switches animate.
     */
    internal var pageModeIndicatorReady = false

    companion object {
        fun newInstance(): ExamEraseFragment {
            return ExamEraseFragment()
        }
    }

    // 待处理的图片路径列表（用于多页模式）
    private val pendingImagePaths = mutableListOf<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentExamEraseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getCameraMode(): CameraMode = CameraMode.EXAM_ERASE

    override fun getCaptureControlLayoutId(): Int = R.layout.layout_capture_controls_exam_erase

    /**
     * Capture and gallery are gated behind login. Done only checks for pending images, so it needs
     * no login. The initial button visibility is applied once the listeners are set.
     */
    override fun setupCaptureControls(container: ViewGroup) {
        container.findViewById<View>(R.id.btnCapture)?.setOnClickListener {
            requireLoginThen { takePhoto() }
        }
        container.findViewById<View>(R.id.btnGallery)?.setOnClickListener {
            requireLoginThen { checkPermissionAndOpenGallery() }
        }
        container.findViewById<View>(R.id.btnDone)?.setOnClickListener {
            finishMultiPageCapture()
        }
        updateRightButtonVisibility(container)
    }

    /**
     * Registered as a property initializer so it exists before the fragment is created, as the
     * Activity Result API requires. A null uri means the picker was cancelled and nothing happens.
     */
    private val gallerySingleLauncher = registerForActivityResult(ImagePickContracts.GetContentContract()) { uri ->
        if (uri == null) return@registerForActivityResult
        // The result can arrive after the view is gone. Reading viewLifecycleOwner would then
        // throw, so the live data value is checked instead and the callback returns quietly.
        val owner = viewLifecycleOwnerLiveData.value ?: return@registerForActivityResult
        val context = context ?: return@registerForActivityResult
        owner.lifecycleScope.launch {
            val path = withContext(Dispatchers.IO) {
                BitmapUtil.copyUriToCache(context, uri)
            } ?: return@launch
            processAndNavigateToDetail(path)
        }
    }

    /**
     * Each uri is copied into the cache on IO, and failed copies are removed by mapNotNull. For
     * example, with three picks and one failed copy, two images are added. Images are added one at
     * a time, so the first-image toast shows only if the list was empty.
     */
    private val galleryMultipleLauncher = registerForActivityResult(ImagePickContracts.MultipleImagePickContract(99)) { uris ->
        if (uris.isNullOrEmpty()) return@registerForActivityResult
        val owner = viewLifecycleOwnerLiveData.value ?: return@registerForActivityResult
        val context = context ?: return@registerForActivityResult
        owner.lifecycleScope.launch {
            val paths = withContext(Dispatchers.IO) {
                uris.mapNotNull { BitmapUtil.copyUriToCache(context, it) }
            }
            paths.forEach { addPendingImage(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeState()
    }

    private fun setupViews() {
        binding.apply {
            // 单页/多页切换
            btnSinglePage.setOnClickListener { switchPageMode(false) }
            btnMultiPage.setOnClickListener { switchPageMode(true) }

            // 浮动完成按钮 - 多页模式下保存并创建文档
            btnFloatingDone.setOnClickListener { finishMultiPageCapture() }

            // 点击缩略图也可以完成拍摄
            floatingThumbnailContainer.setOnClickListener { finishMultiPageCapture() }

            // 如果是锁定模式（已绑定文档），隐藏页面模式切换
            if (viewModel.isScanOnlyMode.value) {
                // In scan-only mode the toggle is hidden and multi-page is forced, so the user
                // cannot switch back to single-page while bound to a document.
                pageModeToggle.visibility = View.GONE
                viewModel.setMultiPageMode(true)
            }
            // First pass, without animation. The indicator position may be wrong if the toggle has
            // not been measured yet, so the state is applied again below once layout is valid.
            updatePageModeUI()
            // 在布局完成后重新应用状态，确保指示器位置正确
            if (ViewCompat.isLaidOut(pageModeToggle) && !pageModeToggle.isLayoutRequested) {
                hasAppliedPageModeState = true
                updatePageModeUI(animate = false)
            } else {
                pageModeToggle.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // The listener removes itself so the state is only re-applied once, not on
                        // every later layout change.
                        v.removeOnLayoutChangeListener(this)
                        hasAppliedPageModeState = true
                        updatePageModeUI(animate = false)
                    }
                })
            }
        }
    }

    private fun observeState() {
        // Collection is tied to the view lifecycle and restarts each time the view returns to
        // STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.isMultiPageMode.collect {
                        if (hasAppliedPageModeState) {
                            // The first emission after layout uses animate=false because
                            // pageModeIndicatorReady is still false. The flag is then set, so
                            // every later mode change animates.
                            updatePageModeUI(animate = pageModeIndicatorReady)
                            pageModeIndicatorReady = true
                        }
                        // The capture controls are refreshed on every mode emission, even before
                        // layout, because the gallery button's visibility depends on the mode.
                        updateCaptureControlsVisibility()
                    }
                }
            }
        }
    }

    override fun onPhotoTaken(path: String) {
        // Multi-page mode queues the path for later. Single-page mode runs the whole pipeline
        // immediately on this one photo.
        if (viewModel.isMultiPageMode.value) {
            addPendingImage(path)
        } else {
            processAndNavigateToDetail(path)
        }
    }

    /**
     * Drops any pending images and refreshes the thumbnail, but returns false so the back press is
     * not consumed and still goes on to the default handling.
     */
    override fun handleBackPressed(): Boolean {
        if (pendingImagePaths.isNotEmpty()) {
            pendingImagePaths.clear()
            updateMultiPageUI()
        }
        return false
    }

    /**
     * 已登录时直接执行，否则先弹出登录框，登录成功后再执行
     */
    private fun requireLoginThen(action: () -> Unit) {
        // When logged in, the action runs synchronously. Otherwise it is deferred to the login
        // dialog's success callback, and it only runs if isFragmentUiReady() still holds when
        // login completes.
        if (AuthTokenStore.isLoggedIn(requireContext())) {
            action()
        } else {
            val dialog = LoginBottomSheetDialogFragment()
            dialog.onLoginSuccess = {
                if (isFragmentUiReady()) {
                    action()
                }
            }
            dialog.show(childFragmentManager, "LoginBottomSheetDialogFragment")
        }
    }

    internal fun checkPermissionAndOpenGallery() {
        // The picker follows the current mode: the multi-image picker feeds the pending list, and
        // the single picker goes straight to processing.
        if (viewModel.isMultiPageMode.value) {
            galleryMultipleLauncher.launch(Unit)
        } else {
            gallerySingleLauncher.launch(Unit)
        }
    }

    private fun switchPageMode(isMultiPage: Boolean) {
        // Switching to single-page does not clear pending images. They stay queued and can still
        // be finished, and a toast says so.
        if (!isMultiPage && pendingImagePaths.isNotEmpty()) {
            FloatingToast.makeText(
                requireContext(),
                "已选择的图片将被保留，点击完成可创建文档",
                Toast.LENGTH_SHORT
            ).show()
        }
        viewModel.setMultiPageMode(isMultiPage)
    }

    internal fun updatePageModeUI(animate: Boolean = false) {
        val isMultiPage = viewModel.isMultiPageMode.value
        // The indicator moves to the selected segment. The selected label is drawn fully opaque
        // white and the other label half-transparent.
        updatePageModeIndicator(isMultiPage, animate)

        // 更新文字颜色
        binding.tvSinglePage.setTextColor(
            if (!isMultiPage) 0xFFFFFFFF.toInt() else 0x80FFFFFF.toInt()
        )
        binding.tvMultiPage.setTextColor(
            if (isMultiPage) 0xFFFFFFFF.toInt() else 0x80FFFFFF.toInt()
        )
    }

    /**
     * 完成多页拍摄：已绑定文档时添加到该文档，否则跳转详情页创建新文档
     */
    private fun finishMultiPageCapture() {
        // With nothing pending there is nothing to finish, so the user is told to capture first.
        if (pendingImagePaths.isEmpty()) {
            FloatingToast.makeText(requireContext(), "请先拍摄图片", Toast.LENGTH_SHORT).show()
            return
        }

        // Both flags are read before launching, so the branch reflects the state at the moment
        // Done was tapped.
        val isLocked = viewModel.isScanOnlyMode.value
        val existingDocId = viewModel.existingDocumentId.value

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Pages are added to an existing document only when scan-only mode is on and a
                // non-blank document id is set. A locked camera with a blank id falls through to
                // creating a new document.
                if (isLocked && !existingDocId.isNullOrBlank()) {
                    // 添加到已有文档
                    processAndAddToExistingDocumentInternal(existingDocId)
                } else {
                    navigateToDetailWithPendingProcess()
                }
            } catch (e: IllegalStateException) {
                FloatingToast.makeText(requireContext(), e.message.orEmpty(), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 跳转到文档详情页创建新文档，图片标记为待去除手写
     */
    internal fun navigateToDetailWithPendingProcess() {
        // The title is generated here because this path creates a new document and passes an empty
        // id.
        val title = generateTitle()

        // 创建并跳转到文档详情页，标记为待处理状态
        val intent = DocumentDetailActivity.createIntent(
            requireContext(),
            "",  // 空ID表示新文档
            title,
            "",
            "",
            "",
            pendingImagePaths.size,
            pendingImagePaths.toList(),
            false,
            "handwriting_removal",
            true
        ).apply {
            // 标记为待处理状态（图片还未去除手写痕迹）
            putExtra("extra_pending_handwriting_removal", true)
            // The same paths go in both as the page list and as the original-image extra. Together
            // with the pending flag this marks the pages as unprocessed, because no handwriting
            // removal runs on this path.
            putStringArrayListExtra("extra_original_image_paths", ArrayList(pendingImagePaths))
        }

        startActivity(intent)
        // Clearing is safe after startActivity because the intent holds copies made by toList()
        // and ArrayList().
        pendingImagePaths.clear()

        // 关闭当前页面
        requireActivity().finish()
    }

    internal fun addPendingImage(path: String) {
        pendingImagePaths.add(path)
        // The thumbnail and capture controls are refreshed on every add, so the count badge tracks
        // the list size.
        updateMultiPageUI()

        // 第一次拍摄时提示
        if (pendingImagePaths.size == 1) {
            FloatingToast.makeText(
                requireContext(),
                "已添加${pendingImagePaths.size}张，继续拍摄或点击完成",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun updateMultiPageUI() {
        val size = pendingImagePaths.size
        // Pending images are not shown in single-page mode. After switching modes they stay queued
        // but the thumbnail is hidden.
        if (size > 0 && viewModel.isMultiPageMode.value) {
            binding.floatingThumbnailContainer.visibility = View.VISIBLE

            // 显示第一张图片的缩略图
            val firstImagePath = pendingImagePaths.first()
            // The first image is decoded on the calling thread, bounded to 256 by 256, to keep the
            // thumbnail small.
            val bitmap = BitmapUtil.loadFromFile(firstImagePath, 256, 256)
            binding.ivFloatingThumbnail.setSafeImageBitmap(bitmap)

            binding.tvFloatingPhotoCount.text = "$size"

            // 根据数量显示叠加效果
            binding.cardStack2.visibility = if (size >= 2) View.VISIBLE else View.GONE
            binding.cardStack3.visibility = if (size >= 3) View.VISIBLE else View.GONE
        } else {
            binding.floatingThumbnailContainer.visibility = View.GONE
        }

        updateCaptureControlsVisibility()
    }

    /**
     * Done is hidden in both branches. Gallery is hidden only while multi-page has pending images,
     * so finishing goes through the floating done button or the thumbnail.
     */
    private fun updateRightButtonVisibility(container: ViewGroup) {
        val isMultiPage = viewModel.isMultiPageMode.value
        val hasPendingImages = pendingImagePaths.isNotEmpty()

        val galleryButton = container.findViewById<View>(R.id.btnGallery)
        val doneButton = container.findViewById<View>(R.id.btnDone)

        if (isMultiPage && hasPendingImages) {
            galleryButton?.visibility = View.GONE
            doneButton?.visibility = View.GONE
        } else {
            galleryButton?.visibility = View.VISIBLE
            doneButton?.visibility = View.GONE
        }
    }

    internal fun updateCaptureControlsVisibility() {
        // Does nothing if the host is not a UnifiedCameraActivity or has no control container.
        val container = (requireActivity() as? UnifiedCameraActivity)
            ?.getCaptureControlContainer() as? ViewGroup ?: return
        updateRightButtonVisibility(container)
    }

    private fun updatePageModeIndicator(isMultiPage: Boolean, animate: Boolean) {
        val targetView = if (isMultiPage) binding.btnMultiPage else binding.btnSinglePage
        val container = binding.pageModeToggle
        val indicator = binding.pageModeIndicator
        // The segmented indicator slides under whichever button matches the mode, and the animate
        // flag decides whether it animates or jumps.
        updateSegmentedIndicator(container, indicator, targetView, animate)
    }

    /**
     * 处理拍照或相册选择的图片
     * 先加载原图，去除手写痕迹后保存并跳转到详情页；已绑定文档时添加到该文档
     */
    internal fun processAndNavigateToDetail(imagePath: String) {
        // The steps are load, remove handwriting, then save or append. Each failure hides the
        // progress, shows a toast and returns, leaving the user on the camera.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                showProgress("正在加载图片...")

                // 加载原图
                val originalBitmap = withContext(Dispatchers.IO) {
                    // The full-size original is decoded on IO. It is later stored next to the
                    // processed result.
                    BitmapUtil.loadFromFile(imagePath)
                }

                if (originalBitmap == null) {
                    hideProgress()
                    FloatingToast.makeText(requireContext(), "无法加载图片", Toast.LENGTH_SHORT).show()
                    return@launch
                }

                updateProgress("正在擦除手写...")

                // 调用接口去除手写
                val result = withContext(Dispatchers.IO) {
                    // removeHandwriting returns a Result. Failure and a null success value are
                    // handled separately below.
                    val resultBitmap = quarkScanService.removeHandwriting(originalBitmap)
                    resultBitmap
                }

                if (result.isFailure) {
                    hideProgress()
                    FloatingToast.makeText(
                        requireContext(),
                        "处理失败: ${result.exceptionOrNull()?.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@launch
                }

                val resultBitmap = result.getOrNull()
                if (resultBitmap == null) {
                    hideProgress()
                    FloatingToast.makeText(requireContext(), "处理结果为空", Toast.LENGTH_SHORT).show()
                    return@launch
                }

                // 检查是否是已绑定文档拍摄的图片
                val isLocked = viewModel.isScanOnlyMode.value
                val boundDocId = viewModel.existingDocumentId.value

                // When bound to a document, the single processed page is appended. The activity
                // then finishes with RESULT_OK instead of opening the detail screen.
                if (isLocked && !boundDocId.isNullOrBlank()) {
                    // 已绑定文档：添加到已绑定的文档
                    updateProgress("正在添加到文档...")
                    val addResult = withContext(Dispatchers.IO) {
                        handwritingRepository.addPageToDocument(boundDocId, resultBitmap, originalBitmap)
                    }

                    hideProgress()

                    if (addResult.isFailure) {
                        val error = addResult.exceptionOrNull()
                        // A DocumentServiceException message is shown as is. Any other error gets
                        // an "add failed" prefix, and a null message prints as "null".
                        val errorMessage = when (error) {
                            is DocumentServiceException -> error.message
                            else -> "添加失败: ${error?.message}"
                        }
                        FloatingToast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
                        return@launch
                    }

                    FloatingToast.makeText(
                        requireContext(),
                        "已添加到文档",
                        Toast.LENGTH_SHORT
                    ).show()
                    // 直接返回，不跳转到详情页
                    requireActivity().setResult(android.app.Activity.RESULT_OK)
                    requireActivity().finish()
                } else {
                    // 普通模式：创建新文档
                    updateProgress("正在保存...")

                    val saveResult = withContext(Dispatchers.IO) {
                        // The processed bitmap is saved with its original as a new document, which
                        // returns the stored document info.
                        handwritingRepository.saveResult(resultBitmap, originalBitmap)
                    }

                    hideProgress()

                    if (saveResult.isFailure) {
                        val error = saveResult.exceptionOrNull()
                        FloatingToast.makeText(requireContext(), "保存失败: ${error?.message}", Toast.LENGTH_SHORT).show()
                        return@launch
                    }

                    val doc = saveResult.getOrNull()
                    if (doc == null) {
                        FloatingToast.makeText(requireContext(), "保存结果为空", Toast.LENGTH_SHORT).show()
                        return@launch
                    }

                    // The new document has exactly one page, so the page count passed is 1.
                    val imagePaths = listOf(doc.imagePath)
                    val intent = DocumentDetailActivity.createIntent(
                        requireContext(),
                        doc.documentId ?: "",
                        doc.title,
                        "",
                        "",
                        "",
                        1,
                        imagePaths,
                        false,
                        "handwriting_removal"
                    )

                    startActivity(intent)
                    requireActivity().finish()
                }

            } catch (e: CancellationException) {
                hideProgress()
                throw e
            } catch (e: Exception) {
                hideProgress()
                FloatingToast.makeText(requireContext(), "处理失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 逐张处理待处理图片并添加到已存在的文档
     */
    internal fun processAndAddToExistingDocumentInternal(documentId: String) {
        // Images are processed one after another in list order. Each load, removal and append runs
        // on IO while progress is shown per page.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                showProgress("正在处理图片...")
                var successCount = 0
                // The total is fixed before the loop, so the progress text reads, for example,
                // page 2 of 5.
                val totalCount = pendingImagePaths.size

                pendingImagePaths.forEachIndexed { index, path ->
                    updateProgress("正在处理第${index + 1}/${totalCount}张...")

                    val originalBitmap = withContext(Dispatchers.IO) {
                        BitmapUtil.loadFromFile(path)
                    } ?: return@forEachIndexed

                    val result = withContext(Dispatchers.IO) {
                        quarkScanService.removeHandwriting(originalBitmap)
                    }
                    // A removal failure or an append failure for one page is silent. Only the
                    // final count reflects it.
                    if (result.isSuccess) {
                        val resultBitmap = result.getOrNull()
                        if (resultBitmap != null) {
                            updateProgress("正在添加第${index + 1}/${totalCount}张...")
                            val addResult = withContext(Dispatchers.IO) {
                                handwritingRepository.addPageToDocument(documentId, resultBitmap, originalBitmap)
                            }
                            if (addResult.isSuccess) {
                                successCount++
                            }
                        }
                    }
                }

                hideProgress()

                // Quota is consumed only for pages actually added. For example, with five pending
                // and three added, three are consumed. Within this fragment, this is the only
                // place that consumes quota.
                if (successCount > 0) {
                    FeatureQuotaManager.consumeAsync(
                        requireContext(),
                        FeatureQuotaDto.FeatureKey.HANDWRITING_ERASE,
                        successCount,
                        showToast = false
                    )
                    FloatingToast.makeText(requireContext(), "已添加${successCount}张到文档", Toast.LENGTH_SHORT).show()
                    requireActivity().setResult(android.app.Activity.RESULT_OK)
                    requireActivity().finish()
                } else {
                    // If every page failed, the screen stays open and the pending list is kept, so
                    // Done can be tapped again.
                    FloatingToast.makeText(requireContext(), "添加失败", Toast.LENGTH_SHORT).show()
                }
            } catch (e: CancellationException) {
                hideProgress()
                throw e
            } catch (e: Exception) {
                hideProgress()
                FloatingToast.makeText(requireContext(), "处理失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun generateTitle(): String {
        // The title uses the current time down to the second in the default locale, so two
        // documents created within the same second get the same title.
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        return "试卷擦除_${sdf.format(Date())}"
    }

    private fun showProgress(message: String) {
        if (progressDialog == null) {
            // The dialog cannot be cancelled by back or an outside tap, so it cannot be dismissed
            // while work is running.
            progressDialog = ProgressDialog(requireContext()).apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
        }
        progressDialog?.setMessage(message)
        progressDialog?.show()
    }

    private fun updateProgress(message: String) {
        // Only changes the text of an existing dialog. It does nothing if showProgress has not
        // created one yet.
        progressDialog?.setMessage(message)
    }

    private fun hideProgress() {
        progressDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is dismissed here because it belongs to this view's window. The pending list
        // is also cleared, so a recreated view starts with no queued images.
        progressDialog?.dismiss()
        progressDialog = null
        pendingImagePaths.clear()
        _binding = null
    }
}
