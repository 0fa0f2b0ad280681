/*
 * Drives card capture inside the camera activity: the user picks one of four card types, enters
 * capture mode, and each shot or gallery image is cropped to an on-screen guide frame, enhanced,
 * and handed to a helper that saves it and opens a preview. The view model holds the shared state
 * (card type, current side, capture-mode flag and the list of captured paths), and observeState
 * re-renders the selection and capture UI from those flows. ID cards and bank cards need two
 * sides, taken front then back, while household registers gather pages until Done is tapped. For
 * two-side types the enhanced sides are also drawn one above the other on a white 2100x2970
 * canvas. twoSideGalleryFirstPath pairs two successive gallery picks into a front and back.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.scale
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.bitmap.BitmapUtil
import app.bitmap.setSafeImageBitmap
import app.camera.CameraMode
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.scan.ScanFilters
import com.zalsavo.kuaitutu.core.scan.ScanImageUtils
import com.zalsavo.kuaitutu.core.scan.ScanPostProcessor
import com.zalsavo.kuaitutu.data.remote.QuarkScanService
import com.zalsavo.kuaitutu.databinding.FragmentIdCardScanBinding
import com.zalsavo.kuaitutu.ui.activity.CardScanHelper
import com.zalsavo.kuaitutu.ui.activity.IdCardPreviewActivity
import com.zalsavo.kuaitutu.ui.activity.UnifiedCameraActivity
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.ImagePickContracts
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Camera-mode fragment whose view-model state survives view re-creation, while the binding, scan
 * helper and pending gallery side are tied to the view and cleared in onDestroyView.
 */
class IdCardScanFragment : BaseCameraFragment() {

    override fun getCameraMode(): CameraMode = CameraMode.ID_CARD_SCAN

    override fun getCaptureControlLayoutId(): Int = R.layout.layout_capture_controls_idcard

    private var _binding: FragmentIdCardScanBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; code that can run outside that
     * window reads _binding and returns early on null instead.
     */
    internal val binding get() = _binding!!

    private lateinit var quarkScanService: QuarkScanService
    /**
     * Created lazily on the first save and cancelled in onDestroyView, so a pending save callback
     * is not delivered to a destroyed view.
     */
    private var scanHelper: CardScanHelper? = null

    /** 证件裁切时各边额外取样比例（相对引导框尺寸） */
    private val cropPaddingRatio: Float
        get() = if (viewModel.cardType.value == CARD_TYPE_ID_CARD) {
            // Recomputed on every read, so a crop always uses the padding of the card type
            // selected at that moment.
            ID_CARD_CROP_PADDING_RATIO  // 身份证 20%
        } else {
            CROP_PADDING_RATIO  // 其他 10%
        }

    /**
     * Processed path of the first side while the second gallery pick is awaited; null means the
     * next pick counts as a front side.
     */
    internal var twoSideGalleryFirstPath: String? = null

    /**
     * A cancelled pick delivers null and is ignored, leaving twoSideGalleryFirstPath unchanged, so
     * the next image picked still counts as the second side.
     */
    internal val pickImageLauncher = registerForActivityResult(
        ImagePickContracts.GetContentContract()
    ) { uri ->
        uri?.let { handleGalleryImage(it) }
    }

    /**
     * Cancelling a half-finished two-side gallery import takes priority over leaving capture mode;
     * returning false lets the host run its default back handling.
     */
    override fun handleBackPressed(): Boolean {
        if (twoSideGalleryFirstPath != null) {
            twoSideGalleryFirstPath = null
            val cardName = if (viewModel.cardType.value == CARD_TYPE_ID_CARD) "身份证" else "银行卡"
            FloatingToast.makeText(requireContext(), "已取消${cardName}导入", Toast.LENGTH_SHORT).show()
            return true
        }
        if (viewModel.isInCaptureMode.value) {
            viewModel.exitCaptureMode()
            return true
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentIdCardScanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here because it needs a context, and it must exist before any capture or gallery
        // pick reaches processAndSaveIdCardImage.
        quarkScanService = QuarkScanService(requireContext())
        setupViews()
        observeState()
    }

    private fun setupViews() {
        // Each button passes the card-type constant whose value equals its index in the list used
        // by updateCardTypeUI.
        binding.btnCardTypeGeneral.setOnClickListener { viewModel.setCardType(CARD_TYPE_GENERAL) }
        binding.btnCardTypeIdCard.setOnClickListener { viewModel.setCardType(CARD_TYPE_ID_CARD) }
        binding.btnCardTypeBankCard.setOnClickListener { viewModel.setCardType(CARD_TYPE_BANK_CARD) }
        binding.btnCardTypeHousehold.setOnClickListener { viewModel.setCardType(CARD_TYPE_HOUSEHOLD) }

        binding.btnStartCapture.setOnClickListener { viewModel.enterCaptureMode() }

        binding.btnFloatingDone.setOnClickListener { handleDoneClick() }
    }

    /**
     * The controls live in a layout owned by the activity, so views are looked up in the given
     * container and missing ones are skipped.
     */
    override fun setupCaptureControls(container: ViewGroup) {
        container.findViewById<View>(R.id.btnCapture)?.setOnClickListener {
            if (!isFragmentUiReady()) return@setOnClickListener
            if (!viewModel.isInCaptureMode.value) {
                FloatingToast.makeText(requireContext(), "请先选择证件类型", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            takePhoto()
        }

        container.findViewById<View>(R.id.btnCaptureBack)?.setOnClickListener {
            if (!isFragmentUiReady()) return@setOnClickListener
            // Leaving capture mode also abandons a half-finished two-side gallery import.
            twoSideGalleryFirstPath = null
            viewModel.exitCaptureMode()
        }

        container.findViewById<View>(R.id.btnGallery)?.setOnClickListener {
            if (!isFragmentUiReady()) return@setOnClickListener
            val cardType = viewModel.cardType.value
            // For two-side types the hint names the side expected on the first pick only; the
            // picker opens in every case.
            if (requiresTwoSideCapture(cardType) && twoSideGalleryFirstPath == null) {
                val hint = if (cardType == CARD_TYPE_ID_CARD) "请选择身份证人像面" else "请选择银行卡正面"
                FloatingToast.makeText(requireContext(), hint, Toast.LENGTH_SHORT).show()
            }
            pickImageLauncher.launch(Unit)
        }
    }

    /**
     * Called on each entry into capture mode, so the slider resets to the camera manager's default
     * ID-card EV every time.
     */
    private fun setupExposureControl() {
        val cameraManager = viewModel.cameraManager
        val defaultEv = cameraManager.idCardDefaultEv
        val evToProgress: (Float) -> Int = { ev -> ev.toExposureProgress }
        val progressToEv: (Int) -> Float = { progress -> progress.progressToExposureIndex }
        binding.seekBarExposure.progress = evToProgress(defaultEv)

        // The label is set from the default directly; formatEv adds a plus sign for non-negative
        // values, giving "+0.5" for 0.5, "+0.0" for 0 and "-1.0" for -1.
        binding.txtExposureValue.text = formatEv(defaultEv)

        binding.seekBarExposure.setOnSeekBarChangeListener(
            object : android.widget.SeekBar.OnSeekBarChangeListener {
                // fromUser is ignored, so programmatic progress changes also push exposure to the
                // camera and re-meter on the guide frame.
                override fun onProgressChanged(seekBar: android.widget.SeekBar?, progress: Int, fromUser: Boolean) {
                    val ev = progressToEv(progress)
                    cameraManager.setExposureCompensationWithBucket(ev)
                    binding.txtExposureValue.text = formatEv(ev)
                    focusOnGuideFrameLocation()
                }

                override fun onStartTrackingTouch(seekBar: android.widget.SeekBar?) = Unit
                override fun onStopTrackingTouch(seekBar: android.widget.SeekBar?) {
                    // Re-applies the final value once the drag ends; a null seek bar skips the
                    // update.
                    val ev = seekBar?.progress?.let(progressToEv) ?: return
                    cameraManager.setExposureCompensationWithBucket(ev)
                    binding.txtExposureValue.text = formatEv(ev)
                    focusOnGuideFrameLocation()
                }
            }
        )
    }

    private fun observeState() {
        // Collectors run only while the view is at least STARTED and are restarted on return, so
        // every flow re-emits its current value into a fresh UI.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // A type change alters both the selection highlight and the capture title,
                    // hint and guide-frame size.
                    viewModel.cardType.collect { type ->
                        updateCardTypeUI(type)
                        updateCaptureHint()
                    }
                }
                launch { viewModel.isInCaptureMode.collect { updateCaptureMode(it) } }
                // Only the side is read inside updateCaptureHint, so switching from front to back
                // swaps the hint text and portrait overlay.
                launch { viewModel.idCardSide.collect { updateCaptureHint() } }
                launch { viewModel.idCardCapturedPaths.collect { updateHouseholdMultiPageUI(it) } }
            }
        }
    }

    internal fun updateCardTypeUI(cardType: Int) {
        // The list order must match the card-type constants 0..3; a type outside that range leaves
        // every button dimmed at alpha 0.7.
        listOf(
            binding.btnCardTypeGeneral,
            binding.btnCardTypeIdCard,
            binding.btnCardTypeBankCard,
            binding.btnCardTypeHousehold
        ).forEachIndexed { index, btn ->
            if (index == cardType) {
                btn.setBackgroundResource(R.drawable.bg_primary_button)
                btn.alpha = 1.0f
            } else {
                btn.background = null
                btn.alpha = 0.7f
            }
        }

        // General cards show the single-ID container; every other type shows a sample image of
        // that card instead.
        when (cardType) {
            CARD_TYPE_GENERAL -> {
                binding.ivCardPreview.visibility = View.GONE
                binding.singleIdContainer.visibility = View.VISIBLE
            }
            else -> {
                binding.ivCardPreview.visibility = View.VISIBLE
                binding.singleIdContainer.visibility = View.GONE
                binding.ivCardPreview.setImageResource(
                    when (cardType) {
                        CARD_TYPE_ID_CARD -> R.drawable.ic_id_card
                        CARD_TYPE_BANK_CARD -> R.drawable.ic_bank_card
                        CARD_TYPE_HOUSEHOLD -> R.drawable.ic_house_hold
                        else -> R.drawable.ic_card_general
                    }
                )
            }
        }
    }

    internal fun updateCaptureHint() {
        val cardType = viewModel.cardType.value
        val side = viewModel.idCardSide.value

        // Hidden first so only the ID-card front branch below turns it back on.
        binding.imgPortraitGuide.visibility = View.GONE

        val (title, hint) = when (cardType) {
            CARD_TYPE_GENERAL -> "通用证件 1/1 · 标准" to "请将证件完整置于框内，避免在强光下拍摄"
            // Side 1 is the front (portrait side for ID cards); any other value is treated as the
            // back.
            CARD_TYPE_ID_CARD ->
                if (side == 1) {
                    binding.imgPortraitGuide.visibility = View.VISIBLE
                    "证件拍摄 1/2 · 人像面" to "请将人像对准中央区域，避免在强光下拍摄"
                } else {
                    "证件拍摄 2/2 · 国徽面" to "请将国徽对准中央区域，避免在强光下拍摄"
                }
            CARD_TYPE_BANK_CARD ->
                if (side == 1) {
                    "银行卡 1/2 · 正面" to "请将银行卡正面完整置于框内，避免反光"
                } else {
                    "银行卡 2/2 · 反面" to "请将银行卡反面完整置于框内，避免反光"
                }
            CARD_TYPE_HOUSEHOLD -> "户口本" to "请将户口本完整置于框内，避免在强光下拍摄"
            else -> "证件拍摄 1/1 · 标准" to "请将证件完整置于框内，避免在强光下拍摄"
        }
        binding.txtCaptureTitle.text = title
        binding.txtCaptureHint.text = hint

        // The guide-frame size is recomputed with each hint so the frame always matches the
        // current card type.
        updateGuideFrameSize(cardType)
    }

    /**
     * Sets the guide frame's width as a fraction of its parent and its height from a width:height
     * ratio through a cloned ConstraintSet, then re-meters once the new bounds exist.
     */
    private fun updateGuideFrameSize(cardType: Int) {
        val layout = binding.captureGuideLayout
        val guideFrame = binding.guideFrame

        val (ratioString, widthPercent) = when (cardType) {
            CARD_TYPE_GENERAL -> RATIO_GENERAL to WIDTH_PERCENT_GENERAL
            CARD_TYPE_ID_CARD -> RATIO_ID_CARD to WIDTH_PERCENT_ID_CARD
            CARD_TYPE_BANK_CARD -> RATIO_BANK_CARD to WIDTH_PERCENT_BANK_CARD
            CARD_TYPE_HOUSEHOLD -> RATIO_HOUSEHOLD to WIDTH_PERCENT_GENERAL
            else -> RATIO_GENERAL to WIDTH_PERCENT_GENERAL
        }

        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        constraintSet.constrainPercentWidth(guideFrame.id, widthPercent)
        // The "H," prefix makes ConstraintLayout derive the height from the width, so with a 0.78
        // width percent the frame spans 78% of the parent and its height follows the ratio.
        constraintSet.setDimensionRatio(guideFrame.id, "H,$ratioString")
        constraintSet.applyTo(layout)

        Log.d(TAG, "Guide frame updated: cardType=$cardType, ratio=$ratioString, widthPercent=$widthPercent")

        // The new constraints are not laid out yet, so metering now would use stale bounds; the
        // listener instead waits for the next layout pass.
        if (guideFrame.isLaidOut && !guideFrame.isLayoutRequested) {
            focusOnGuideFrameLocation()
        } else {
            guideFrame.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removed on first call so metering runs once per size change and listeners do
                    // not pile up.
                    v.removeOnLayoutChangeListener(this)
                    focusOnGuideFrameLocation()
                }
            })
        }
    }

    /**
     * Meters exposure and focus on the centre of the guide frame expressed in preview-view
     * coordinates; returns without effect when the host activity, preview or binding is missing or
     * either view has no size yet.
     */
    internal fun focusOnGuideFrameLocation() {
        val activity = activity as? UnifiedCameraActivity ?: return
        val previewView = activity.getPreviewView() ?: return
        val guideFrame = _binding?.guideFrame ?: return

        if (guideFrame.width <= 0 || guideFrame.height <= 0 || previewView.width <= 0 || previewView.height <= 0) return

        val guideLocation = IntArray(2)
        guideFrame.getLocationOnScreen(guideLocation)
        val previewLocation = IntArray(2)
        previewView.getLocationOnScreen(previewLocation)

        // Screen positions are subtracted so the centre is relative to the preview's top-left: a
        // frame at screen x 100, 880 wide, over a preview at x 0 gives centerX 100 + 440 = 540.
        val centerX = guideLocation[0] - previewLocation[0] + guideFrame.width / 2f
        val centerY = guideLocation[1] - previewLocation[1] + guideFrame.height / 2f

        viewModel.cameraManager.setMeteringRegion(centerX, centerY, 0.35f)
    }

    /**
     * Swaps between the card-type selection screen and the capture guide, and shows the activity's
     * capture-back button only in capture mode.
     */
    internal fun updateCaptureMode(isInCapture: Boolean) {
        if (isInCapture) {
            binding.selectionLayout.visibility = View.GONE
            binding.captureGuideLayout.visibility = View.VISIBLE
            updateCaptureHint()
            setupExposureControl()
        } else {
            // Leaving capture mode by any path drops a pending gallery front side.
            twoSideGalleryFirstPath = null
            binding.selectionLayout.visibility = View.VISIBLE
            binding.captureGuideLayout.visibility = View.GONE
        }
        // Thumbnail visibility depends on capture mode as well as on the paths, so it is refreshed
        // on every mode change.
        updateHouseholdMultiPageUI(viewModel.idCardCapturedPaths.value)

        ((requireActivity() as? UnifiedCameraActivity)?.getCaptureControlContainer() as? ViewGroup)
            ?.findViewById<View>(R.id.btnCaptureBack)?.visibility =
            if (isInCapture) View.VISIBLE else View.GONE
    }

    /**
     * Shows a stacked thumbnail of captured household pages and hides the gallery button while it
     * is shown, so pages can only be added from the camera once one exists.
     */
    internal fun updateHouseholdMultiPageUI(paths: List<String>) {
        if (_binding == null) return

        val cardType = viewModel.cardType.value
        // Visible only for household cards, in capture mode, with at least one captured page.
        val showFloatingThumbnail = cardType == CARD_TYPE_HOUSEHOLD &&
                viewModel.isInCaptureMode.value &&
                paths.isNotEmpty()

        binding.floatingThumbnailContainer.visibility =
            if (showFloatingThumbnail) View.VISIBLE else View.GONE

        val container = (activity as? UnifiedCameraActivity)?.getCaptureControlContainer() as? ViewGroup
        container?.findViewById<View>(R.id.btnGallery)?.visibility =
            if (showFloatingThumbnail) View.GONE else View.VISIBLE

        if (!showFloatingThumbnail) return

        // The first page is shown, decoded at a 256x256 target to keep the thumbnail small.
        binding.ivFloatingThumbnail.setSafeImageBitmap(
            BitmapUtil.loadFromFile(paths.first(), dstWidth = 256, dstHeight = 256)
        )
        binding.tvFloatingPhotoCount.text = paths.size.toString()
        // Stack layers suggest the page count: one page shows no extra layer, two pages one layer,
        // three or more pages two.
        binding.cardStack2.visibility = if (paths.size >= 2) View.VISIBLE else View.GONE
        binding.cardStack3.visibility = if (paths.size >= 3) View.VISIBLE else View.GONE
    }

    // ── 拍摄处理 ─────────────────────────────────────────────────

    override fun onPhotoTaken(path: String) {
        // The capture is cropped before it is stored, so every later step sees the cropped file,
        // or the original if cropping was skipped or failed.
        val croppedPath = cropImageToGuideFrame(path)
        Log.d(TAG, "Photo taken: original=$path, cropped=$croppedPath")
        viewModel.addIdCardCapturedPath(croppedPath)

        val cardType = viewModel.cardType.value
        val side = viewModel.idCardSide.value

        when {
            cardType == CARD_TYPE_HOUSEHOLD -> {
                val count = viewModel.idCardCapturedPaths.value.size
                // Only the first household page raises the tip; later pages update the thumbnail
                // count alone.
                if (count == 1) {
                    FloatingToast.makeText(requireContext(), "已拍摄${count}张，继续拍摄或点击完成", Toast.LENGTH_SHORT).show()
                }
            }

            // After the front of a two-side card the view model moves to the back; the back shot
            // falls to the else branch and, like a general card, starts processing straight away.
            requiresTwoSideCapture(cardType) && side == 1 -> {
                viewModel.switchToSecondCardSide()
                val tip = if (cardType == CARD_TYPE_ID_CARD) "人像面已拍摄，请拍摄国徽面" else "正面已拍摄，请拍摄背面"
                FloatingToast.makeText(requireContext(), tip, Toast.LENGTH_SHORT).show()
            }

            else -> processAndNavigateToPreview()
        }
    }

    // ── 相册图片 ─────────────────────────────────────────────────

    private fun handleGalleryImage(uri: Uri) {
        // Two-side cards go through a pairing flow across two picks; general and household cards
        // process a single image.
        val cardType = viewModel.cardType.value
        if (requiresTwoSideCapture(cardType)) {
            handleTwoSideGalleryImage(uri, cardType)
        } else {
            handleSingleGalleryImage(uri)
        }
    }

    private fun handleSingleGalleryImage(uri: Uri) {
        // The loading indicator stays up on success; saveAndNavigate hides it when the helper
        // reports back.
        showLoading("正在处理图片...")
        viewLifecycleOwner.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { loadSingleGalleryImage(uri) }
            // Success hands off to saveAndNavigate, which hides the loading indicator when the
            // helper calls back.
            result.onSuccess { saveAndNavigate(it) }
            result.onFailure {
                hideLoading()
                FloatingToast.makeText(requireContext(), "图片处理失败: ${it.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun handleTwoSideGalleryImage(uri: Uri, cardType: Int) {
        showLoading("正在处理图片...")
        viewLifecycleOwner.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { loadTwoSideImage(uri, cardType) }
            // Runs on the main thread after the IO work, so reading and writing
            // twoSideGalleryFirstPath here is not concurrent.
            result.onSuccess { path ->
                hideLoading()
                if (twoSideGalleryFirstPath == null) {
                    twoSideGalleryFirstPath = path
                    val tip = if (cardType == CARD_TYPE_ID_CARD) "人像面已选择，请继续选择国徽面" else "正面已选择，请继续选择背面"
                    FloatingToast.makeText(requireContext(), tip, Toast.LENGTH_SHORT).show()
                    // Opens the picker again right away for the second side.
                    pickImageLauncher.launch(Unit)
                } else {
                    // The stored front is cleared before composing, so a later pick starts a new
                    // pair.
                    val first = twoSideGalleryFirstPath!!
                    twoSideGalleryFirstPath = null
                    composeAndSave(first, path, cardType)
                }
            }
            result.onFailure {
                hideLoading()
                // A failure on either side discards the pair, so the user restarts from the front.
                twoSideGalleryFirstPath = null
                FloatingToast.makeText(requireContext(), "图片处理失败: ${it.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    internal fun composeAndSave(frontPath: String, backPath: String, cardType: Int) {
        // Only the ID-card type gets "idcard"; bank cards, the only other two-side type that
        // reaches here, get "bankcard".
        val mode = if (cardType == CARD_TYPE_ID_CARD) "idcard" else "bankcard"
        showLoading("正在合成${if (cardType == CARD_TYPE_ID_CARD) "身份证" else "银行卡"}...")
        viewLifecycleOwner.lifecycleScope.launch(block = TwoSideGalleryImagesJob(frontPath, backPath, this, mode))
    }

    private fun handleDoneClick() {
        if (!isFragmentUiReady()) return
        // Done only applies to household capture; other types finish automatically from
        // onPhotoTaken.
        if (viewModel.cardType.value != CARD_TYPE_HOUSEHOLD) return
        if (viewModel.idCardCapturedPaths.value.isEmpty()) {
            FloatingToast.makeText(requireContext(), "请先拍摄户口本", Toast.LENGTH_SHORT).show()
            return
        }
        processAndNavigateToPreview()
    }

    /**
     * Processes every captured path, composes two-side cards, and saves through the helper;
     * loading is hidden by the helper callback on success or here on failure.
     */
    private fun processAndNavigateToPreview() {
        showLoading("正在处理图片...")
        viewLifecycleOwner.lifecycleScope.launch {
            // Paths and card type are read on the main thread before switching to IO, so the job
            // works on a fixed snapshot.
            val paths = viewModel.idCardCapturedPaths.value
            val cardType = viewModel.cardType.value

            // ProcessAndNavigateResultJob runs as the body of withContext on the IO dispatcher,
            // and its Result is unpacked back on the main thread.
            val result = withContext(
                Dispatchers.IO,
                ProcessAndNavigateResultJob(this@IdCardScanFragment, paths, cardType)
            )

            result.onSuccess { processedPaths -> saveAndNavigate(processedPaths) }
            result.onFailure {
                hideLoading()
                FloatingToast.makeText(requireContext(), "图片处理失败: ${it.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** A picked image copied to the cache and processed like a capture. */
    private suspend fun loadSingleGalleryImage(uri: Uri): Result<List<String>> =
        BitmapUtil.copyUriToCache(requireContext(), uri)?.let { processImages(listOf(it), viewModel.cardType.value) }
            ?: Result.failure(Exception("无法读取图片"))

    /** One side of a two-side card from the gallery, enhanced; the two sides are composed later. */
    private suspend fun loadTwoSideImage(uri: Uri, cardType: Int): Result<String> = runCatching {
        // Any exception inside runCatching, including a copy or decode failure, becomes a failed
        // Result instead of reaching the coroutine.
        val path = BitmapUtil.copyUriToCache(requireContext(), uri) ?: throw Exception("无法读取图片")
        val bitmap = BitmapFactory.decodeFile(path) ?: throw Exception("无法解码图片")
        // The decoded bitmap belongs to this method and is recycled after enhancement; the
        // returned path is the enhanced file or, when no new bitmap came out, the cached copy.
        processAndSaveIdCardImage(path, bitmap).also { if (!bitmap.isRecycled) bitmap.recycle() }
    }

    private fun requiresTwoSideCapture(cardType: Int): Boolean {
        return cardType == CARD_TYPE_ID_CARD || cardType == CARD_TYPE_BANK_CARD
    }

    // ── 证件合成 ─────────────────────────────────────────────────

    /** 将正反两面上下排列，居中绘制到白底 A4 画布上 */
    internal fun composeCardImages(frontBitmap: Bitmap, backBitmap: Bitmap): Bitmap {
        // Widths and gap are fractions of the 2100-wide canvas; the height limit is 86% of 2970,
        // which truncates to 2554.
        val baseWidth = (A4_CANVAS_WIDTH * A4_CARD_WIDTH_RATIO).toInt()
        val baseGap = (A4_CANVAS_WIDTH * A4_CARD_GAP_RATIO).toInt()
        val maxContentHeight = (A4_CANVAS_HEIGHT * A4_CONTENT_MAX_HEIGHT_RATIO).toInt()

        var cardWidth = baseWidth
        var scaledFront = scaleBitmapToWidth(frontBitmap, cardWidth)
        var scaledBack = scaleBitmapToWidth(backBitmap, cardWidth)
        var gap = baseGap

        // For a 1000x630 side scaled to a width of about 856 the height is about 539, so two sides
        // plus the 262 gap come to about 1340, under the limit, and the block below is skipped.
        val cardHeight = scaledFront.height + baseGap + scaledBack.height

        // When the stack is too tall every dimension shrinks by the same factor: a 5108-tall stack
        // gives scale 0.5, halving the width and gap, and both sides are rescaled from the
        // originals rather than the already scaled copies.
        if (cardHeight > maxContentHeight) {
            val scale = maxContentHeight.toFloat() / cardHeight
            cardWidth = (baseWidth * scale).toInt().coerceAtLeast(1)

            // Scaled copies are freed before rescaling, but a bitmap that was returned unchanged
            // is the caller's and is kept.
            if (scaledFront !== frontBitmap) scaledFront.recycle()
            if (scaledBack !== backBitmap) scaledBack.recycle()

            scaledFront = scaleBitmapToWidth(frontBitmap, cardWidth)
            scaledBack = scaleBitmapToWidth(backBitmap, cardWidth)
            gap = (baseGap * scale).toInt().coerceAtLeast(1)
        }

        val result = Bitmap.createBitmap(A4_CANVAS_WIDTH, A4_CANVAS_HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isFilterBitmap = true
        }

        canvas.drawColor(Color.WHITE)

        val totalHeight = scaledFront.height + gap + scaledBack.height
        // Both sides share one width and left edge, and the pair is centred vertically on the
        // page.
        val startLeft = (A4_CANVAS_WIDTH - cardWidth) / 2f
        val startTop = (A4_CANVAS_HEIGHT - totalHeight) / 2f
        canvas.drawBitmap(scaledFront, startLeft, startTop, paint)
        canvas.drawBitmap(scaledBack, startLeft, startTop + scaledFront.height + gap, paint)

        // Only copies made here are recycled; the caller still owns and recycles frontBitmap and
        // backBitmap.
        if (scaledFront !== frontBitmap) scaledFront.recycle()
        if (scaledBack !== backBitmap) scaledBack.recycle()
        return result
    }

    private fun scaleBitmapToWidth(bitmap: Bitmap, targetWidth: Int): Bitmap {
        // Returns the same object when no scaling is needed, which is why callers compare by
        // identity before recycling.
        if (bitmap.width == targetWidth) return bitmap
        // Height keeps the aspect ratio and is at least 1 pixel: 1000x630 scaled to width 500
        // gives 315.
        val targetHeight = (bitmap.height.toFloat() * targetWidth / bitmap.width).toInt().coerceAtLeast(1)
        return bitmap.scale(targetWidth, targetHeight)
    }

    /** 根据引导框位置裁切图片 */
    private fun cropImageToGuideFrame(imagePath: String): String {
        // Every early return and every exception yields the original path, so a capture always
        // produces a usable file even when cropping is skipped.
        try {
            val activity = requireActivity() as? UnifiedCameraActivity ?: return imagePath
            val previewView = activity.getPreviewView() ?: return imagePath
            val guideFrame = binding.guideFrame

            // A hidden or unmeasured frame gives no meaningful crop area.
            if (guideFrame.visibility != View.VISIBLE || guideFrame.width <= 0 || guideFrame.height <= 0) {
                Log.w(TAG, "Guide frame not visible or has invalid size")
                return imagePath
            }

            // 1. 获取引导框和预览的屏幕位置
            val guideLocation = IntArray(2)
            // Both views are measured on screen so the frame can be expressed relative to the
            // preview, whatever their parents are.
            guideFrame.getLocationOnScreen(guideLocation)
            val guideScreenRect = Rect(
                guideLocation[0], guideLocation[1],
                guideLocation[0] + guideFrame.width, guideLocation[1] + guideFrame.height
            )

            val previewLocation = IntArray(2)
            previewView.getLocationOnScreen(previewLocation)
            val previewScreenRect = Rect(
                previewLocation[0], previewLocation[1],
                previewLocation[0] + previewView.width, previewLocation[1] + previewView.height
            )

            // 2. 计算引导框在预览中的相对位置 (0-1 范围)
            val relativeLeft = (guideScreenRect.left - previewScreenRect.left).toFloat() / previewView.width
            // Each edge becomes a fraction of the preview size: a frame from x 108 to 972 on a
            // 1080-wide preview gives left 0.1 and right 0.9.
            val relativeTop = (guideScreenRect.top - previewScreenRect.top).toFloat() / previewView.height
            val relativeRight = (guideScreenRect.right - previewScreenRect.left).toFloat() / previewView.width
            val relativeBottom = (guideScreenRect.bottom - previewScreenRect.top).toFloat() / previewView.height

            Log.d(TAG, "Guide frame relative position: left=$relativeLeft, top=$relativeTop, right=$relativeRight, bottom=$relativeBottom")

            // 3. 读取图片尺寸
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // Bounds-only decode reads the dimensions without loading pixels.
            BitmapFactory.decodeFile(imagePath, options)
            val imageWidth = options.outWidth
            val imageHeight = options.outHeight

            if (imageWidth <= 0 || imageHeight <= 0) {
                Log.w(TAG, "Invalid image dimensions")
                return imagePath
            }

            // 4. 根据图片比例计算裁剪区域
            val needRotation = imageWidth > imageHeight && previewView.width < previewView.height

            // A capture wider than tall shown in a preview taller than wide is taken to be
            // sideways relative to the preview, e.g. a 4000x3000 image under a 1080x1920 preview;
            // that case swaps axes and the cropped result is rotated afterwards.
            val cropRect = if (needRotation) {
                calculateCropRectRotated(imageWidth, imageHeight, previewView.width, previewView.height, relativeLeft, relativeTop, relativeRight, relativeBottom)
            } else {
                calculateCropRectNormal(imageWidth, imageHeight, previewView.width, previewView.height, relativeLeft, relativeTop, relativeRight, relativeBottom)
            }

            Log.d(TAG, "Crop rect: $cropRect (image: ${imageWidth}x${imageHeight}, rotated: $needRotation)")

            if (cropRect.width() <= 0 || cropRect.height() <= 0) {
                Log.w(TAG, "Invalid crop rect")
                return imagePath
            }

            // 5. 读取并裁剪图片
            val croppedBitmap = cropBitmap(imagePath, cropRect, needRotation)
            // A null bitmap means decoding or cropping failed, so the uncropped file is kept.
            if (croppedBitmap == null) {
                Log.w(TAG, "Failed to crop bitmap")
                return imagePath
            }

            // 6. 保存裁剪后的图片
            val croppedPath = imagePath.replace(".jpg", "_cropped.jpg")
            FileOutputStream(File(croppedPath)).use { out ->
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
            }

            Log.d(TAG, "Image cropped successfully: ${imageWidth}x${imageHeight} -> ${croppedBitmap.width}x${croppedBitmap.height}")
            if (!croppedBitmap.isRecycled) croppedBitmap.recycle()
            return croppedPath
        } catch (e: Exception) {
            Log.e(TAG, "Error cropping image", e)
            return imagePath
        }
    }

    /** 裁剪位图 */
    private fun cropBitmap(imagePath: String, cropRect: Rect, needRotation: Boolean): Bitmap? {
        // Decodes with subsampling to save memory, so the full-resolution crop rectangle is
        // divided by the sample size and clamped to the decoded bitmap before cutting.
        return try {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(imagePath, options)
            // Sampling is sized against the crop area, not the whole image, so the crop keeps at
            // least the requested resolution.
            options.inSampleSize = calculateInSampleSize(options, cropRect.width(), cropRect.height())
            options.inJustDecodeBounds = false

            val bitmap = BitmapFactory.decodeFile(imagePath, options) ?: return null
            val sampleSize = options.inSampleSize
            // Integer division maps full-resolution coordinates onto the subsampled bitmap: with
            // sample size 2, left 240 becomes 120.
            val scaledCropRect = Rect(
                cropRect.left / sampleSize,
                cropRect.top / sampleSize,
                cropRect.right / sampleSize,
                cropRect.bottom / sampleSize
            )
            val safeRect = Rect(
                maxOf(0, scaledCropRect.left),
                maxOf(0, scaledCropRect.top),
                minOf(bitmap.width, scaledCropRect.right),
                minOf(bitmap.height, scaledCropRect.bottom)
            )
            if (safeRect.width() <= 0 || safeRect.height() <= 0) {
                if (!bitmap.isRecycled) bitmap.recycle()
                return null
            }
            // For the rotated case the crop is cut in image orientation first and then turned 90
            // degrees with filtering.
            var result = Bitmap.createBitmap(bitmap, safeRect.left, safeRect.top, safeRect.width(), safeRect.height())
            if (needRotation) {
                val matrix = Matrix().apply { postRotate(90f) }
                val rotated = Bitmap.createBitmap(result, 0, 0, result.width, result.height, matrix, true)
                // Bitmap.createBitmap can return its source unchanged, so the source is freed only
                // when a new bitmap came back.
                if (result != rotated && !result.isRecycled) result.recycle()
                result = rotated
            }
            if (bitmap != result && !bitmap.isRecycled) bitmap.recycle()
            result
        } catch (e: Exception) {
            Log.e(TAG, "Error cropping bitmap", e)
            null
        }
    }

    /**
     * Doubles the sample size while both halved dimensions still reach the request; 4000x3000
     * against 1000x800 gives halves 2000x1500, one doubling to 2, then stops because 1500/2 = 750
     * is under 800.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Maps the guide frame from preview fractions to image pixels, assuming the preview fills its
     * view centre-cropped: the image is scaled to cover the view and the overflow on one axis is
     * split evenly as an offset.
     */
    private fun calculateCropRectNormal(
        imageWidth: Int, imageHeight: Int, previewWidth: Int, previewHeight: Int,
        relativeLeft: Float, relativeTop: Float, relativeRight: Float, relativeBottom: Float
    ): Rect {
        val imageAspectRatio = imageWidth.toFloat() / imageHeight
        val previewAspectRatio = previewWidth.toFloat() / previewHeight
        val scale: Float
        val offsetX: Float
        val offsetY: Float

        // The image is relatively wider than the preview, so heights match and the sides overflow:
        // 3000x4000 under 1080x1920 gives scale 4000/1920 ≈ 2.083 and offsetX (3000 − 2250)/2 =
        // 375.
        if (imageAspectRatio > previewAspectRatio) {
            scale = imageHeight.toFloat() / previewHeight
            offsetX = (imageWidth - previewWidth * scale) / 2
            offsetY = 0f
        } else {
            scale = imageWidth.toFloat() / previewWidth
            offsetX = 0f
            offsetY = (imageHeight - previewHeight * scale) / 2
        }

        // Padding grows each edge by a share of the frame's own size: a 0.8-wide frame with 20%
        // padding extends by 0.16 on both sides.
        val padding = cropPaddingRatio
        val expandW = (relativeRight - relativeLeft) * padding
        val expandH = (relativeBottom - relativeTop) * padding

        // Continuing the example, frame fractions 0.1..0.9 become left (0.1 − 0.16) × 2250 + 375 =
        // 240 and right 1.06 × 2250 + 375 = 2760, both clamped to the image.
        val left = maxOf(0, ((relativeLeft - expandW) * previewWidth * scale + offsetX).toInt())
        val top = maxOf(0, ((relativeTop - expandH) * previewHeight * scale + offsetY).toInt())
        val right = minOf(imageWidth, ((relativeRight + expandW) * previewWidth * scale + offsetX).toInt())
        val bottom = minOf(imageHeight, ((relativeBottom + expandH) * previewHeight * scale + offsetY).toInt())

        return Rect(left, top, right, bottom)
    }

    /**
     * Same mapping for a sideways image: preview vertical fractions become image x, and preview
     * horizontal fractions become image y counted from the bottom, matching the later 90-degree
     * rotation.
     */
    private fun calculateCropRectRotated(
        imageWidth: Int, imageHeight: Int, previewWidth: Int, previewHeight: Int,
        relativeLeft: Float, relativeTop: Float, relativeRight: Float, relativeBottom: Float
    ): Rect {
        // Compares height-to-width so both ratios describe the image as it appears after rotation.
        val imageAspectRatio = imageHeight.toFloat() / imageWidth
        val previewAspectRatio = previewWidth.toFloat() / previewHeight
        val scaleX: Float
        val scaleY: Float
        val offsetX: Float
        val offsetY: Float

        // For 4000x3000 under 1080x1920, 0.75 > 0.5625, so scale is 4000/1920 ≈ 2.083 and the
        // offset along the short image side is (3000 − 2250)/2 = 375.
        if (imageAspectRatio > previewAspectRatio) {
            scaleX = imageWidth.toFloat() / previewHeight
            scaleY = imageWidth.toFloat() / previewHeight
            offsetX = (imageHeight - previewWidth * scaleX) / 2
            offsetY = 0f
        } else {
            scaleX = imageHeight.toFloat() / previewWidth
            scaleY = imageHeight.toFloat() / previewWidth
            offsetX = 0f
            offsetY = (imageWidth - previewHeight * scaleY) / 2
        }

        val padding = cropPaddingRatio
        val expandW = (relativeRight - relativeLeft) * padding
        val expandH = (relativeBottom - relativeTop) * padding

        val left = maxOf(0, ((relativeTop - expandH) * previewHeight * scaleY + offsetY).toInt())
        // Image y runs opposite to preview x, so the frame's right edge sets the top: with
        // fractions 0.1..0.9 and 20% padding, top = 3000 − 2760 = 240 and bottom = 3000 − 240 =
        // 2760.
        val top = maxOf(0, imageHeight - ((relativeRight + expandW) * previewWidth * scaleX + offsetX).toInt())
        val right = minOf(imageWidth, ((relativeBottom + expandH) * previewHeight * scaleY + offsetY).toInt())
        val bottom = minOf(imageHeight, imageHeight - ((relativeLeft - expandW) * previewWidth * scaleX + offsetX).toInt())

        return Rect(left, top, right, bottom)
    }

    // ── 保存与导航 ────────────────────────────────────────────────

    internal fun saveAndNavigate(enhancedPaths: List<String>) {
        // Hands the final paths to the helper, which saves them for the current card type and
        // reports back on completion; without an attached context nothing happens.
        val context = context ?: return
        if (scanHelper == null) {
            scanHelper = CardScanHelper(context.applicationContext)
        }
        // The callback first hides loading and then stops if the view is no longer usable; on
        // success it opens the preview and finishes the host activity, on failure it shows
        // resultPath in the message, and it leaves capture mode either way.
        scanHelper?.processAndSave(enhancedPaths, viewModel.cardType.value) { success, resultPath ->
            hideLoading()
            if (!isFragmentUiReady()) return@processAndSave
            val activity = activity ?: return@processAndSave
            if (success && resultPath != null) {
                IdCardPreviewActivity.start(activity, resultPath, "证件扫描")
                activity.finish()
            } else {
                FloatingToast.makeText(context, "保存失败: $resultPath", Toast.LENGTH_SHORT).show()
            }
            viewModel.exitCaptureMode()
        }
    }

    // ── 图片处理 ─────────────────────────────────────────────────

    internal suspend fun processAndSaveIdCardImage(resPath: String, resBitmap: Bitmap): String {
        // Enhances one image according to the current card type and writes the result next to the
        // source with an "_enhanced" suffix; if the pipeline returns the input object itself,
        // nothing is written and the source path comes back.
        val isIdCard = viewModel.cardType.value == CARD_TYPE_ID_CARD
        var path = resPath
        // ID cards call enhanceRemote and turn a failure into null; other types use enhanceLocal
        // with the dark-environment flag off.
        val remoteBitmap = if (isIdCard) {
            quarkScanService.enhanceRemote(resBitmap).getOrNull()
        } else {
            quarkScanService.enhanceLocal(resBitmap, isDarkEnvironment = false)
        }

        val merged = ScanImageUtils.mergeVertical(resBitmap, remoteBitmap)
        // Post-processing and the extra filter run only for ID cards; other types pass the merged
        // bitmap straight through.
        val postProcessed = if (isIdCard) ScanPostProcessor.process(merged) else merged
        val filtered = if (isIdCard) ScanFilters.enhance(postProcessed) else postProcessed

        try {
            if (filtered !== resBitmap) {
                path = path.replace(".jpg", "_enhanced.jpg")
                FileOutputStream(File(path)).use { filtered.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            }
        } finally {
            // Each intermediate is recycled only when it is not the same object as the input or
            // any bitmap freed on a later line, so a stage that returned its argument is freed
            // exactly once; resBitmap itself stays with the caller.
            if (filtered !== resBitmap) if (filtered !== postProcessed) if (filtered !== merged) if (filtered !== remoteBitmap) if (!filtered.isRecycled) filtered.recycle()
            if (postProcessed !== resBitmap) if (postProcessed !== merged) if (postProcessed !== remoteBitmap) if (!postProcessed.isRecycled) postProcessed.recycle()
            if (merged !== resBitmap) if (merged !== remoteBitmap) if (!merged.isRecycled) merged.recycle()
            if (remoteBitmap != null) {
                if (remoteBitmap !== resBitmap) if (!remoteBitmap.isRecycled) remoteBitmap.recycle()
            }
        }
        return path
    }

    /**
     * Enhances every path in order, then for two-side types with at least two results composes the
     * first two into an extra merged file appended after them; any exception becomes a failed
     * Result.
     */
    internal suspend fun processImages(paths: List<String>, cardType: Int): Result<List<String>> {
        return try {
            val processedPaths = mutableListOf<String>()
            // A path that fails to decode is skipped silently, so the result can be shorter than
            // the input.
            paths.forEach { path ->
                val originalBitmap = BitmapFactory.decodeFile(path) ?: return@forEach
                processedPaths.add(processAndSaveIdCardImage(path, originalBitmap))
                if (!originalBitmap.isRecycled) originalBitmap.recycle()
            }

            // Composition uses the first two processed files as front and back; if either fails to
            // decode, only the individual sides are returned.
            if (requiresTwoSideCapture(cardType) && processedPaths.size >= 2) {
                val frontBitmap = BitmapFactory.decodeFile(processedPaths[0])
                val backBitmap = BitmapFactory.decodeFile(processedPaths[1])
                if (frontBitmap != null && backBitmap != null) {
                    val composed = composeCardImages(frontBitmap, backBitmap)
                    // The merged file is named after the current time down to the second and saved
                    // in the app's external files directory as JPEG at quality 90.
                    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                    val mergedPath = File(requireContext().getExternalFilesDir(null), "${timeStamp}_merged.jpg").absolutePath
                    FileOutputStream(File(mergedPath)).use { composed.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                    processedPaths.add(mergedPath)
                    if (!composed.isRecycled) composed.recycle()
                    if (!frontBitmap.isRecycled) frontBitmap.recycle()
                    if (!backBitmap.isRecycled) backBitmap.recycle()
                }
            }
            Result.success(processedPaths)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // ── 工具方法 ─────────────────────────────────────────────────

    internal fun formatEv(ev: Float): String = if (ev >= 0f) "+${"%.1f".format(ev)}" else "%.1f".format(ev)

    override fun onDestroyView() {
        // The helper is cancelled before the view goes away so its callback cannot reach a
        // released binding, and the binding is cleared last.
        scanHelper?.cancel()
        scanHelper = null
        super.onDestroyView()
        twoSideGalleryFirstPath = null
        _binding = null
    }

    companion object {
        private const val TAG = "IdCardScanFragment"

        // 证件类型
        const val CARD_TYPE_GENERAL = 0
        /**
         * These values double as indexes into the button list in updateCardTypeUI and must stay
         * 0..3 in that order.
         */
        const val CARD_TYPE_ID_CARD = 1
        const val CARD_TYPE_BANK_CARD = 2
        const val CARD_TYPE_HOUSEHOLD = 3

        // 证件比例
        private const val RATIO_GENERAL = "4:3"
        /**
         * Width:height strings used as the guide frame's dimension ratio, with height derived from
         * width.
         */
        private const val RATIO_ID_CARD = "1.585:1"
        private const val RATIO_BANK_CARD = "1.585:1"
        private const val RATIO_HOUSEHOLD = "143:105"

        // 宽度占比
        private const val WIDTH_PERCENT_GENERAL = 0.9f
        /**
         * Fraction of the parent width taken by the guide frame; household cards reuse the general
         * value.
         */
        private const val WIDTH_PERCENT_ID_CARD = 0.78f
        private const val WIDTH_PERCENT_BANK_CARD = 0.9f

        // A4 合成
        private const val A4_CANVAS_WIDTH = 2100
        /**
         * Canvas size in pixels for the two-side composition; the ratios below are fractions of
         * these dimensions.
         */
        private const val A4_CANVAS_HEIGHT = 2970
        private const val A4_CARD_WIDTH_RATIO = 0.40761903f
        private const val A4_CONTENT_MAX_HEIGHT_RATIO = 0.86f
        private const val A4_CARD_GAP_RATIO = 0.125f

        // 裁剪
        private const val CROP_PADDING_RATIO = 0.1f  // 其他证件类型 10%
        /**
         * Padding added to each crop edge, as a share of the guide frame's width or height; read
         * through cropPaddingRatio.
         */
        private const val ID_CARD_CROP_PADDING_RATIO = 0.2f  // 身份证 20%

        fun newInstance() = IdCardScanFragment()
    }
}

/** 曝光补偿（EV，-2..+2）与曝光滑杆进度（0..100）的换算。 */
private const val EXPOSURE_EV_RANGE = 2f

/**
 * Clamps EV to −2..+2 and maps it linearly onto 0..100: 0 gives 50, −1 gives 25, and 3 is clamped
 * to 2 and gives 100.
 */
internal val Float.toExposureProgress: Int
    get() = ((coerceIn(-EXPOSURE_EV_RANGE, EXPOSURE_EV_RANGE) + EXPOSURE_EV_RANGE) / (2 * EXPOSURE_EV_RANGE) * 100f).roundToInt()

/**
 * Inverse of toExposureProgress after clamping to 0..100: progress 75 gives 0.75 × 4 − 2 = 1.0,
 * and 0 gives −2.0.
 */
internal val Int.progressToExposureIndex: Float
    get() = (coerceIn(0, 100) / 100f * 2 * EXPOSURE_EV_RANGE - EXPOSURE_EV_RANGE)
